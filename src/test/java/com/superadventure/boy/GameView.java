package com.superadventure.boy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import unnamed.GameScreen;
import unnamed.StackScreen;

/** What the player would see: the game's screens, their stages and the actors on them. */
public class GameView {

    public static Stack<Screen> screens() {
        // The listener keeps its screens in a stack; the last one pushed is the current screen.
        return ReflectionHelpers.getField(Gdx.app.getApplicationListener(), "screens");
    }

    public static Screen screen() {
        Stack<Screen> screens = screens();
        // Null rather than an exception while no screen has been pushed.
        return screens.isEmpty() ? null : screens.peek();
    }

    public static List<StackStage> stages() {
        Screen screen = screen();
        List<StackStage> list = new ArrayList<>();
        if (screen instanceof StackScreen) {
            // Only stack screens have stages; a copy is returned, so callers never iterate the
            // game's own stack.
            list.addAll(ReflectionHelpers.<Stack<StackStage>>getField(screen, "stages"));
        }
        return list;
    }

    public static StackStage topStage() {
        List<StackStage> stages = stages();
        // The last stage is drawn over the others and takes input first; null when there are none.
        return stages.isEmpty() ? null : stages.get(stages.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public static <T extends StackStage> T stage(Class<T> type) {
        for (StackStage stage : stages()) {
            // The first match from the bottom of the stack wins.
            if (type.isInstance(stage)) return (T) stage;
        }
        return null;
    }

    /** Every actor on the stage, groups opened, in drawing order. */
    public static List<Actor> actors(Stage stage) {
        List<Actor> list = new ArrayList<>();
        // Depth first, each group before its children, which is the order they are drawn in.
        for (Actor actor : stage.getActors()) add(list, actor);
        return list;
    }

    private static void add(List<Actor> list, Actor actor) {
        list.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) add(list, child);
        }
    }

    public static Actor actor(Stage stage, String name) {
        for (Actor actor : actors(stage)) {
            // Hidden actors are passed over, so a visible one of the same name is still found;
            // null if there is none.
            if (name.equals(actor.getName()) && actor.isVisible()) return actor;
        }
        return null;
    }

    /** The map file of the level being played. */
    public static String mapPath() {
        return ReflectionHelpers.getField(stage(NewLevelStage.class), "levelMapFilePath");
    }

    public static GameScreen gameScreen() {
        // Fails with a cast error when the current screen is not the game screen.
        return (GameScreen) screen();
    }

    /** The visible image on the stage that shows the named region. */
    public static Actor showing(Stage stage, String region) {
        for (Actor actor : actors(stage)) {
            if (actor instanceof Image && actor.isVisible() && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && region.equals(imageRegion(actor).name)) {
                return actor;
            }
        }
        // A failed search lists every visible actor, to show what was there instead.
        throw new AssertionError("no image of " + region + "\n" + describe());
    }

