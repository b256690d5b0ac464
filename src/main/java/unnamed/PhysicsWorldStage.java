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

/**
 * Owns the Box2D world for a level, plus the list of actors it updates and renders; every add
 * method below registers the new actor here so later loops reach it.
 */
public class PhysicsWorldStage {

    /**
     * Holds every actor created through the add methods; removeActor takes them out by identity.
     */
    public Array<LifecycleListener> actors;

    /**
     * Skipped by updateActors and renderActors, so whoever sets it must drive that actor directly
     * or it will not update or render.
     */
    public PlayerBody selectedActor;

    public Body groundBody;

    private World world;

    /**
     * Fixed step of 60 updates per second, so each step call moves the simulation about 16.7 ms
     * whatever the real frame time.
     */
    public final float timeStep = 1f / 60f;

    public Array<ActorBehavior> groups;

    public final int velocityIterations = 10;

    public final int positionIterations = 10;

    /**
     * The world below is built from its own vector, so changing this field has no effect on the
     * simulation.
     */
    public final Vector2 gravity = new Vector2(0, -9.8f);

    private OrthographicCamera viewport;

    private Box2DDebugRenderer debugRenderer;

    public PhysicsWorldStage() {
        // The viewport is 25 by 15 world units; scrollTo's 12.5 offset is half of this width.
        this.viewport = new OrthographicCamera(25,15);
        // Centres the camera on the view, at (12.5, 7.5), so world origin sits at the bottom-left
        // corner.
        this.viewport.position.set(this.viewport.viewportWidth * 0.5f, this.viewport.viewportHeight * 0.5f, 0);
        this.viewport.update();

        debugRenderer = new Box2DDebugRenderer();

        this.world = new World(new Vector2(0, -9.8f), true);
        // The listener must be set before any body exists so that every contact goes through the
        // dispatcher.
        this.world.setContactListener(ContactDispatcher.getInstance());

        // A static vertical edge 15 units tall at x = 0, moved sideways by scrollBy and scrollTo.
        this.groundBody = createEdgeBody(0, 0, 15);

        // Create a list of actors managed by the Box2D simulation
        this.actors = new Array<>();
        this.groups = new Array<>();
        // Publishes this stage globally; it runs last, so anything reading it sees the lists
        // already created.
        WorldUtils.setWorld(this);
    }

    /**
     * Advances physics by one fixed step; call once per tick.
     */
    public void step() {
        this.world.step(timeStep, velocityIterations, positionIterations);

        // Debug outlines are drawn only on desktop builds.
        if(Gdx.app.getType()==Application.ApplicationType.Desktop) {
            debugRenderer.render(this.world, this.viewport.combined);
        }
    }

    /**
     * Calls onUpdate on every actor except selectedActor.
     */
    public void updateActors() {
        for(LifecycleListener actor : this.actors){
            if(actor != this.selectedActor){
                actor.onUpdate();
            }
        }
    }

    /**
     * Calls onPause, not a draw method, on every actor except selectedActor.
     */
    public void renderActors() {
        for(LifecycleListener actor : this.actors){
            if(actor != this.selectedActor){
                actor.onPause();
            }
        }
    }

    /**
     * Moves the ground edge and camera by the same dx so the edge keeps its place on screen.
     */
    public void scrollBy(float dx){
        this.groundBody.setTransform(this.groundBody.getPosition().x + dx, 0, 0);
        this.viewport.position.x += dx;
        this.viewport.update();
    }

    /**
     * Puts the camera centre at x and the edge 12.5 units left of it, the left screen border; for
     * x = 20 the edge sits at 7.5.
     */
    public void scrollTo(float x){
        this.groundBody.setTransform(x - 12.5f, 0, 0);
        this.viewport.position.x = x;
        this.viewport.update();
    }

    public float getCameraX(){
        return this.viewport.position.x;
    }

