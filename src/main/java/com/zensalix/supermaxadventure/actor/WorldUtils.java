/*
 * Turns rectangles from the map, given in pixels, into game bodies and lights on one shared
 * PhysicsWorldStage, which the caller installs first with setWorld. Most factories divide position
 * and size by 32 and move the corner to the centre, then pass the result to one add method on the
 * stage and return the body it gives back. A few pass raw pixels, the corner, or a fixed half-unit
 * offset instead, so each method must be read on its own. The light factories read colour, ray
 * count and shape from the object's map properties and build box2dLight lights on a given
 * RayHandler.
 */
package com.zensalix.supermaxadventure.actor;

import box2dLight.ConeLight;
import box2dLight.DirectionalLight;
import box2dLight.Light;
import box2dLight.PointLight;
import box2dLight.RayHandler;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import unnamed.ObjectInfo;
import unnamed.RotatingPlatform;
import unnamed.KinematicOrbiter;
import unnamed.BrokenBrickBody;
import unnamed.KinematicBlockBody;
import unnamed.SegmentedCactusBody;
import unnamed.CactusKingDrill;
import unnamed.CannonActivator;
import unnamed.KickedPlatform;
import unnamed.CloudLiftSensor;
import unnamed.CloudPigPlatform;
import unnamed.MovingPlatform;
import unnamed.DragonBarrier;
import unnamed.ShuttlePlatform;
import unnamed.GuideTrigger;
import unnamed.ChaserBody;
import unnamed.PatrolPlatform;
import unnamed.HornetBody;
import unnamed.PassThroughBody;
import unnamed.ItemBody;
import unnamed.RotatingJoint;
import unnamed.LadderBody;
import unnamed.Lift2;
import unnamed.Mace2;
import unnamed.Paddle2;
import unnamed.ZombieEnemy;
import unnamed.PipeSensorBody;
import unnamed.PulleyLiftPlatform;
import unnamed.RubberRingPlatform;
import unnamed.ScorpionPlatform;
import unnamed.SandBrickPlatform;
import unnamed.WaterPlatform;
import unnamed.SkeletonEnemy;
import unnamed.SkullEnemy;
import unnamed.SnailEnemy;
import unnamed.BumpBrick;
import unnamed.KinematicSnowBrick;
import unnamed.SandEnemy;
import unnamed.FallingBlock;
import unnamed.SnowmanEnemy;
import unnamed.SnowmanKingBody;
import unnamed.SpiderBody;
import unnamed.SpiderKingBody;
import unnamed.SpineWormBody;
import unnamed.SpringBody;
import unnamed.StaticBlock;
import unnamed.SwingSeat;
import unnamed.JumpingFish;
import unnamed.SpearAttacker;
import unnamed.MovingPlatform2;
import unnamed.ThrownWeapon;
import unnamed.PhysicsWorldStage;

// Map objects are given in pixels; most bodies are created in world units of 32 pixels, centred on the object.
public class WorldUtils {
    /**
     * Shared by every static factory here and set only through setWorld; until it is set, any
     * factory call or getScreenEdgePosition dereferences null and throws NullPointerException.
     */
    private static PhysicsWorldStage world;

    /**
     * Must run before any create method; replacing the stage sends every later body to the new
     * stage, while bodies made earlier stay where they were created.
     */
    public static void setWorld(PhysicsWorldStage world) {
        WorldUtils.world = world;
    }

    public static PhysicsWorldStage getWorld() {
        return world;
    }

    /**
     * Reads the x coordinate of the stage's screen-edge body on each call, so the value follows
     * that body as it moves; the y coordinate is ignored.
     */
    public static float getScreenEdgePosition() {
        return world.getScreenEdgeBody().getPosition().x;
    }

    /**
     * Worked example: x = 64, y = 96, width = 32, height = 32 gives w = h = 1, and the item is
     * centred at (64/32 + 0.5, 96/32 + 0.5) = (2.5, 3.5).
     */
    public static ItemBody createHiddenCoin(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addItem(x / 32f + w / 2, y / 32f + h / 2, w, h);
    }

    /**
     * Makes exactly the same addItem call with the same arguments as createHiddenCoin, so anything
     * that sets the two apart has to be done by the caller with the returned ItemBody.
     */
    public static ItemBody createCoin(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addItem(x / 32f + w / 2, y / 32f + h / 2, w, h);
    }

    public static ItemBody createPiece(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addItem(x / 32f + w / 2, y / 32f + h / 2, w, h);
    }

    /**
     * Same centring as the other item factories, but takes its pixel values from a Rectangle
     * instead of four floats.
     */
    public static ItemBody createFish(Rectangle rect) {
        final float w = rect.width / 32f;
        final float h = rect.height / 32f;
        float x = rect.x / 32f + w / 2;
        float y = rect.y / 32f + h / 2;
        return world.addItem(x, y, w, h);
    }

    public static ItemBody createAxe(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addItem(x / 32f + w / 2, y / 32f + h / 2, w, h);
    }

    public static ItemBody createHolyWater(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addItem(x / 32f + w / 2, y / 32f + h / 2, w, h);
    }

