package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.zensalix.supermaxadventure.actor.WorldUtils;

/**
 * Owns the Box2D world for a level, plus the list of actors it updates and renders; every add
 * method below registers the new actor here so later loops reach it.
 */
public class PhysicsWorldStage {

    /**
     * Holds every actor created through the add methods; removeActor takes them out by identity.
     */
    public ObjectList<LifecycleListener> actors;

    /**
     * Skipped by updateActors and renderActors, so whoever sets it must drive that actor directly
     * or it will not update or render.
     */
    public Player selectedActor;

    public Body groundBody;

    private World world;

    /**
     * Fixed step of 60 updates per second, so each step call moves the simulation about 16.7 ms
     * whatever the real frame time.
     */
    public final float timeStep = 1f / 60f;

    public ObjectList<ActorBehavior> groups;

    public final int velocityIterations = 10;

    public final int positionIterations = 10;

    /**
     * The world below is built from its own vector, so changing this field has no effect on the
     * simulation.
     */
    public final Vector2 gravity = new Vector2(0, -9.8f);

    private ActorDefinition viewport;

    private DebugRenderer debugRenderer;

    public PhysicsWorldStage() {
        // The viewport is 25 by 15 world units; scrollTo's 12.5 offset is half of this width.
        this.viewport = new ActorDefinition(25,15);
        // Centres the camera on the view, at (12.5, 7.5), so world origin sits at the bottom-left
        // corner.
        this.viewport.camera.a(this.viewport.width * 0.5f, this.viewport.height * 0.5f, 0);
        this.viewport.update();

        debugRenderer = new DebugRenderer();

        this.world = new World(new Vector2(0, -9.8f), true);
        // The listener must be set before any body exists so that every contact goes through the
        // dispatcher.
        this.world.a(ContactDispatcher.getInstance());

        // A static vertical edge 15 units tall at x = 0, moved sideways by scrollBy and scrollTo.
        this.groundBody = createEdgeBody(0, 0, 15);

        // Create a list of actors managed by the Box2D simulation
        this.actors = new ObjectList<>();
        this.groups = new ObjectList<>();
        // Publishes this stage globally; it runs last, so anything reading it sees the lists
        // already created.
        WorldUtils.setWorld(this);
    }

