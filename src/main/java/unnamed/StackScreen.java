/*
 * Keeps a stack of stages plus the index of the topmost opaque one. render draws from that stage
 * upward and lets the stages from it to the top act. Pushing a stage that handles input saves the
 * current Gdx input processor on a parallel stack and hands input to the stage; popping it
 * restores the saved processor, so pushes and pops of such stages must stay paired. createStage
 * and createDialog build stages by reflection and attach them to this screen. pause, resume and
 * dispose pass lifecycle events on to the stacked stages.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.stage.DialogStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import java.lang.reflect.InvocationTargetException;
import java.util.EmptyStackException;
import java.util.Stack;

public abstract class StackScreen implements Screen {
    protected Stack<StackStage> stages;
    /**
     * Index of the topmost non-transparent stage, or -1 when no stage on the stack is opaque.
     * render uses it as the lowest stage to draw.
     */
    private int opaqueIndex = -1;

    /**
     * Holds the processors displaced by input-handling stages, in push order, so each pop can
     * restore the one its stage replaced.
     */
    private Stack<InputProcessor> inputProcessors;


    public StackScreen(){
        stages = new Stack<>();
        inputProcessors = new Stack<>();
    }


    public void pushStage(StackStage stage) {
        stages.push(stage);

        stage.showMe();
        if (stage.hasInputHandler()) {
            inputProcessors.push(Gdx.input.getInputProcessor());
            Gdx.input.setInputProcessor(stage);
        }

        // An opaque stage becomes the new draw base. Only the stage directly below it is told it
        // is hidden.
        if (!stage.isTransparent()) {
            opaqueIndex = stages.size() - 1;
            if (opaqueIndex - 1 >= 0) {
                stages.get(opaqueIndex - 1).beHidden();
            }
        }
    }

    public void popStage() {
        // The bottom stage is never popped, so the stack keeps at least one stage once anything is
        // on it.
        if (stages.empty() || stages.size() <= 1) return;

        StackStage top = stages.pop();
        top.beHidden();

        if (top.hasInputHandler()) {
            Gdx.input.setInputProcessor(inputProcessors.pop());
        }

        if (top.isManaged()) {
            // Only managed stages are disposed when popped; unmanaged ones stay alive for whoever
            // holds them.
            top.dispose();
        }

        // Only popping an opaque stage moves the draw base. The scan runs from the top down, stops
        // at the first opaque stage, and leaves -1 if none is found.
        if (!top.isTransparent()) {
            opaqueIndex = -1;
            for (int i = stages.size() - 1; i >= 0 && opaqueIndex == -1; i--) {
                if (!stages.get(i).isTransparent()) {
                    opaqueIndex = i;
                }
            }
        }

        try {
            // Tells the new top stage it is showing again, for example so it can restart music.
            stages.peek().showMe();
        } catch (EmptyStackException e) {
            Gdx.app.log("StackScreen", "stage stack is empty");
        }
    }


    @Override
    public void render(float delta) {
        // Draws the opaque base and every stage above it, from bottom to top. Nothing is drawn
        // while opaqueIndex is -1.
        if (opaqueIndex != -1) {
            for (int i = opaqueIndex; i < stages.size(); i++) {
                stages.get(i).draw();
            }
        }
        if (!stages.empty()) {
            stages.peek().act(delta);
        }


        // The top stage has already acted; this loop walks down to the opaque base. For example,
        // with 4 stages and opaqueIndex 1, stages 1 to 3 are drawn, then 3 acts, then 2, then 1.
        // With opaqueIndex -1, every stage acts.
        for (int i = stages.size() - 2; i >= opaqueIndex && i >= 0; i--) {
            stages.get(i).act(delta);
        }
    }

    /**
     * Needs a public no-argument constructor. The stage is only created and linked to this screen,
     * not pushed.
     */
    public StackStage createStage(Class<?> stageClass) {
        try {
            StackStage stage = (StackStage) stageClass.newInstance();
            stage.setScreen(this);
            return stage;
        } catch (InstantiationException e) {
            throw new RuntimeException("can not create Stage instance:  " + stageClass.toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("can not create Stage instance:  " + stageClass.toString());
        }
    }

    public StackStage getTopStage() {
        if (stages.empty()) {
            return null;
        } else {
            return stages.peek();
        }
    }

    /**
     * The topmost opaque stage: the one the transparent overlays above it are drawn over and pass
     * their input to. Null while every stage is transparent.
     */
    public StackStage getMainStage() {
        if (opaqueIndex == -1) {
            return null;
        }
        return stages.get(opaqueIndex);
    }

    public StackStage getWorldMapStage() {
        // Stack iterates from the bottom, so this returns the lowest WorldMapStage, or null if
        // there is none.
        for (StackStage stage : stages) {
            if (stage instanceof WorldMapStage) {
                return stage;
            }
        }
        return null;
    }

    public DialogStage createDialog(Class<?> stageClass, Vector2 sourcePosition) {
        try {
            // The dialog class needs a public constructor that takes a single Vector2. Any
            // reflective failure becomes a RuntimeException that names the class.
            DialogStage stage = (DialogStage) stageClass.getConstructor(Vector2.class).newInstance(sourcePosition);
            stage.setScreen(this);
            return stage;
        } catch (InvocationTargetException e) {
            throw new RuntimeException("can not create Stage instance:  " + stageClass.toString());
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("can not create Stage instance:  " + stageClass.toString());
        } catch (InstantiationException e) {
            throw new RuntimeException("can not create Stage instance:  " + stageClass.toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("can not create Stage instance:  " + stageClass.toString());
        }
    }


    @Override
    public void pause() {

        // Only WorldMapStage instances are disposed on pause; the other stages are left untouched.
        for (StackStage s : stages) {
            if (s instanceof WorldMapStage) {
                ((WorldMapStage) s).dispose();
            }
        }
    }


    @Override
    public void resume() {
        for (StackStage s : stages) {
            s.restore();
        }
    }

    /**
     * Managed stages still on the stack are disposed, as popStage does; the others are left to
     * their owners.
     */
    @Override
    public void dispose() {
        for (StackStage s : stages) {
            if (s.isManaged()) {
                s.dispose();
            }
        }
    }

    public InputProcessor getTopInputProcessor() {
        // Throws EmptyStackException if no input-handling stage has been pushed.
        return inputProcessors.peek();
    }
}