    public Body getGroundBody() {
        return groundBody;
    }
    public PlayerBody getSelectedActor() {
        return selectedActor;
    }
    /**
     * Builds a static edge from (x, y) running up by length units.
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
        // The fixture is flagged true here, unlike the polygon and box helpers below.
        fixtureDef3.isSensor = true;

        Body body = this.world.createBody(bodyDef3);
        body.createFixture(fixtureDef3);
        // The shape is only a template copied into the fixture, so it can be freed once the
        // fixture exists.
        shape.dispose();

        return body;
    }

    /**
     * Width and height are passed straight as the box size and are not halved, unlike
     * createDynamicBox.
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
        // userData goes on the fixture, while bodyTag goes on the body.
        body.createFixture(fixtureDef3).setUserData(userData);
        body.setUserData(bodyTag);
        body.setFixedRotation(true);
        shape.dispose();

        return body;
    }

    /**
     * Width and height are full sizes; they are halved because the box is set from half extents,
     * so 2 by 1 gives a 2 by 1 box.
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
        body.setFixedRotation(true);
        shape.dispose();

        return body;
    }
    /**
     * Needs at least four vertices; only the first four are used and any more are ignored.
     */
    public Body createChainBody(Vector2[] vertices, EntityTag bodyTag){
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.type = BodyType.StaticBody;
        // The body sits at the first vertex, so the chain points are stored relative to it.
        bodyDef3.position.set(vertices[0].x, vertices[0].y);

        Body body = this.world.createBody(bodyDef3);
        body.setFixedRotation(true);
        body.setUserData(bodyTag);

        // With vertices (3,1), (5,1), (5,4), (3,4) the chain becomes (0,0), (2,0), (2,3), (0,3).
        Vector2[] v2array = new Vector2[] {
                new Vector2(0, 0),
                new Vector2(vertices[1].x - vertices[0].x, vertices[1].y - vertices[0].y),
                new Vector2(vertices[2].x - vertices[0].x, vertices[2].y - vertices[0].y),
                new Vector2(vertices[3].x - vertices[0].x, vertices[3].y - vertices[0].y)};
        ChainShape shape = new ChainShape();
        shape.createLoop(v2array);

        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.density = 1f;
        fixtureDef3.friction = 0.3f;
        fixtureDef3.shape = shape;

        body.createFixture(fixtureDef3);
        shape.dispose();

        return body;
    }
    public void destroyBody(Body body){
        world.destroyBody(body);
    }

    /**
     * Drops the actor from the list and destroys the body; the actor must not touch the body after
     * this.
     */
    public void removeActor(LifecycleListener actor, Body body){
        this.actors.removeValue(actor, true);
        world.destroyBody(body);
    }

    public void removeActor(StaticBlock block){
        this.actors.removeValue(block, true);
        destroyBody(block.body);
    }
    /**
     * Counts are read before the lists are filled, and each loop relies on them matching.
     */
    public void dispose(){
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


        // Joints are handled after bodies in this order; the debug renderer is freed last.
        world.dispose();
        debugRenderer.dispose();
    }

    public World getWorld() {
        return world;
    }

    public int getBodyCount(){
        return world.getBodyCount();
    }



    public ItemBody addItem(float x, float y, float width, float height){
        ItemBody itemBody = new ItemBody(this, x, y, width, height);
        this.actors.add(itemBody);
        return itemBody;
    }

    public SpearAttacker addBar(float x, float y, float width, float height) {
        SpearAttacker bar = new SpearAttacker(this, x, y, width, height);
        this.actors.add(bar);
        return bar;
    }

    public Lift2 addCircle(float x, float y, float width, float height) {
        Lift2 circle = new Lift2(this, x, y, width, height);
        this.actors.add(circle);
        return circle;
    }

    public ThrownWeapon addSwitch(float x, float y, float width, float height) {
        ThrownWeapon sw = new ThrownWeapon(this, x, y, width, height);
        this.actors.add(sw);
        return sw;
    }

    /**
     * The only factory that does not add its result to actors, so it is neither updated nor
     * rendered by this stage.
     */
    public KinematicBlockBody newGhost(float x, float y, float width, float height) {
        return new KinematicBlockBody(this, x, y, width, height);
    }

    public PipeSensorBody addPanel(float x, float y, float width, float height) {
        PipeSensorBody panel = new PipeSensorBody(this, x, y, width, height);
        this.actors.add(panel);
        return panel;
    }

    public BumpBrick addSlider(float x, float y, float width, float height) {
        BumpBrick slider = new BumpBrick(this, x, y, width, height);
        this.actors.add(slider);
        return slider;
    }

    public SnailEnemy addMeter(float x, float y, float width, float height) {
        SnailEnemy meter = new SnailEnemy(this, x, y, width, height);
        this.actors.add(meter);
        return meter;
    }