    /**
     * Advances physics by one fixed step; call once per tick.
     */
    public void step() {
        this.world.a(timeStep, velocityIterations, positionIterations);

        // Debug outlines are drawn only on desktop builds.
        if(Log2.a.c()==Application.ApplicationType.Desktop) {
            debugRenderer.render(this.world, this.viewport.projectionMatrix);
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
        this.groundBody.a(this.groundBody.b().d + dx, 0, 0);
        this.viewport.camera.a += dx;
        this.viewport.update();
    }

    /**
     * Puts the camera centre at x and the edge 12.5 units left of it, the left screen border; for
     * x = 20 the edge sits at 7.5.
     */
    public void scrollTo(float x){
        this.groundBody.a(x - 12.5f, 0, 0);
        this.viewport.camera.a = x;
        this.viewport.update();
    }

    public float getCameraX(){
        return this.viewport.camera.a;
    }

    public Body getGroundBody() {
        return groundBody;
    }
    public Player getSelectedActor() {
        return selectedActor;
    }
    /**
     * Builds a static edge from (x, y) running up by length units.
     */
    public Body createEdgeBody(float x, float y, float length){
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.a_4 = BodyType.StaticBody;
        bodyDef3.b.a(x, y);

        EdgeShape shape = new EdgeShape();
        shape.a(0, 0, 0, length);

        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.a = shape;
        fixtureDef3.d = 1f;
        fixtureDef3.b = 0.3f;
        // The fixture is flagged true here, unlike the polygon and box helpers below.
        fixtureDef3.e = true;

        Body body = this.world.a(bodyDef3);
        body.a(fixtureDef3);
        // The shape is only a template copied into the fixture, so it can be freed once the
        // fixture exists.
        shape.c();

        return body;
    }

    /**
     * Width and height are passed straight as the box size and are not halved, unlike
     * createDynamicBox.
     */
    public Body createStaticPolygonBody(float x, float y, float width, float height, EntityTag bodyTag, Object userData){
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.a_4 = BodyType.StaticBody;
        bodyDef3.b.a(x, y);

        PolygonShape shape = new PolygonShape();
        shape.a(width, height);

        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.a = shape;
        fixtureDef3.d = 1f;
        fixtureDef3.b = 0.3f;

        Body body = this.world.a(bodyDef3);
        // userData goes on the fixture, while bodyTag goes on the body.
        body.a(fixtureDef3).a(userData);
        body.a(bodyTag);
        body.b(true);
        shape.c();

        return body;
    }

    /**
     * Width and height are full sizes; they are halved because the box is set from half extents,
     * so 2 by 1 gives a 2 by 1 box.
     */
    public Body createDynamicBox(float x, float y, float width, float height, EntityTag collideTag){
        // Create a new dynamic body definition
        BodyDef bdef = new BodyDef();
        bdef.a_4 = BodyType.DynamicBody;
        bdef.b.a(x, y);

        // Box shape built from half of the given size
        PolygonShape shape = new PolygonShape();
        shape.a(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = shape;
        fixtureDef.d = 1f;
        fixtureDef.b = 0.3f;

        Body body = this.world.a(bdef);
        body.a(collideTag);
        body.a(fixtureDef);
        body.b(true);
        shape.c();

        return body;
    }
    /**
     * Needs at least four vertices; only the first four are used and any more are ignored.
     */
    public Body createChainBody(Vector2[] vertices, EntityTag bodyTag){
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.a_4 = BodyType.StaticBody;
        // The body sits at the first vertex, so the chain points are stored relative to it.
        bodyDef3.b.a(vertices[0].d, vertices[0].e);

        Body body = this.world.a(bodyDef3);
        body.b(true);
        body.a(bodyTag);

        // With vertices (3,1), (5,1), (5,4), (3,4) the chain becomes (0,0), (2,0), (2,3), (0,3).
        Vector2[] v2array = new Vector2[] {
                new Vector2(0, 0),
                new Vector2(vertices[1].d - vertices[0].d, vertices[1].e - vertices[0].e),
                new Vector2(vertices[2].d - vertices[0].d, vertices[2].e - vertices[0].e),
                new Vector2(vertices[3].d - vertices[0].d, vertices[3].e - vertices[0].e)};
        ChainShape shape = new ChainShape();
        shape.a(v2array);

        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.d = 1f;
        fixtureDef3.b = 0.3f;
        fixtureDef3.a = shape;

        body.a(fixtureDef3);
        shape.c();

        return body;
    }
    public void destroyBody(Body body){
        world.a(body);
    }

    /**
     * Drops the actor from the list and destroys the body; the actor must not touch the body after
     * this.
     */
    public void removeActor(LifecycleListener actor, Body body){
        this.actors.c(actor, true);
        world.a(body);
    }

    public void removeActor(StaticBlock block){
        this.actors.c(block, true);
        destroyBody(block.body);
    }
    /**
     * Counts are read before the lists are filled, and each loop relies on them matching.
     */
    public void dispose(){
        int numBodies = world.a();

        ObjectList<Body> bodies = new ObjectList<Body>();
        world.a(bodies);

        for (int i = 0; i < numBodies; i++) {
            Body body = bodies.a(i);
            world.a(body);
        }

        int numJoints = world.b();

        ObjectList<Joint> joints = new ObjectList<Joint>();
        world.b(joints);

        for (int i = 0; i < numJoints; i++) {
            Joint j = joints.a(i);
            world.a(j);
        }


        // Joints are handled after bodies in this order; the debug renderer is freed last.
        debugRenderer.dispose();
    }

    public World getWorld() {
        return world;
    }

    public int getBodyCount(){
        return world.a();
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

    public LabeledBody addLabeledBody(float x, float y, float width, float height, String label) {
        LabeledBody labeledBody = new LabeledBody(this, x, y, width, height, label);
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

    public ChaserBody addRamp(float x, float y, float width, float height) {
        ChaserBody ramp = new ChaserBody(this, x, y, width, height);
        this.actors.add(ramp);
        return ramp;
    }

    public CactusKingDrill addPin(float x, float y, float width, float height) {
        CactusKingDrill pin = new CactusKingDrill(this, x, y, width, height);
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

    public KinematicOrbiter addCoin(float x, float y, float width, float height) {
        KinematicOrbiter coin = new KinematicOrbiter(this, x, y, width, height);
        this.actors.add(coin);
        return coin;
    }

    public CannonActivator addPlatform(float x, float y, float width, float height) {
        CannonActivator platform = new CannonActivator(this, x, y, width, height);
        this.actors.add(platform);
        return platform;
    }

    public KickedPlatform addSpike(float x, float y, float width, float height) {
        KickedPlatform spike = new KickedPlatform(this, x, y, width, height);
        this.actors.add(spike);
        return spike;
    }

    public PassThroughBody addBridge(float x, float y, float width, float height) {
        PassThroughBody bridge = new PassThroughBody(this, x, y, width, height);
        this.actors.add(bridge);
        return bridge;
    }

    public ShuttlePlatform addStar(float x, float y, float width, float height) {
        ShuttlePlatform star = new ShuttlePlatform(this, x, y, width, height);
        this.actors.add(star);
        return star;
    }

    public RotatingJoint addArrow(float x, float y, float width, float height) {
        RotatingJoint arrow = new RotatingJoint(this, x, y, width, height);
        this.actors.add(arrow);
        return arrow;
    }

    public TileBody addTile(float x, float y, float width, float height, int regionX, int regionY, int regionWidth, int regionHeight) {
        TileBody tile = new TileBody(this, x, y, width, height, regionX, regionY, regionWidth, regionHeight);
        this.actors.add(tile);
        return tile;
    }

    public CloudLiftSensor addBox(float x, float y, float width, float height) {
        CloudLiftSensor box = new CloudLiftSensor(this, x, y, width, height);
        this.actors.add(box);
        return box;
    }

    public BombBody addBomb(float x, float y, float width, float height) {
        BombBody bomb = new BombBody(this, x, y, width, height);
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