    /** The atlas region that an image shows. */
    public static TextureAtlas.AtlasRegion imageRegion(Actor image) {
        // Only for an Image showing a region drawable from an atlas; anything else fails with a
        // cast error.
        return (TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
    }

    /** Screen pixel (y from the top, as a finger touches) of the actor's centre. */
    public static Vector2 screenPoint(Actor actor) {
        return screenPoint(actor, hitPoint(actor));
    }

    /** Screen pixel (y from the top) at the given share of the actor's width, at half its height. */
    public static Vector2 screenPoint(Actor actor, float across) {
        return screenPoint(actor, new Vector2(actor.getWidth() * across, actor.getHeight() / 2));
    }

    private static Vector2 screenPoint(Actor actor, Vector2 local) {
        Vector2 point = actor.localToStageCoordinates(local);
        // Through the camera onto the whole screen: stages that set a new viewport (the world map,
        // the dialogs) never give it the screen size, and read touches through the camera too.
        Vector3 screen = actor.getStage().getCamera().project(new Vector3(point.x, point.y, 0),
                0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The camera projects with y up from the bottom, but touches count y from the top: on a
        // 480 pixel high screen, projected y 100 becomes 380.
        return new Vector2(screen.x, Gdx.graphics.getHeight() - screen.y);
    }

    /**
     * A point of the actor that its own hit test takes, the centre where it can: some actors are
     * drawn, and hit, centred on their x (the world map's play button).
     */
    private static Vector2 hitPoint(Actor actor) {
        // Tries the centre, then the left quarter, the left edge and a quarter left of the actor's
        // x (for actors centred on x), then the right quarter; the centre if none hit.
        for (float fx : new float[] {0.5f, 0.25f, 0, -0.25f, 0.75f}) {
            if (actor.hit(actor.getWidth() * fx, actor.getHeight() / 2, false) != null) {
                return new Vector2(actor.getWidth() * fx, actor.getHeight() / 2);
            }
        }
        return new Vector2(actor.getWidth() / 2, actor.getHeight() / 2);
    }

    public static String describe() {
        StringBuilder out = new StringBuilder();
        out.append("screens: ").append(names(screens())).append('\n');
        for (StackStage stage : stages()) {
            out.append("stage ").append(stage.getClass().getSimpleName()).append('\n');
            String last = null;
            int same = 0;
            for (Actor actor : actors(stage)) {
                if (!actor.isVisible()) continue;
                // Runs of alike actors (a row of ground tiles) are folded into their first line.
                String kind = actor.getClass().getSimpleName() + actor.getName() + shows(actor).replaceAll(" in \\(.*?\\)", "");
                if (kind.equals(last)) {
                    same++;
                    continue;
                }
                // The count of the run that just ended is written before the new kind.
                if (same > 0) out.append("    ... and ").append(same).append(" more alike\n");
                last = kind;
                same = 0;
                Vector2 tap = screenPoint(actor);
                out.append(String.format("  %s \"%s\" at (%.0f, %.0f) size %.0fx%.0f%s, tap %.0f:%.0f%n",
                        actor.getClass().getSimpleName(), actor.getName(), actor.getX(), actor.getY(),
                        actor.getWidth(), actor.getHeight(), shows(actor), tap.x, tap.y));
            }
            // The run at the end of the stage is written out too.
            if (same > 0) out.append("    ... and ").append(same).append(" more alike\n");
        }
        return out.toString();
    }

    private static String names(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object o : list) names.add(o.getClass().getSimpleName());
        return names.toString();
    }

    /** The region or text the actor shows, read from its own fields. */
    static String shows(Actor actor) {
        StringBuilder out = new StringBuilder();
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            out.append(' ').append(region(((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()));
        }
        // Walks up through the game's own classes only, stopping at the first library class.
        for (Class<?> c = actor.getClass(); c.getName().startsWith("com.zensalix") || c.getName().startsWith("unnamed"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object value = ReflectionHelpers.getField(actor, field.getName());
                if (value instanceof TextureRegion) {
                    out.append(' ').append(region((TextureRegion) value));
                } else if (value instanceof Animation && ((Animation<?>) value).getKeyFrames().length > 0) {
                    out.append(" anim:").append(region((TextureRegion) ((Animation<?>) value).getKeyFrames()[0]));
                } else if (value instanceof Rectangle && out.indexOf(" in ") < 0) {
                    Rectangle r = (Rectangle) value;
                    out.append(String.format(" in (%.0f, %.0f, %.0fx%.0f)", r.x, r.y, r.width, r.height));
                } else if (value instanceof String && field.getName().toLowerCase().matches(".*(text|name).*")) {
                    out.append(" \"").append(value).append('"');
                }
            }
        }
        return out.toString();
    }

    private static String region(TextureRegion region) {
        if (!(region instanceof TextureAtlas.AtlasRegion)) return "region";
        TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) region;
        // An index below zero means the region has no index; otherwise name#index, e.g. a digit
        // region with index 5 shows #5.
        return atlasRegion.index < 0 ? atlasRegion.name : atlasRegion.name + "#" + atlasRegion.index;
    }
}