    public SpringBody addTimer(float x, float y, float width, float height) {
        SpringBody timer = new SpringBody(this, x, y, width, height);
        this.actors.add(timer);
        return timer;
    }

    public HornetBody addCounter(float x, float y, float width, float height) {
        HornetBody counter = new HornetBody(this, x, y, width, height);
        this.actors.add(counter);
        return counter;
    }

    public Mace2 addPlate(float x, float y, float width, float height) {
        Mace2 plate = new Mace2(this, x, y, width, height);
        this.actors.add(plate);
        return plate;
    }

    public DragonBarrier addTrail(float x, float y, float width, float height) {
        DragonBarrier trail = new DragonBarrier(this, x, y, width, height);
        this.actors.add(trail);
        return trail;
    }

    public PulleyLiftPlatform addBadge(float x, float y, float width, float height) {
        PulleyLiftPlatform badge = new PulleyLiftPlatform(this, x, y, width, height);
        this.actors.add(badge);
        return badge;
    }

    public CloudPigPlatform addFlag(float x, float y, float width, float height) {
        CloudPigPlatform flag = new CloudPigPlatform(this, x, y, width, height);
        this.actors.add(flag);
        return flag;
    }

    public SpineWormBody addRope(float x, float y, float width, float height) {
        SpineWormBody rope = new SpineWormBody(this, x, y, width, height);
        this.actors.add(rope);
        return rope;
    }

    public SandEnemy addPulley(float x, float y, float width, float height) {
        SandEnemy pulley = new SandEnemy(this, x, y, width, height);
        this.actors.add(pulley);
        return pulley;
    }

    public RubberRingPlatform addCard(float x, float y, float width, float height) {
        RubberRingPlatform card = new RubberRingPlatform(this, x, y, width, height);
        this.actors.add(card);
        return card;
    }

    public LadderBody addToken(float x, float y, float width, float height) {
        LadderBody token = new LadderBody(this, x, y, width, height);
        this.actors.add(token);
        return token;
    }

    public JumpingFish addGear(float x, float y, float width, float height) {
        JumpingFish gear = new JumpingFish(this, x, y, width, height);
        this.actors.add(gear);
        return gear;
    }

    public MovingPlatform2 addRing(float x, float y, float width, float height) {
        MovingPlatform2 ring = new MovingPlatform2(this, x, y, width, height);
        this.actors.add(ring);
        return ring;
    }

    public SpiderBody addDisc(float x, float y, float width, float height) {
        SpiderBody disc = new SpiderBody(this, x, y, width, height);
        this.actors.add(disc);
        return disc;
    }

    public SpiderKingBody addSpring(float x, float y, float width, float height) {
        SpiderKingBody spring = new SpiderKingBody(this, x, y, width, height);
        this.actors.add(spring);
        return spring;
    }

    public WaterPlatform addBrick(float x, float y, float width, float height) {
        WaterPlatform brick = new WaterPlatform(this, x, y, width, height);
        this.actors.add(brick);
        return brick;
    }

    public RotatingPlatform addLabeledBody(float x, float y, float width, float height, String label) {
        RotatingPlatform labeledBody = new RotatingPlatform(this, x, y, width, height, label);
        this.actors.add(labeledBody);
        return labeledBody;
    }

    public SwingSeat addBall(float x, float y, float width, float height) {
        SwingSeat ball = new SwingSeat(this, x, y, width, height);
        this.actors.add(ball);
        return ball;
    }

    public Paddle2 addCrate(float x, float y, float width, float height) {
        Paddle2 crate = new Paddle2(this, x, y, width, height);
        this.actors.add(crate);
        return crate;
    }

    public SegmentedCactusBody addDoor(float x, float y, float width, float height) {
        SegmentedCactusBody door = new SegmentedCactusBody(this, x, y, width, height);
        this.actors.add(door);
        return door;
    }

    public SandBrickPlatform addLever(float x, float y, float width, float height) {
        SandBrickPlatform lever = new SandBrickPlatform(this, x, y, width, height);
        this.actors.add(lever);
        return lever;
    }

    public KinematicSnowBrick addRamp(float x, float y, float width, float height) {
        KinematicSnowBrick ramp = new KinematicSnowBrick(this, x, y, width, height);
        this.actors.add(ramp);
        return ramp;
    }

    public ScorpionPlatform addPin(float x, float y, float width, float height) {
        ScorpionPlatform pin = new ScorpionPlatform(this, x, y, width, height);
        this.actors.add(pin);
        return pin;
    }

