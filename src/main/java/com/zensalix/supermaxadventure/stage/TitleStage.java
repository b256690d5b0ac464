/*
 * Runs the animated title screen: a tiled map is loaded and drawn through its own camera, and the
 * objects in its "actor", "foe1" and "foe2" layers become NoBodyActors that walk back and forth
 * across the scene. The constructor order matters: initMapView loads the map before setupActor
 * reads its layers, and setupStage then adds the actors and starts one random foe in each foe
 * group. Each act call swaps the loading label for the tap-to-play label once the game services
 * are ready or two seconds have passed. It also reverses or hands off any actor that leaves the
 * 0..1184 x range. touchUp opens the world map stage under the same readiness rule.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.actor.NoBodyActor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.ArrayList;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.AnalyticsEvent;
import unnamed.WorldMapStage;
import unnamed.GameScreen;
import unnamed.GameServicesProxy;

public class TitleStage extends StackStage {
    private final String TITLE_MAP_FILE = "map/title.tmx";
    /**
     * Map x of the camera's left edge; initMapView centres the camera at this plus half the 800
     * width, so the view covers map x 192..992.
     */
    private final float BACKGROUND_LEFT_OFFSET = 192.0f;
    private final float BACKGROUND_RIGHT_OFFSET = 992.0f;
	/**
	 * Animation specs indexed by the random type 0..2 picked for the "NewMax" actor in act; index
	 * 0 pairs with the 32x40 size, indexes 1 and 2 with 38x58.
	 */
	private ArrayList<String> max_animation;
    private TiledMap title_map;
    private MapRenderer map_render;
    private OrthographicCamera map_camera;
    private NoBodyActor tapToplay;
    private NoBodyActor loading;

    private ArrayList<NoBodyActor> actor_set;
    /**
     * Foes in each of these two groups take turns: act stops the one that leaves the range and
     * starts a randomly chosen member of the same group in its place.
     */
    private ArrayList<NoBodyActor> foe1_set;
    private ArrayList<NoBodyActor> foe2_set;

    /**
     * Grows only while the services are not ready; act and touchUp compare it with
     * REMOTE_CONFIG_LOAD_TIMEOUT.
     */
    private float loadSeconds;
    private static final float REMOTE_CONFIG_LOAD_TIMEOUT = 2f;

    public TitleStage() {
        // Replaced in initMapView by a viewport of the same size that uses the map camera.
        super(new ScalingViewport(Scaling.stretch, 800.0f, 480.0f));
        setAttribute(2);
        initMapView();
        setupActor();
        setupStage();
        initTapToPlay();
        initCrossPromotion();

        GameServicesProxy.getInstance().showDialog("video_group");
        loadSeconds = 0f;
    }

    @Override
    public void act(float delta) {
        // Without readiness the prompt still appears after the timeout, e.g. at delta 0.016 after
        // 125 frames.
        if (!GameServicesProxy.getInstance().isReady()) {
            loadSeconds += delta;
            if (loadSeconds >= REMOTE_CONFIG_LOAD_TIMEOUT) {
                loading.setVisible(false);
                tapToplay.setVisible(true);
            }
        } else {
            loading.setVisible(false);
            tapToplay.setVisible(true);
        }

        for (NoBodyActor actor: actor_set) {
            // An actor walking left past x 0 turns to walk right at speed 2; the right branch
            // mirrors this past x 1184.
            if (actor.getSpeedX() < 0 && actor.getActorX() < 0) {
                if ("NewMax".equals(actor.getActorName())) {
                    // MathUtils.random includes both bounds, so type is 0, 1 or 2, which selects
                    // both the size and the max_animation entry.
                    int type = MathUtils.random(0, 2);

                    if (type == 0) {
						actor.setActorSize(32, 40);
					} else {
						actor.setActorSize(38, 58);
					}
                    String anName = max_animation.get(type);
                    actor.setActorAnimation(NewAssetsManager.getInstance().getAnimation(anName));
                }

                actor.setSpeed(2, 0);
                actor.flipActorX(false);
            } else if (actor.getSpeedX() > 0 && actor.getActorX() > 1184) {
                if ("NewMax".equals(actor.getActorName())) {
					int type = MathUtils.random(0, 2);

					if (type == 0) {
						actor.setActorSize(32, 40);
					} else {
						actor.setActorSize(38, 58);
					}
					String anName = max_animation.get(type);
                    actor.setActorAnimation(NewAssetsManager.getInstance().getAnimation(anName));
                }

                actor.setSpeed(-2, 0);
                actor.flipActorX(true);
            }
        }

        // 檢查敵人1
        for (NoBodyActor actor: foe1_set) {
            // The foe that left stops, and a random foe from the group, possibly the same one, is
            // placed at its centre x and height and sent the other way. This keeps a single foe1
            // walker, as set up in setupStage.
            if (actor.getSpeedX() < 0 && actor.getActorX() < 0) {

                actor.setSpeed(0, 0);

                int type = MathUtils.random(0, foe1_set.size() - 1);

                foe1_set.get(type).setActorCenterX(actor.getActorCenterX());
                foe1_set.get(type).setActorY(actor.getActorY());
                foe1_set.get(type).setSpeed(2, 0);

                // Worm's flip is the inverse of other foes' for the same direction, matching the
                // initial flip in setupActor.
                if ("Worm".equals(foe1_set.get(type).getActorName())) {
                    foe1_set.get(type).flipActorX(true);
                } else {
                    foe1_set.get(type).flipActorX(false);
                }
            } else if (actor.getSpeedX() > 0 && actor.getActorX() > 1184) {

                actor.setSpeed(0, 0);

                int type = MathUtils.random(0, foe1_set.size() - 1);

                foe1_set.get(type).setActorCenterX(actor.getActorCenterX());
                foe1_set.get(type).setActorY(actor.getActorY());
                foe1_set.get(type).setSpeed(-2, 0);

                if ("Worm".equals(foe1_set.get(type).getActorName())) {
                    foe1_set.get(type).flipActorX(false);
                } else {
                    foe1_set.get(type).flipActorX(true);
                }

            }
        }

        // Same hand-off as foe1 except that y is not copied, so each foe2 keeps its own height
        // from the map, and no name gets special flipping.
        for (NoBodyActor actor: foe2_set) {
            if (actor.getSpeedX() < 0 && actor.getActorX() < 0) {

                actor.setSpeed(0, 0);

                int type = MathUtils.random(0, foe2_set.size() - 1);

                foe2_set.get(type).setActorCenterX(actor.getActorCenterX());
                foe2_set.get(type).setSpeed(2, 0);
                foe2_set.get(type).flipActorX(false);
            } else if (actor.getSpeedX() > 0 && actor.getActorX() > 1184) {

                actor.setSpeed(0, 0);

                int type = MathUtils.random(0, foe2_set.size() - 1);

                foe2_set.get(type).setActorCenterX(actor.getActorCenterX());
                foe2_set.get(type).setSpeed(-2, 0);
                foe2_set.get(type).flipActorX(true);
            }
        }

        // Runs after the speed changes so that this frame's actor updates use them.
        super.act(delta);
    }

    @Override
    public void draw() {
        // Draw Map
        map_render.setView(map_camera);
        // The map is drawn first so that the stage's actors appear on top of it.
        map_render.render();

        super.draw();
    }

    private void initMapView() {
        // Init Camera
        map_camera = new OrthographicCamera(800.0f, 480.0f);
        float halfWidth = map_camera.viewportWidth / 2;
        float halfHeight = map_camera.viewportHeight / 2;
        // With width 800 and height 480 this is (592, 240), so the bottom of the view sits on map
        // y 0.
        map_camera.position.set(this.BACKGROUND_LEFT_OFFSET + halfWidth, halfHeight, 0);
        map_camera.update();
        
        // Set Camera
        this.setViewport(new ScalingViewport(Scaling.stretch, 800.0f, 480.0f, map_camera));

        // Init Map
        TmxMapLoader mapLoader = new TmxMapLoader();
        // Must run before setupActor, which reads this map's object layers.
        title_map = mapLoader.load(this.TITLE_MAP_FILE);
        map_render = new OrthogonalTiledMapRenderer(title_map);
    }

    private void setupActor() {
		max_animation = new ArrayList<String>();
		max_animation.add("atlas:actor2.smallMaxMove;speed:0.05;mode:LOOP");
		max_animation.add("atlas:actor2.bigMaxMove;speed:0.05;mode:LOOP");
		max_animation.add("atlas:actor2.superMaxMove;speed:0.05;mode:LOOP");
        actor_set = new ArrayList<>();

        // The map must contain layers named "actor", "foe1" and "foe2"; each object becomes one
        // actor through createActor.
        for (MapObject actorObject: title_map.getLayers().get("actor").getObjects()) {
            NoBodyActor actor = createActor(actorObject);
            actor_set.add(actor);
        }

        foe1_set = new ArrayList<>();
        for (MapObject foe1Object: title_map.getLayers().get("foe1").getObjects()) {
            NoBodyActor actor = createActor(foe1Object);

            // Worms start flipped, because setupStage sets every starting foe walking right.
            if ("Worm".equals(actor.getActorName())) {
                actor.flipActorX(true);
            }

            foe1_set.add(actor);
        }

        foe2_set = new ArrayList<>();
        for (MapObject foe2Object: title_map.getLayers().get("foe2").getObjects()) {
            NoBodyActor actor = createActor(foe2Object);
            foe2_set.add(actor);
        }
    }

    private void setupStage() {
        for (NoBodyActor actor: actor_set) {
            this.addActor(actor);
            // Every main actor starts walking right at once, unlike the foes, which start one at a
            // time.
            actor.setSpeed(2, 0);
		}

        for (NoBodyActor foe1: foe1_set) {
            this.addActor(foe1);
		}

        // Needs at least one foe1 object, since random(0, -1) cannot pick an index.
        int type = MathUtils.random(0, foe1_set.size() - 1);
        foe1_set.get(type).setSpeed(2, 0);

        for (NoBodyActor foe2: foe2_set) {
            this.addActor(foe2);
        }

        type = MathUtils.random(0, foe2_set.size() - 1);
        foe2_set.get(type).setSpeed(2, 0);
    }

    private void initTapToPlay() {
    	TextureRegion region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.tapToPlay);
		tapToplay = new NoBodyActor(null);
		tapToplay.setActorSize(region.getRegionWidth(), region.getRegionHeight());
		// Centred origin makes the scale pulse shrink toward the middle of the label.
		tapToplay.setOrigin(region.getRegionWidth() * 0.5f, region.getRegionHeight() * 0.5f);
		// The loading label uses the same position, so exactly one of the two is made visible.
		tapToplay.setActorPosition(461, 192);
		tapToplay.setActorTexture(region);
		tapToplay.setPlay(true);
		// One pulse lasts 1.6 s: 0.7 s shrinking to 90% and fading to half alpha, 0.7 s back to
		// full, then a 0.2 s pause.
		tapToplay.addAction(Actions.forever(Actions.sequence(
				Actions.parallel(Actions.scaleTo(0.9f, 0.9f, 0.7f), Actions.alpha(0.5f, 0.7f)),
				Actions.parallel(Actions.scaleTo(1f, 1f, 0.7f), Actions.alpha(1f, 0.7f)),
				Actions.delay(0.2f))));
		this.addActor(tapToplay);

        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.loading);
        loading = new NoBodyActor(null);
        loading.setActorSize(region.getRegionWidth(), region.getRegionHeight());
        loading.setOrigin(region.getRegionWidth() * 0.5f, region.getRegionHeight() * 0.5f);
        loading.setActorPosition(461, 192);
        loading.setActorTexture(region);
        loading.setPlay(true);
        loading.addAction(Actions.forever(Actions.sequence(
                Actions.parallel(Actions.scaleTo(0.9f, 0.9f, 0.7f), Actions.alpha(0.5f, 0.7f)),
                Actions.parallel(Actions.scaleTo(1f, 1f, 0.7f), Actions.alpha(1f, 0.7f)),
                Actions.delay(0.2f))));
        this.addActor(loading);

        // Sets the starting visibility; act then switches it after readiness or the timeout.
        if (GameServicesProxy.getInstance().isReady()) {
            loading.setVisible(false);
            tapToplay.setVisible(true);
        } else {
            loading.setVisible(true);
            tapToplay.setVisible(false);
        }
    }

    private void initCrossPromotion() {
    }

    /**
     * Builds a stationary, playing actor from a map object; the object's "Type" property becomes
     * the actor name that act tests for "NewMax" and "Worm".
     */
    private NoBodyActor createActor(MapObject object) {
        MapProperties properties = object.getProperties();
        String animationPath = (String) properties.get("animationPath");
        String type = (String) properties.get("Type");

        // Position and size come from the object's x, y, width and height as Floats, so each
        // object needs all four.
        float x = properties.get("x", Float.class).floatValue();
        float y = properties.get("y", Float.class).floatValue();
        float width = properties.get("width", Float.class).floatValue();
        float height = properties.get("height", Float.class).floatValue();

        NoBodyActor actor = new NoBodyActor(NewAssetsManager.getInstance().getAnimation(animationPath));
        actor.setActorName(type);
        actor.setActorSize(width, height);
        actor.setActorPosition(x, y);
        actor.setSpeed(0, 0);
        actor.setPlay(true);

        return actor;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Gdx.app.log("TitleStage", "Touch Down x: " + x + " y: " + y);

        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Same gate as in act: the tap is ignored until the services are ready or the timeout has
        // passed.
        if (GameServicesProxy.getInstance().isReady() || loadSeconds >= REMOTE_CONFIG_LOAD_TIMEOUT) {
            Gdx.app.log("TitleStage", "Touch Up");
            // The tap is sent as an analytics event only when not in offline mode.
            if (!GameServicesProxy.getInstance().getOfflineMode()) {
                GameServicesProxy.getInstance().trackEvent("intersitial_group", AnalyticsEvent.TapToPlay_IS.name());
                GameServicesProxy.getInstance().setOfflineMode(false);
            }
            ((GameScreen) this.getScreen()).createStage(WorldMapStage.class).setAttribute(2).install();
        }
        // Called whether or not a new stage was installed.
        return super.touchUp(x, y, pointer, button);
    }
}