    public static ItemBody createSpeedBoots(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addItem(x / 32f + w / 2, y / 32f + h / 2, w, h);
    }

    public static ItemBody createStrawBerry(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addItem(x / 32f + w / 2, y / 32f + h / 2, w, h);
    }

    /**
     * Passes the pixel values straight through with no division by 32 and no centring, unlike the
     * item factories above.
     */
    public static ThrownWeapon createFlyAxe(float x, float y, float width, float height) {
        return world.addThrownWeapon(x, y, width, height);
    }

    /**
     * Also passes unscaled pixel values, here to newKinematicBlockBody rather than an add method.
     */
    public static KinematicBlockBody createFireBall(float x, float y, float width, float height) {
        return world.newKinematicBlockBody(x, y, width, height);
    }

    /**
     * w * 0.5f is the same half-size as w / 2 above; the centre is computed the same way, only for
     * addSpearAttacker.
     */
    public static SpearAttacker createSpear(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSpearAttacker(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static Lift2 createLift(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addLift2(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static PipeSensorBody createPipeSensor(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addPipeSensorBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a BumpBrick through addBumpBrick, with the standard scaling and centring.
     */
    public static BumpBrick createSnake(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addBumpBrick(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SnailEnemy createSnail(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSnailEnemy(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SpringBody createSpring(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSpringBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static HornetBody createHornet(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addHornetBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Scales but does not centre, so addMace2 gets the object's lower-left corner in world units;
     * a 32-pixel object at x = 64 arrives at 2.0, not 2.5.
     */
    public static Mace2 createMace(float x, float y, float width, float height) {
        return world.addMace2(x / 32f, y / 32f, width / 32f, height / 32f);
    }

    public static PulleyLiftPlatform createPulleyLift(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addPulleyLiftPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static CloudPigPlatform createCloudPig(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addCloudPigPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SpineWormBody createSpineWorm(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSpineWormBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a SandEnemy through addSandEnemy with the standard centring.
     */
    public static SandEnemy createSnowball(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSandEnemy(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static JumpingFish createSwordFish(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addJumpingFish(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static RubberRingPlatform createRubberRing(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addRubberRingPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static LadderBody createLadder(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addLadderBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static MovingPlatform2 createVine(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addMovingPlatform2(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SpiderBody createSpider(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSpiderBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SpiderKingBody createSpiderKing(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSpiderKingBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SnowmanKingBody createSnowmanKing(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSnowmanKingBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a WaterPlatform through addWaterPlatform with the standard centring.
     */
    public static WaterPlatform createSensor(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addWaterPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Scaled but not centred, like createMace; angle is passed on as the raw string, unparsed
     * here.
     */
    public static RotatingPlatform createBasculeBridge(float x, float y, float width, float height, String angle) {
        return world.addRotatingPlatform(x / 32f, y / 32f, width / 32f, height / 32f, angle);
    }

    public static SwingSeat createSwing(float x, float y, float width, float height) {
        // Adds a fixed 0.5 instead of half the size, so the result is the centre only for a 32 by
        // 32 object; for width 64 at x = 0 the x is 0.5, not 1.0.
        return world.addSwingSeat(x / 32f + 0.5f, y / 32f + 0.5f, width / 32f,
                height / 32f);
    }

    public static Paddle2 createPaddle(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addPaddle2(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SegmentedCactusBody createCactus(float x, float y, float width, float height) {
        final float w = width / 32f;
        // Centred across the width, but the y offset is a fixed 0.5 instead of half the height; a
        // 96-pixel-tall object at y = 0 gets y = 0.5 with h = 3.
        return world.addSegmentedCactusBody(x / 32f + w * 0.5f, y / 32f + 0.5f, w, height / 32f);
    }

    public static SandBrickPlatform createSandBrick(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSandBrickPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static KinematicSnowBrick createSnowBrick(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addKinematicSnowBrick(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a ScorpionPlatform through addScorpionPlatform with the standard centring.
     */
    public static ScorpionPlatform createRubberScorpion(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addScorpionPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SnowmanEnemy createSnowman(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSnowmanEnemy(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SkullEnemy createSkull(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSkullEnemy(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static SkeletonEnemy createSkeleton(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addSkeletonEnemy(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a ChaserBody through addChaserBody with the standard centring.
     */
    public static ChaserBody createHammer(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addChaserBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static KinematicOrbiter createBoomerangs(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addKinematicOrbiter(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static CannonActivator createCannon(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addCannonActivator(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a KickedPlatform through addKickedPlatform with the standard centring.
     */
    public static KickedPlatform createCannonBullet(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addKickedPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static PassThroughBody createIcecone(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addPassThroughBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a ShuttlePlatform through addShuttlePlatform with the standard centring.
     */
    public static ShuttlePlatform createGiantRock(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addShuttlePlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);

    }

    /**
     * Position and size are scaled and centred; the four int values srcX, srcY, srcW and srcH go
     * to addRotatingJoint unchanged and unscaled.
     */
    public static RotatingJoint createJointBrick(float x, float y, float width, float height, int srcX, int srcY,
            int srcW, int srcH) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addRotatingJoint(w * 0.5f + x / 32f, y / 32f + h * 0.5f, w, h, srcX, srcY, srcW, srcH);
    }

    public static CloudLiftSensor createCloudLift(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addCloudLiftSensor(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Uses the same mixed placement as createCactus: centred on x, with a fixed 0.5 on y.
     */
    public static CactusKingDrill createCactusKing(float x, float y, float width, float height) {
        final float w = width / 32f;
        return world.addCactusKingDrill(x / 32f + w * 0.5f, y / 32f + 0.5f, w, height / 32f);
    }

    public static BrokenBrickBody createBrokenBrick(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addBrokenBrickBody(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a MovingPlatform through addMovingPlatform with the standard centring.
     */
    public static MovingPlatform createDebugBody(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addMovingPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    public static GuideTrigger createGuideBoard(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addGuideTrigger(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Every property is required. A missing key or a value that does not parse throws, so the map
     * must supply rgb, rays and distance on this object.
     */
    public static Light createPointLight(RayHandler rayHandler, ObjectInfo info) {

        // Each value is fetched as an Object and cast; rgb, rays and distance are expected as
        // strings, while x and y are cast to Float below, so a value of another type throws
        // ClassCastException.
        MapProperties props = info.getData().getProperties();

        // rgb is hex, RRGGBB or RRGGBBAA (opaque when the alpha is left out).
        Color rgb = Color.valueOf((String) props.get("rgb"));
        // parseInt accepts whole numbers only, so a value such as "2.5" throws
        // NumberFormatException.
        int rays = Integer.parseInt((String) props.get("rays"));
        int distance = Integer.parseInt((String) props.get("distance"));

        // The light stands at the object's place on the map, scaled by 32 to world units.
        PointLight light = new PointLight(rayHandler, rays, rgb, distance, (Float) props.get("x") / 32f,
                (Float) props.get("y") / 32f);

        // The box2dLight Light constructor adds the light to rayHandler, so the caller needs no
        // further call to make it render; the returned reference is for later changes or removal.
        return light;

    }

    public static ConeLight createConeLight(RayHandler rayHandler, ObjectInfo info) {

        // Reads the same keys as createPointLight, plus direction and cone, with the same casts
        // and the same exceptions on missing or malformed values.
        MapProperties props = info.getData().getProperties();

        Color rgb = Color.valueOf((String) props.get("rgb"));
        int rays = Integer.parseInt((String) props.get("rays"));
        int distance = Integer.parseInt((String) props.get("distance"));
        // Direction and cone are parsed as ints, so fractional angles in the map fail to parse
        // instead of being rounded.
        int direction = Integer.parseInt((String) props.get("direction"));
        int cone = Integer.parseInt((String) props.get("cone"));

        // Placed at the object's place like createPointLight, followed by direction and cone in
        // that order.
        ConeLight light = new ConeLight(rayHandler, rays, rgb, distance, (Float) props.get("x") / 32f,
                (Float) props.get("y") / 32f, direction, cone);

        // As with the point light, the constructor has already added this light to rayHandler.
        return light;

    }

    public static DirectionalLight createDirectionalLight(RayHandler rayHandler, ObjectInfo info) {
        MapProperties props = info.getData().getProperties();

        // Only rgb, rays and direction are read; a directional light takes no position or
        // distance, so the object's x, y and any distance property are ignored.
        Color rgb = Color.valueOf((String) props.get("rgb"));
        int rays = Integer.parseInt((String) props.get("rays"));
        int direction = Integer.parseInt((String) props.get("direction"));

        // Each call prints a line to standard output in addition to creating the light.
        DirectionalLight light = new DirectionalLight(rayHandler, rays, rgb, direction);
        System.out.println("ok there is a sun");
        return light;
    }

    /**
     * Pixel values are passed through unscaled and uncentred, as in createFlyAxe.
     */
    public static DragonBarrier createDragon(float x, float y, float width, float height) {
        return world.addDragonBarrier(x, y, width, height);
    }

    /**
     * Creates a StaticBlock through addBlock with the standard centring; destroyStone below
     * removes such a block.
     */
    public static StaticBlock createStone(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addBlock(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a FallingBlock through addFallingBlock with the standard centring.
     */
    public static FallingBlock createSnowflake(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addFallingBlock(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a PatrolPlatform through addPatrolPlatform with the standard centring.
     */
    public static PatrolPlatform createHiddenPipe(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addPatrolPlatform(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Builds a ZombieEnemy through addZombieEnemy with the standard centring.
     */
    public static ZombieEnemy createPenguin(float x, float y, float width, float height) {
        final float w = width / 32f;
        final float h = height / 32f;
        return world.addZombieEnemy(x / 32f + w * 0.5f, y / 32f + h * 0.5f, w, h);
    }

    /**
     * Hands the block to the stage's removeActor on whichever stage is current, so calling it
     * after setWorld has switched stages targets the new stage, not the one the block was made on.
     */
    public static void destroyStone(StaticBlock block) {
        world.removeActor(block);
    }

}