    public SnowmanEnemy addWheel(float x, float y, float width, float height) {
        SnowmanEnemy wheel = new SnowmanEnemy(this, x, y, width, height);
        this.actors.add(wheel);
        return wheel;
    }

    public SkullEnemy addHook(float x, float y, float width, float height) {
        SkullEnemy hook = new SkullEnemy(this, x, y, width, height);
        this.actors.add(hook);
        return hook;
    }

    public SkeletonEnemy addPipe(float x, float y, float width, float height) {
        SkeletonEnemy pipe = new SkeletonEnemy(this, x, y, width, height);
        this.actors.add(pipe);
        return pipe;
    }

    public ChaserBody addCoin(float x, float y, float width, float height) {
        ChaserBody coin = new ChaserBody(this, x, y, width, height);
        this.actors.add(coin);
        return coin;
    }

    public KinematicOrbiter addPlatform(float x, float y, float width, float height) {
        KinematicOrbiter platform = new KinematicOrbiter(this, x, y, width, height);
        this.actors.add(platform);
        return platform;
    }

    public CannonActivator addSpike(float x, float y, float width, float height) {
        CannonActivator spike = new CannonActivator(this, x, y, width, height);
        this.actors.add(spike);
        return spike;
    }

    public KickedPlatform addBridge(float x, float y, float width, float height) {
        KickedPlatform bridge = new KickedPlatform(this, x, y, width, height);
        this.actors.add(bridge);
        return bridge;
    }

    public PassThroughBody addStar(float x, float y, float width, float height) {
        PassThroughBody star = new PassThroughBody(this, x, y, width, height);
        this.actors.add(star);
        return star;
    }

    public ShuttlePlatform addArrow(float x, float y, float width, float height) {
        ShuttlePlatform arrow = new ShuttlePlatform(this, x, y, width, height);
        this.actors.add(arrow);
        return arrow;
    }

    public RotatingJoint addTile(float x, float y, float width, float height, int regionX, int regionY, int regionWidth, int regionHeight) {
        RotatingJoint tile = new RotatingJoint(this, x, y, width, height, regionX, regionY, regionWidth, regionHeight);
        this.actors.add(tile);
        return tile;
    }

    public CloudLiftSensor addBox(float x, float y, float width, float height) {
        CloudLiftSensor box = new CloudLiftSensor(this, x, y, width, height);
        this.actors.add(box);
        return box;
    }

    public CactusKingDrill addBomb(float x, float y, float width, float height) {
        CactusKingDrill bomb = new CactusKingDrill(this, x, y, width, height);
        this.actors.add(bomb);
        return bomb;
    }

    public MovingPlatform addRail(float x, float y, float width, float height) {
        MovingPlatform rail = new MovingPlatform(this, x, y, width, height);
        this.actors.add(rail);
        return rail;
    }

    public BrokenBrickBody addFence(float x, float y, float width, float height) {
        BrokenBrickBody fence = new BrokenBrickBody(this, x, y, width, height);
        this.actors.add(fence);
        return fence;
    }

    public GuideTrigger addSeat(float x, float y, float width, float height) {
        GuideTrigger seat = new GuideTrigger(this, x, y, width, height);
        this.actors.add(seat);
        return seat;
    }

    public StaticBlock addBlock(float x, float y, float width, float height) {
        StaticBlock block = new StaticBlock(this, x, y, width, height);
        this.actors.add(block);
        return block;
    }

    public SnowmanKingBody addCannon(float x, float y, float width, float height) {
        SnowmanKingBody cannon = new SnowmanKingBody(this, x, y, width, height);
        this.actors.add(cannon);
        return cannon;
    }

    public FallingBlock addLamp(float x, float y, float width, float height) {
        FallingBlock lamp = new FallingBlock(this, x, y, width, height);
        this.actors.add(lamp);
        return lamp;
    }

    public ZombieEnemy addTower(float x, float y, float width, float height) {
        ZombieEnemy tower = new ZombieEnemy(this, x, y, width, height);
        this.actors.add(tower);
        return tower;
    }

    public PatrolPlatform addGate(float x, float y, float width, float height) {
        PatrolPlatform gate = new PatrolPlatform(this, x, y, width, height);
        this.actors.add(gate);
        return gate;
    }
}
