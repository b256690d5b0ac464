/*
 * Runs one playable level. load builds a TMX level and its physics world, points a fresh camera
 * and map renderer at it, turns the map objects into actors, tutorial triggers and groups, and
 * starts play. Each act follows LEVEL_STATE, feeding the Controller's speeds to the selected actor
 * and stepping the world at a fixed timestep. draw layers the parallax background, the tile map,
 * the actors, a fore shadow and optional water. The press and release methods only flip Controller
 * flags and recompute its speeds, and player state is shared with the NewMaxController singleton.
 * load must run before act or draw, because world, triggers and the parallax background are null
 * until then.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.actor.ActorGroup;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.actor.GameActorFactory;
import com.zensalix.supermaxadventure.actor.GroupActor;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.actor.group.Group;
import com.zensalix.supermaxadventure.actor.group.GroupFactory;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActorBehavior;
import com.badlogic.gdx.graphics.OrthographicCamera;
import unnamed.AnalyticsEvent;
import unnamed.GameScreen;
import unnamed.GameServicesProxy;
import unnamed.LevelMap;
import unnamed.LifecycleListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import unnamed.PhysicsWorldStage;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.utils.Scaling;
import unnamed.SessionTracker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Disposable;
import unnamed.TmxLevel;
import unnamed.TutorialTrigger;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

public class NewLevelStage extends StackStage {
    /**
     * Created anew on every load and handed to both the map renderer and NewMaxController.
     */
    private OrthographicCamera levelCamera;
    private String levelMapFilePath;
    /**
     * Kept with the map path only to pass to GameActorFactory.setLevelInfo before actors are
     * built.
     */
    private int levelOrder;

    private PhysicsWorldStage world;
    private TmxLevel level;
    private MapRenderer levelRenderer;
    private ParallaxBackground parallax_bg;
    private WaterSurface waterSurface;
    private List<TutorialTrigger> triggers;
    private boolean debug = false;
    /**
     * Debug timestamps in milliseconds: act, the physics step and draw each measure from the
     * previous mark and print when it runs long.
     */
    private long actorStart;
    private long box2dStart;
    private long actStart;
    private long drawStart;

    /**
     * Turns the held direction, run, crouch and climb flags into the speeds applied to the
     * selected actor on each physics update.
     */
    class Controller {
        public float horizontalSpeed;
        public float verticalSpeed;
        public float runHorizontalSpeed = 1.2f;
        public float walkHorizontalSpeed = 0.6f;
        public boolean isCrouch = false;
        public boolean isClimb = false;
        public boolean isJumping = false;
        public boolean mvLPressed = false;
        public boolean mvRPressed = false;
        public boolean runPressed = false;

        /**
         * isClimb is not cleared, so a climb held through a reset still applies after the next
         * update.
         */
        public void reset() {
            this.horizontalSpeed = 0;
            this.isCrouch = false;
            this.isJumping = false;
            this.mvLPressed = false;
            this.mvRPressed = false;
            this.runPressed = false;
        }

        /**
         * For example, running with both left and right held gives 1.2 - 1.2 = 0, and crouching
         * zeroes horizontal speed. Vertical speed is -2 when crouching, even while climbing, 2
         * when only climbing, and otherwise 0.
         */
        public void update() {
            float speed = runPressed ? runHorizontalSpeed : walkHorizontalSpeed;
            float horizontal = 0f;
            if (mvRPressed && !isCrouch)
                horizontal += speed;

            if (mvLPressed && !isCrouch)
                horizontal -= speed;

            horizontalSpeed = horizontal;
            verticalSpeed = isCrouch || isClimb ? (isCrouch ? -2f : 2f) : 0f;
        }
    }

    private Controller controller;
    /**
     * Frame time left below one physics step, carried into the next frame; reset() sets it back to
     * 0.
     */
    private float accumulator = 0;
    /**
     * resume lasts one act and then becomes play; player_fall gives pre- and post-step hooks only
     * to the player.
     */
    public enum LEVEL_STATE { play, stop, pause, resume, player_fall };
    LEVEL_STATE state;

    public NewLevelStage() {
        setAttribute(4);
        controller = new Controller();
        // Until load switches the state to play, act only animates Max.
        state = LEVEL_STATE.stop;

        actorStart = TimeUtils.millis();
    }

    @Override
    public void dispose() {
        System.out.println("NewLevelStage dipose");
    }

    @Override
    public void act(float delta) {
        // Prints when more than 20 ms passed since the previous act started, meaning a slow frame.
        if (debug && TimeUtils.timeSinceMillis(actorStart) > 20) {
            System.out.println("******* stage update: " + TimeUtils.timeSinceMillis(actorStart));
        }

        actorStart = TimeUtils.millis();

        // Per frame: read input into the controller and step physics, then act the actors, then
        // test tutorial triggers against Max's rectangle as it stands after the step.
        if (state == LEVEL_STATE.play) {
            NewMaxController.getInstance().update(delta);
            updatePhysicWorld(delta);
            if (debug) {
                box2dStart = TimeUtils.millis();
                if (box2dStart - actorStart > 7)
                    System.out.println("@@@@ update box2d world: " + (box2dStart - actorStart));
            }
            super.act(delta);
            for (TutorialTrigger trigger : triggers) {
                trigger.update(NewMaxController.getInstance().getMaxRect(), this);
            }
            if (debug) {
                actStart = TimeUtils.millis();
                if (actStart - box2dStart > 2) {
                    System.out.println("#### call actor act: " + (actStart - box2dStart));
                }
            }
        } else if (state == LEVEL_STATE.stop){
            // Stopped: only Max is animated, with no physics step.
            NewMaxController.getInstance().actMax(delta);
        } else if (state == LEVEL_STATE.player_fall) {
            // Falling: the world still steps after playerFall called freezeActors, but only the
            // player's hooks run.
            NewMaxController.getInstance().update(delta);
            updatePlayerPhysic(delta);
            NewMaxController.getInstance().actMax(delta);
        } else if (state == LEVEL_STATE.pause) {
            // paused: nothing is updated
        } else if (state == LEVEL_STATE.resume) {
            // Resume lasts one frame: it unfreezes the actors and then continues as play on the
            // next act.
            state = LEVEL_STATE.play;
            // Unfreezing here pairs with the freezeActors call in playerFall.
            world.unfreezeActors();
        }
    }

    @Override
    public void draw() {
        // Cleared to opaque black first; every layer after this paints back to front.
        Gdx.gl.glClearColor(0, 0, 0, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        parallax_bg.render(getBatch());

        // The view is set every frame so the map renders whatever the level camera currently
        // covers.
        levelRenderer.setView(levelCamera);
        levelRenderer.render();

        super.draw();
        if (debug) {
            drawStart = TimeUtils.millis();
            if (drawStart - actStart > 7) {
                System.out.println("$$$$ call actor draw: " + (drawStart - actStart));
            }
        }

        // Drawn after the actors so the fore shadow lies over them.
        parallax_bg.renderForeShadow(getBatch());

        // Water gets the player's target velocity only while playing; in every other state it is
        // rendered with 0.
        if (waterSurface != null) {
            if (state == LEVEL_STATE.play)
                waterSurface.render(NewMaxController.getInstance().getTargetVelocity(), Gdx.graphics.getDeltaTime());
            else
                waterSurface.render(0, Gdx.graphics.getDeltaTime());
        }
    }

    public void load(int index) {
        // Index 0 loads the tutorial map from a fixed path and enters a cutscene. Other indices
        // read the map path from LevelMap and log a level start.
        if (index == 0) {
            int levelIndex = 0;
            String levelMapFilePath = "map/tutorial.tmx";
            load(levelIndex, levelMapFilePath);

            AnalyticsEvent event = AnalyticsEvent.Tutorial_Start;
            GameServicesProxy.getInstance().openUrl(event.name());
            NewMaxController.getInstance().enterCutscene();
        } else {
            SessionTracker.getInstance().recordShow(index);
            load(index, LevelMap.getInstance().getLevelNode(index).mapFilePath);
            NewMaxController.getInstance().logLevelStart();
        }
    }

    /**
     * The steps depend on order: the level must exist before the camera and renderer, the world
     * before the player is attached, and the trigger list before createGameActor fills it.
     */
    public void load(int order, String levelMapFilePath) {
        this.levelOrder = order;
        this.levelMapFilePath = levelMapFilePath;
        this.level = TmxLevel.create(order, levelMapFilePath);
        this.world = this.level.getWorld();
        setupCamera();

        NewMaxController.getInstance().attachPlayer(world.selectedActor, world);
        NewMaxController.getInstance().resetMotion();
        controller.reset();

        triggers = new ArrayList<TutorialTrigger>();

        createGameActor();
        // Water from a previous load is disposed before it is replaced or dropped, since the new
        // theme may have none.
        if (waterSurface != null)
            waterSurface.dispose();
        waterSurface = null;
        if (level.getTheme().getWater() != null)
            waterSurface = new WaterSurface(level.getTheme().getWater(), level.getTheme().getWaterHeight());

        state = LEVEL_STATE.play;
    }

    /**
     * Clears all stage actors and disposes the world and level, then rebuilds through load(int),
     * so index 0 runs the tutorial start path again.
     */
    public void reset() {
        clear();
        world.dispose();
        NewMaxController.getInstance().fullReset();

        level.dispose();
        load(level.getLevelIndex());
        
        controller.reset();
        accumulator = 0;
        state = LEVEL_STATE.play;
    }

    public TmxLevel getLevel() {
        return this.level;
    }

    /**
     * The renderer from a previous load is disposed before a new one is built; on the first call
     * it is null, so instanceof is false.
     */
    private void setupCamera() {
        // The camera to be passed to the Renderer to determine which part
        // of the map scene to render
        levelCamera = new OrthographicCamera(800, 480);
        // Centring puts the bottom-left of the view at (0,0).
        levelCamera.position.set(levelCamera.viewportWidth * 0.5f, levelCamera.viewportHeight * 0.5f, 0);
        levelCamera.update();

        setViewport(new ScalingViewport(Scaling.stretch, 800, 480, levelCamera));

        // Renderer for the level map
        if (levelRenderer instanceof Disposable)
            ((Disposable) levelRenderer).dispose();
        levelRenderer = new OrthogonalTiledMapRenderer(level.getMap());

        NewMaxController.getInstance().initLevel(levelCamera, level.getTheme().isCameraFollowPlayer());
    }

    private void createGameActor() {
        // A new parallax background is made on each load from the theme's three regions.
        parallax_bg = new ParallaxBackground(level.getTheme().getBackgroundRegion(), level.getTheme().getForegroundRegion(), level.getTheme().getForeShadowRegion());

        HashMap<String, ActorGroup> actorGroupList = new HashMap<String, ActorGroup>();
        HashMap<String, Group> groups = new HashMap<String, Group>();
        GameActorFactory.setLevelInfo(levelOrder, levelMapFilePath);
        // Set when a pipe matching the controller's pipe destination is found, so Max is lowered
        // below it only after all actors exist.
        boolean findPipeSensor = false;
        for (MapObject2 mapObject : level.getEntities()) {
            // Tutorial triggers become no actor; act only polls them.
            if (mapObject instanceof TutorialTrigger) {
                triggers.add((TutorialTrigger) mapObject);
            } else {
                GameActor actor = GameActorFactory.build(mapObject);
                if (actor instanceof ItemBrick) {
                    // The brick is linked to its map body so the body can reach the item.
                    if (mapObject.getBody() != null) {
                        mapObject.getBody().setItem((ItemBrick) actor);
                    }
                }

                addActor(actor);
                if (actor instanceof PipeSensor) {
                    PipeSensor sensor = (PipeSensor) actor;
                    // A pipe with no To property is checked as an arrival point: if its PosTag
                    // equals the controller's pipe destination, the player enters it.
                    if (mapObject.getProperty("To") == null) {
                        String dest = sensor.get("PosTag");
                        if (dest.equals(NewMaxController.getInstance().getPipeDestination())) {
                            NewMaxController.getInstance().enterPipe(sensor);
                            findPipeSensor = true;
                        }
                    } else if ("END".equals(mapObject.getProperty("To"))) {
                        // an end pipe gets no guide symbol
                    } else {
                        // Guide pipes get a one-frame arrow animation chosen by Dir; a Dir other
                        // than DOWN, RIGHT, LEFT or UP leaves the frame list empty.
                        if (mapObject.getProperty("Guide") != null) {
                            Array<TextureRegion> frameList = new Array<TextureRegion>();
                            if ("DOWN".equals(mapObject.getProperty("Dir")))
                                frameList.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_down));
                            else if ("RIGHT".equals(mapObject.getProperty("Dir")))
                                frameList.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
                            else if ("LEFT".equals(mapObject.getProperty("Dir"))) {
                                // Left and up flip copies of the right and down arrows, so the
                                // shared regions stay as they are.
                                TextureRegion region = new TextureRegion(NewAssetsManager.getInstance()
                                        .getTextureRegion(TexturePath.pipe_symbol_right));
                                region.flip(true, false);
                                frameList.add(region);
                            }
                            else if ("UP".equals(mapObject.getProperty("Dir"))) {
                                TextureRegion region = new TextureRegion(NewAssetsManager.getInstance()
                                        .getTextureRegion(TexturePath.pipe_symbol_down));
                                region.flip(false, true);
                                frameList.add(region);
                            }
                            Animation<TextureRegion> logoAni = new Animation<TextureRegion>(0.01f, frameList);
                            PipeSymbol symbol = new PipeSymbol(sensor, logoAni);
                            addActor(symbol);
                        }
                    }
                }

                // GroupActors with the same GroupTag share one ActorGroup, which is added to the
                // stage once, on the tag's first appearance. Other actors with a Group property
                // join a GroupFactory group keyed by GroupTag, which is not added to the stage
                // here.
                if (actor instanceof GroupActor) {
                    String tag = (String) mapObject.getProperties().get("GroupTag");
                    ActorGroup group = null;
                    if (actorGroupList.containsKey(tag)) {
                        group = actorGroupList.get(tag);
                    } else {
                        group = new ActorGroup(tag);
                        actorGroupList.put(tag, group);
                        // Add to stage
                        addActor(group);
                    }

                    group.addActor((GroupActor) actor);
                } else if (mapObject.getProperties().containsKey("Group")) {
                    String groupTag = (String) mapObject.getProperties().get("GroupTag");
                    Group group = null;
                    if (groups.containsKey(groupTag)) {
                        group = groups.get(groupTag);
                    } else {
                        group = GroupFactory.build(groupTag, this);
                        groups.put(groupTag, group);
                    }

                    group.addActor(actor);
                }
            }
        }

        if (findPipeSensor)
            NewMaxController.getInstance().lowerBelowPipe();
    }

    private void updatePhysicWorld(float delta) {
        controller.update();

        // Speeds are applied once per frame, before the fixed steps, not once per step.
        world.selectedActor.moveHorizontally(controller.horizontalSpeed);
        world.selectedActor.moveVertically(controller.verticalSpeed);

        // For example, with a timeStep of 0.016 and a delta of 0.05, three steps run and 0.002
        // carries over; a delta under one step runs none.
        accumulator += delta;
        // Loops while the accumulator holds at least one fixed timeStep and subtracts it each
        // step.
        while (accumulator >= world.timeStep) {
            for (LifecycleListener listener : world.actors) {
                listener.beforeStep();
            }
            world.step();
            accumulator -= world.timeStep;

            // Finished behaviours run once, queue their next and previous behaviours into the same
            // list, and are then removed by identity.
            for (ActorBehavior group : world.groups) {
                if (group.isDone()) {
                    group.run();

                    if (group.getNext() != null) {
                        world.groups.add(group.getNext());
                    }

                    if (group.getPrevious() != null) {
                        world.groups.add(group.getPrevious());
                    }

                    world.groups.removeValue(group, true);
                }
            } // groups

            for (LifecycleListener listener : world.actors) {
                listener.afterStep();
            }
        } // while
    }

    /**
     * Only the selected actor's horizontal speed is set here; unlike updatePhysicWorld, vertical
     * speed is not touched and the controller is not recomputed.
     */
    private void updatePlayerPhysic(float delta) {
        world.selectedActor.horizontalSpeed = controller.horizontalSpeed;
        accumulator += delta;
        while (accumulator >= world.timeStep) {
            world.getSelectedActor().preStep();
            world.step();
            accumulator -= world.timeStep;
            world.getSelectedActor().postStep();
        }
    }

    public void updateParallaxBackground(float scrollPixels, float viewLeftX) {
        parallax_bg.update(scrollPixels, viewLeftX);
    }

    public void resetParallaxBackground(float x) {
        parallax_bg.setX(x);
    }

    public void resumeStage() {
        this.state = LEVEL_STATE.play;
    }

    public void pauseStage() {
        this.state = LEVEL_STATE.pause;
    }

    public void stopStage() {
        this.state = LEVEL_STATE.stop;
    }

    public boolean isStop() {
        return this.state == LEVEL_STATE.stop;
    }

    /**
     * Freezing comes before the state change, and the controller is reset so no held direction
     * carries into the fall.
     */
    public void playerFall() {
        world.freezeActors();
        this.state = LEVEL_STATE.player_fall;
        controller.reset();
    }

    public void playerRevive() {
        // Subtracting half the 800 view width moves the parallax to the view's left edge; for
        // example, a camera at x = 1200 gives 800.
        resetParallaxBackground(levelCamera.position.x - 400);
        // Going through resume rather than play makes the next act unfreeze the actors first.
        this.state = LEVEL_STATE.resume;
        controller.reset();
    }

    public void leftPressed() {
        // Presses are ignored while crouching, but releases always clear the flag.
        if (!controller.isCrouch) {
            controller.mvLPressed = true;
            controller.update();
        }
    }

    public void leftReleased() {
        controller.mvLPressed = false;
        controller.update();
    }

    public boolean isLeftPressed() {
        // Reports false while crouching, even if the flag was set before the crouch began.
        return controller.mvLPressed && !controller.isCrouch;
    }

    public void rightPressed() {
        if (!controller.isCrouch) {
            controller.mvRPressed = true;
            controller.update();
        }
    }

    public void rightReleased() {
        controller.mvRPressed = false;
        controller.update();
    }

    public boolean isRightPressed() {
        return controller.mvRPressed && !controller.isCrouch;
    }

    public void downPressed() {
        controller.isCrouch = true;
        controller.update();
    }

    public void downReleased() {
        controller.isCrouch = false;
        controller.update();
    }

    public boolean isDownPressed() {
        return controller.isCrouch;
    }

    public void upPressed() {
        controller.isClimb = true;
        controller.update();
    }

    public void upReleased() {
        controller.isClimb = false;
        controller.update();
    }

    public boolean isUpPressed() {
        return controller.isClimb;
    }

    public void jumpPressed() {
        if (!controller.isCrouch) {
            controller.isJumping = true;
            world.selectedActor.onJumpPressed();
            controller.update();
        }
    }

    public void jumpReleased() {
        controller.isJumping = false;
        world.selectedActor.onJumpReleased();
        controller.update();
    }

    public boolean isJumpPressed() {
        return controller.isJumping && !controller.isCrouch;
    }

    public void runPressed() {
        if (!controller.isCrouch) {
            controller.runPressed = true;
            controller.update();
        }
    }

    public void runReleased() {
        // Release is also ignored while crouching, so a run held into a crouch stays set after it.
        if (!controller.isCrouch) {
            controller.runPressed = false;
            controller.update();
        }
    }

    public HUDStage getHUDStage() {
        return ((GameScreen)getScreen()).getHudStage();
    }

    public void revive() {
        // Goes straight to play, not through resume, so this path does not unfreeze the actors.
        this.resumeStage();
        HUDStage hudStage = getHUDStage();
        // The HUD's level time restarts only when the screen has a HUD stage.
        if (hudStage != null)
            hudStage.resetLevelTime();
    }
}
