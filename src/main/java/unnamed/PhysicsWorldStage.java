/*
 * Holds a Box2D world together with the game objects built on it, and a debug camera 25 by 15
 * world units wide. Level setup calls the add methods, which construct each object with this stage
 * and record it in actors. The body helpers create the raw Box2D bodies those objects use. The
 * game loop calls step for a fixed 1/60 s tick. scrollBy and scrollTo move the camera and an
 * invisible left-edge sensor together, freezeActors and unfreezeActors pause and resume every
 * recorded object, and dispose tears everything down. Contacts from the world go to the
 * ContactDispatcher singleton.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.WorldUtils;

public class PhysicsWorldStage {

    /**
     * Every object registered by an add method; freezeActors, unfreezeActors and removeActor work
     * on this list.
     */
    public Array<LifecycleListener> actors;

    /**
     * Skipped by freezeActors and unfreezeActors, so whoever sets it must drive that actor directly
     * or it will not update or render.
     */
    public PlayerBody selectedActor;

    /**
     * Vertical sensor edge kept at the left side of the visible area, so contacts can report
     * objects reaching the screen edge without anything being blocked.
     */
    public Body screenEdgeBody;

    private World world;

    /**
     * Fixed step length; one step advances the simulation 1/60 s whatever the real frame time is.
     */
    public final float timeStep = 1f / 60f;

    public Array<ActorBehavior> groups;

    public final int velocityIterations = 10;

    public final int positionIterations = 10;

    /**
     * The world is built with its own vector of the same value, so changing this field does not
     * change the simulation's gravity.
     */
    public final Vector2 gravity = new Vector2(0, -9.8f);

    /**
     * Debug camera in world units. Centring it at (12.5, 7.5) makes the view span x 0 to 25 and y
     * 0 to 15.
     */
    private OrthographicCamera viewport;

    private Box2DDebugRenderer debugRenderer;

    public PhysicsWorldStage() {
        this.viewport = new OrthographicCamera(25,15);
        this.viewport.position.set(this.viewport.viewportWidth * 0.5f, this.viewport.viewportHeight * 0.5f, 0);
        this.viewport.update();

        debugRenderer = new Box2DDebugRenderer();

        // The second argument lets resting bodies sleep and skip simulation until something wakes
        // them.
        this.world = new World(new Vector2(0, -9.8f), true);
        this.world.setContactListener(ContactDispatcher.getInstance());

        // Placed at x 0, the view's left edge, spanning the full 15-unit height.
        this.screenEdgeBody = createEdgeBody(0, 0, 15);

        // Create a list of actors managed by the Box2D simulation
        this.actors = new Array<>();
        this.groups = new Array<>();
        // Registers this stage with WorldUtils, so code there reaches this world through it.
        WorldUtils.setWorld(this);
    }

    public void step() {
        // Box2D runs the velocity and position iteration counts given here in every step.
        this.world.step(timeStep, velocityIterations, positionIterations);

        // Body outlines are drawn only on desktop builds, through the debug camera's combined
        // matrix.
        if(Gdx.app.getType()==Application.ApplicationType.Desktop) {
            debugRenderer.render(this.world, this.viewport.combined);
        }
    }

    /**
     * Calls onFreeze on every actor except selectedActor.
     */
    public void freezeActors() {
        for(LifecycleListener actor : this.actors){
            // Reference comparison: only the very object held in selectedActor is skipped.
            if(actor != this.selectedActor){
                actor.onFreeze();
            }
        }
    }

    /**
     * Calls onUnfreeze on every actor except selectedActor.
     */
    public void unfreezeActors() {
        for(LifecycleListener actor : this.actors){
            if(actor != this.selectedActor){
                actor.onUnfreeze();
            }
        }
    }

    /**
     * Shifts the edge and the camera by the same dx, so they keep their 12.5-unit gap. The edge's
     * y and angle are reset to 0 on every call.
     */
    public void scrollBy(float dx){
        this.screenEdgeBody.setTransform(this.screenEdgeBody.getPosition().x + dx, 0, 0);
        this.viewport.position.x += dx;
        this.viewport.update();
    }

    /**
     * x is the camera centre; the edge goes half the 25-unit view to its left. scrollTo(40) puts
     * the edge at 27.5, and the view spans 27.5 to 52.5.
     */
    public void scrollTo(float x){
        this.screenEdgeBody.setTransform(x - 12.5f, 0, 0);
        this.viewport.position.x = x;
        this.viewport.update();
    }

    public float getCameraX(){
        return this.viewport.position.x;
    }

    public Body getScreenEdgeBody() {
        return screenEdgeBody;
    }
    public PlayerBody getSelectedActor() {
        return selectedActor;
    }
    /**
     * Static sensor line from (x, y) straight up by length units. Being a sensor, it reports
     * overlaps without making contacts.
     */
    public Body createEdgeBody(float x, float y, float length){
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.type = BodyType.StaticBody;
        bodyDef3.position.set(x, y);

        EdgeShape shape = new EdgeShape();
        shape.set(0, 0, 0, length);

        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.shape = shape;
        fixtureDef3.density = 1f;
        fixtureDef3.friction = 0.3f;
        fixtureDef3.isSensor = true;

        Body body = this.world.createBody(bodyDef3);
        body.createFixture(fixtureDef3);
        // The fixture keeps its own copy of the shape, so the shape is freed once the fixture
        // exists.
        shape.dispose();

        return body;
    }

    /**
     * setAsBox takes half-extents, so width and height here are half sizes: passing 2 and 1 gives
     * a 4 by 2 box centred on (x, y). The tag goes on the body and userData goes on its only
     * fixture.
     */
    public Body createStaticPolygonBody(float x, float y, float width, float height, EntityTag bodyTag, Object userData){
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.type = BodyType.StaticBody;
        bodyDef3.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width, height);

        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.shape = shape;
        fixtureDef3.density = 1f;
        fixtureDef3.friction = 0.3f;

        Body body = this.world.createBody(bodyDef3);
        body.createFixture(fixtureDef3).setUserData(userData);
        body.setUserData(bodyTag);
        body.setFixedRotation(true);
        shape.dispose();

        return body;
    }

    /**
     * Unlike createStaticPolygonBody, width and height here are full sizes: 2 and 1 give a 2 by 1
     * box centred on (x, y). The tag goes on the body, and the fixture gets no user data.
     */
    public Body createDynamicBox(float x, float y, float width, float height, EntityTag collideTag){
        // Create a new dynamic body definition
        BodyDef bdef = new BodyDef();
        bdef.type = BodyType.DynamicBody;
        bdef.position.set(x, y);

        // Box shape built from half of the given size
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;

        Body body = this.world.createBody(bdef);
        body.setUserData(collideTag);
        body.createFixture(fixtureDef);
        // Fixed rotation keeps the box upright whatever forces act on it.
        body.setFixedRotation(true);
        shape.dispose();

        return body;
    }
    /**
     * Closed four-point loop. Needs at least four vertices; only the first four are used and any
     * extra points are ignored.
     */
    public Body createChainBody(Vector2[] vertices, EntityTag bodyTag){
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.type = BodyType.StaticBody;
        // The body sits on the first vertex, and the points are turned into offsets from it.
        // (2,1),(4,1),(4,3),(2,3) become (0,0),(2,0),(2,2),(0,2).
        bodyDef3.position.set(vertices[0].x, vertices[0].y);

        Body body = this.world.createBody(bodyDef3);
        body.setFixedRotation(true);
        body.setUserData(bodyTag);

        Vector2[] v2array = new Vector2[] {
                new Vector2(0, 0),
                new Vector2(vertices[1].x - vertices[0].x, vertices[1].y - vertices[0].y),
                new Vector2(vertices[2].x - vertices[0].x, vertices[2].y - vertices[0].y),
                new Vector2(vertices[3].x - vertices[0].x, vertices[3].y - vertices[0].y)};
        ChainShape shape = new ChainShape();
        // createLoop joins the last point back to the first, giving a closed outline with no end
        // caps.
        shape.createLoop(v2array);

        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.density = 1f;
        fixtureDef3.friction = 0.3f;
        fixtureDef3.shape = shape;

        body.createFixture(fixtureDef3);
        shape.dispose();

        return body;
    }
    /**
     * Box2D refuses to destroy bodies while the world is stepping, so none of the removal methods
     * may run from inside a contact callback.
     */
    public void destroyBody(Body body){
        world.destroyBody(body);
    }

    /**
     * Drops the actor from actors, matched by identity, so it stops receiving freeze calls, then
     * destroys the body passed in.
     */
    public void removeActor(LifecycleListener actor, Body body){
        this.actors.removeValue(actor, true);
        world.destroyBody(body);
    }

    /**
     * Overload for blocks made by addBlock; the body comes from the block itself.
     */
    public void removeActor(StaticBlock block){
        this.actors.removeValue(block, true);
        destroyBody(block.body);
    }
    public void dispose(){
        // Both counts are read before their loops begin, and the world and the debug renderer are
        // released afterwards. The stage cannot be used after this.
        int numBodies = world.getBodyCount();

        Array<Body> bodies = new Array<Body>();
        world.getBodies(bodies);

        for (int i = 0; i < numBodies; i++) {
            Body body = bodies.get(i);
            world.destroyBody(body);
        }

        int numJoints = world.getJointCount();

        Array<Joint> joints = new Array<Joint>();
        world.getJoints(joints);

        for (int i = 0; i < numJoints; i++) {
            Joint j = joints.get(i);
            world.destroyJoint(j);
        }


        world.dispose();
        debugRenderer.dispose();
    }

    public World getWorld() {
        return world;
    }

    public int getBodyCount(){
        return world.getBodyCount();
    }



    /**
     * Each add method builds one object with this stage and a box given by x, y, width and height,
     * appends it to actors and returns it. How each object uses the numbers is up to its own
     * class.
     */
    public ItemBody addItem(float x, float y, float width, float height){
        ItemBody itemBody = new ItemBody(this, x, y, width, height);
        this.actors.add(itemBody);
        return itemBody;
    }

    public SpearAttacker addSpearAttacker(float x, float y, float width, float height) {
        SpearAttacker spearAttacker = new SpearAttacker(this, x, y, width, height);
        this.actors.add(spearAttacker);
        return spearAttacker;
    }

    public Lift2 addLift2(float x, float y, float width, float height) {
        Lift2 lift2 = new Lift2(this, x, y, width, height);
        this.actors.add(lift2);
        return lift2;
    }

    public ThrownWeapon addThrownWeapon(float x, float y, float width, float height) {
        ThrownWeapon thrownWeapon = new ThrownWeapon(this, x, y, width, height);
        this.actors.add(thrownWeapon);
        return thrownWeapon;
    }

    /**
     * Unlike the add methods, this only constructs the body. The result is not put in actors, so
     * freezeActors, unfreezeActors and removeActor never reach it.
     */
    public KinematicBlockBody newKinematicBlockBody(float x, float y, float width, float height) {
        return new KinematicBlockBody(this, x, y, width, height);
    }

    public PipeSensorBody addPipeSensorBody(float x, float y, float width, float height) {
        PipeSensorBody pipeSensorBody = new PipeSensorBody(this, x, y, width, height);
        this.actors.add(pipeSensorBody);
        return pipeSensorBody;
    }

    public BumpBrick addBumpBrick(float x, float y, float width, float height) {
        BumpBrick bumpBrick = new BumpBrick(this, x, y, width, height);
        this.actors.add(bumpBrick);
        return bumpBrick;
    }

    public SnailEnemy addSnailEnemy(float x, float y, float width, float height) {
        SnailEnemy snailEnemy = new SnailEnemy(this, x, y, width, height);
        this.actors.add(snailEnemy);
        return snailEnemy;
    }

    public SpringBody addSpringBody(float x, float y, float width, float height) {
        SpringBody springBody = new SpringBody(this, x, y, width, height);
        this.actors.add(springBody);
        return springBody;
    }

    public HornetBody addHornetBody(float x, float y, float width, float height) {
        HornetBody hornetBody = new HornetBody(this, x, y, width, height);
        this.actors.add(hornetBody);
        return hornetBody;
    }

    public Mace2 addMace2(float x, float y, float width, float height) {
        Mace2 mace2 = new Mace2(this, x, y, width, height);
        this.actors.add(mace2);
        return mace2;
    }

    public DragonBarrier addDragonBarrier(float x, float y, float width, float height) {
        DragonBarrier dragonBarrier = new DragonBarrier(this, x, y, width, height);
        this.actors.add(dragonBarrier);
        return dragonBarrier;
    }

    public PulleyLiftPlatform addPulleyLiftPlatform(float x, float y, float width, float height) {
        PulleyLiftPlatform pulleyLiftPlatform = new PulleyLiftPlatform(this, x, y, width, height);
        this.actors.add(pulleyLiftPlatform);
        return pulleyLiftPlatform;
    }

    public CloudPigPlatform addCloudPigPlatform(float x, float y, float width, float height) {
        CloudPigPlatform cloudPigPlatform = new CloudPigPlatform(this, x, y, width, height);
        this.actors.add(cloudPigPlatform);
        return cloudPigPlatform;
    }

    public SpineWormBody addSpineWormBody(float x, float y, float width, float height) {
        SpineWormBody spineWormBody = new SpineWormBody(this, x, y, width, height);
        this.actors.add(spineWormBody);
        return spineWormBody;
    }

    public SandEnemy addSandEnemy(float x, float y, float width, float height) {
        SandEnemy sandEnemy = new SandEnemy(this, x, y, width, height);
        this.actors.add(sandEnemy);
        return sandEnemy;
    }

    public RubberRingPlatform addRubberRingPlatform(float x, float y, float width, float height) {
        RubberRingPlatform rubberRingPlatform = new RubberRingPlatform(this, x, y, width, height);
        this.actors.add(rubberRingPlatform);
        return rubberRingPlatform;
    }

    public LadderBody addLadderBody(float x, float y, float width, float height) {
        LadderBody ladderBody = new LadderBody(this, x, y, width, height);
        this.actors.add(ladderBody);
        return ladderBody;
    }

    public JumpingFish addJumpingFish(float x, float y, float width, float height) {
        JumpingFish jumpingFish = new JumpingFish(this, x, y, width, height);
        this.actors.add(jumpingFish);
        return jumpingFish;
    }

    public MovingPlatform2 addMovingPlatform2(float x, float y, float width, float height) {
        MovingPlatform2 movingPlatform2 = new MovingPlatform2(this, x, y, width, height);
        this.actors.add(movingPlatform2);
        return movingPlatform2;
    }

    public SpiderBody addSpiderBody(float x, float y, float width, float height) {
        SpiderBody spiderBody = new SpiderBody(this, x, y, width, height);
        this.actors.add(spiderBody);
        return spiderBody;
    }

    public SpiderKingBody addSpiderKingBody(float x, float y, float width, float height) {
        SpiderKingBody spiderKingBody = new SpiderKingBody(this, x, y, width, height);
        this.actors.add(spiderKingBody);
        return spiderKingBody;
    }

    public WaterPlatform addWaterPlatform(float x, float y, float width, float height) {
        WaterPlatform waterPlatform = new WaterPlatform(this, x, y, width, height);
        this.actors.add(waterPlatform);
        return waterPlatform;
    }

    /**
     * Also passes a text label to the platform.
     */
    public RotatingPlatform addRotatingPlatform(float x, float y, float width, float height, String label) {
        RotatingPlatform rotatingPlatform = new RotatingPlatform(this, x, y, width, height, label);
        this.actors.add(rotatingPlatform);
        return rotatingPlatform;
    }

    public SwingSeat addSwingSeat(float x, float y, float width, float height) {
        SwingSeat swingSeat = new SwingSeat(this, x, y, width, height);
        this.actors.add(swingSeat);
        return swingSeat;
    }

    public Paddle2 addPaddle2(float x, float y, float width, float height) {
        Paddle2 paddle2 = new Paddle2(this, x, y, width, height);
        this.actors.add(paddle2);
        return paddle2;
    }

    public SegmentedCactusBody addSegmentedCactusBody(float x, float y, float width, float height) {
        SegmentedCactusBody segmentedCactusBody = new SegmentedCactusBody(this, x, y, width, height);
        this.actors.add(segmentedCactusBody);
        return segmentedCactusBody;
    }

    public SandBrickPlatform addSandBrickPlatform(float x, float y, float width, float height) {
        SandBrickPlatform sandBrickPlatform = new SandBrickPlatform(this, x, y, width, height);
        this.actors.add(sandBrickPlatform);
        return sandBrickPlatform;
    }

    public KinematicSnowBrick addKinematicSnowBrick(float x, float y, float width, float height) {
        KinematicSnowBrick kinematicSnowBrick = new KinematicSnowBrick(this, x, y, width, height);
        this.actors.add(kinematicSnowBrick);
        return kinematicSnowBrick;
    }

    public ScorpionPlatform addScorpionPlatform(float x, float y, float width, float height) {
        ScorpionPlatform scorpionPlatform = new ScorpionPlatform(this, x, y, width, height);
        this.actors.add(scorpionPlatform);
        return scorpionPlatform;
    }

    public SnowmanEnemy addSnowmanEnemy(float x, float y, float width, float height) {
        SnowmanEnemy snowmanEnemy = new SnowmanEnemy(this, x, y, width, height);
        this.actors.add(snowmanEnemy);
        return snowmanEnemy;
    }

    public SkullEnemy addSkullEnemy(float x, float y, float width, float height) {
        SkullEnemy skullEnemy = new SkullEnemy(this, x, y, width, height);
        this.actors.add(skullEnemy);
        return skullEnemy;
    }

    public SkeletonEnemy addSkeletonEnemy(float x, float y, float width, float height) {
        SkeletonEnemy skeletonEnemy = new SkeletonEnemy(this, x, y, width, height);
        this.actors.add(skeletonEnemy);
        return skeletonEnemy;
    }

    public ChaserBody addChaserBody(float x, float y, float width, float height) {
        ChaserBody chaserBody = new ChaserBody(this, x, y, width, height);
        this.actors.add(chaserBody);
        return chaserBody;
    }

    public KinematicOrbiter addKinematicOrbiter(float x, float y, float width, float height) {
        KinematicOrbiter kinematicOrbiter = new KinematicOrbiter(this, x, y, width, height);
        this.actors.add(kinematicOrbiter);
        return kinematicOrbiter;
    }

    public CannonActivator addCannonActivator(float x, float y, float width, float height) {
        CannonActivator cannonActivator = new CannonActivator(this, x, y, width, height);
        this.actors.add(cannonActivator);
        return cannonActivator;
    }

    public KickedPlatform addKickedPlatform(float x, float y, float width, float height) {
        KickedPlatform kickedPlatform = new KickedPlatform(this, x, y, width, height);
        this.actors.add(kickedPlatform);
        return kickedPlatform;
    }

    public PassThroughBody addPassThroughBody(float x, float y, float width, float height) {
        PassThroughBody passThroughBody = new PassThroughBody(this, x, y, width, height);
        this.actors.add(passThroughBody);
        return passThroughBody;
    }

    public ShuttlePlatform addShuttlePlatform(float x, float y, float width, float height) {
        ShuttlePlatform shuttlePlatform = new ShuttlePlatform(this, x, y, width, height);
        this.actors.add(shuttlePlatform);
        return shuttlePlatform;
    }

    /**
     * Also passes an integer rectangle: x, y, width and height for a region.
     */
    public RotatingJoint addRotatingJoint(float x, float y, float width, float height, int regionX, int regionY, int regionWidth, int regionHeight) {
        RotatingJoint rotatingJoint = new RotatingJoint(this, x, y, width, height, regionX, regionY, regionWidth, regionHeight);
        this.actors.add(rotatingJoint);
        return rotatingJoint;
    }

    public CloudLiftSensor addCloudLiftSensor(float x, float y, float width, float height) {
        CloudLiftSensor cloudLiftSensor = new CloudLiftSensor(this, x, y, width, height);
        this.actors.add(cloudLiftSensor);
        return cloudLiftSensor;
    }

    public CactusKingDrill addCactusKingDrill(float x, float y, float width, float height) {
        CactusKingDrill cactusKingDrill = new CactusKingDrill(this, x, y, width, height);
        this.actors.add(cactusKingDrill);
        return cactusKingDrill;
    }

    public MovingPlatform addMovingPlatform(float x, float y, float width, float height) {
        MovingPlatform movingPlatform = new MovingPlatform(this, x, y, width, height);
        this.actors.add(movingPlatform);
        return movingPlatform;
    }

    public BrokenBrickBody addBrokenBrickBody(float x, float y, float width, float height) {
        BrokenBrickBody brokenBrickBody = new BrokenBrickBody(this, x, y, width, height);
        this.actors.add(brokenBrickBody);
        return brokenBrickBody;
    }

    public GuideTrigger addGuideTrigger(float x, float y, float width, float height) {
        GuideTrigger guideTrigger = new GuideTrigger(this, x, y, width, height);
        this.actors.add(guideTrigger);
        return guideTrigger;
    }

    /**
     * Blocks made here are the ones the StaticBlock overload of removeActor expects.
     */
    public StaticBlock addBlock(float x, float y, float width, float height) {
        StaticBlock block = new StaticBlock(this, x, y, width, height);
        this.actors.add(block);
        return block;
    }

    public SnowmanKingBody addSnowmanKingBody(float x, float y, float width, float height) {
        SnowmanKingBody snowmanKingBody = new SnowmanKingBody(this, x, y, width, height);
        this.actors.add(snowmanKingBody);
        return snowmanKingBody;
    }

    public FallingBlock addFallingBlock(float x, float y, float width, float height) {
        FallingBlock fallingBlock = new FallingBlock(this, x, y, width, height);
        this.actors.add(fallingBlock);
        return fallingBlock;
    }

    public ZombieEnemy addZombieEnemy(float x, float y, float width, float height) {
        ZombieEnemy zombieEnemy = new ZombieEnemy(this, x, y, width, height);
        this.actors.add(zombieEnemy);
        return zombieEnemy;
    }

    /**
     * Same register-and-return pattern as the other add methods.
     */
    public PatrolPlatform addPatrolPlatform(float x, float y, float width, float height) {
        PatrolPlatform patrolPlatform = new PatrolPlatform(this, x, y, width, height);
        this.actors.add(patrolPlatform);
        return patrolPlatform;
    }
}
