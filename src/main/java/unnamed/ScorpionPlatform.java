package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.zensalix.supermaxadventure.actor.RubberScorpion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Array;

public class ScorpionPlatform extends PhysicsActor {

    private RubberScorpion scorpion;
    private boolean turnRightPending = false; // turn right after hitting a wall
    private boolean turnLeftPending = false; // turn left after hitting a wall
    private boolean bounceLeftPending = false; // bounce after landing
    private boolean bounceRightPending = false; // bounce after landing
    private boolean kicked = false; // hit by weapon or kick
    private boolean defeated = false;

    private Array<Body> legBodies;
    private final static int nLegs = 4; // number of body parts
    private final static int offset = 13; // frame offset between leg and main body
    private final static int max = offset * nLegs + 13; // history size needed for body parts
    private Array<Vector2> history; // body position history
    private Array<Integer> historyDelays; // tracks index delay for each leg in history
    private int historyIndex = 0; // next index to overwrite in history

    private float bounceTimer = 0.0f; // countdown timer for bouncing

    /**
     * The body starts static and only turns dynamic once it comes on screen in beforeStep.
     */
    public ScorpionPlatform(PhysicsWorldStage world, float x, float y, float sizeX, float sizeY) {
        super(world, x, y, sizeX, sizeY);
    }

    @Override
    public void initBody(float x, float y, float sizeX, float sizeY) {
        // custom body tag
        tag = EntityTag.ofScorpion(this);

        // define body
        BodyDef bodyDef = new BodyDef(); // body definition
        // The main body stays static until activation, so it does not fall or drift while off
        // screen.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0.0f;

        // create shape
        CircleShape shape = new CircleShape();
        shape.setRadius(sizeX); // radius

        // attach shape to body using fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f; // density
        fixtureDef.friction = 0.3f; // friction
        fixtureDef.restitution = 1.0f; // restitution

        // create body associated with stage world
        body = world.getWorld().createBody(bodyDef);

        // attach shape to body
        body.createFixture(fixtureDef);

        // user data for collision interface
        body.setUserData(tag);
        // This bodyDef and fixtureDef are reused below for the legs. The legs are kinematic
        // sensors, so they follow the recorded path without pushing anything.
        body.setFixedRotation(true);

        // initialize state
        history = new Array<Vector2>();
        historyDelays = new Array<Integer>();

        // create leg bodies and fixtures
        legBodies = new Array<Body>();
        // Changing the shared definitions here only affects the leg bodies, because the main body
        // has already been created.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        fixtureDef.isSensor = true;

        for (int i = 0; i < nLegs; i++) {
            bodyDef.position.set(x, y); // body position
            Body legBody = world.getWorld().createBody(bodyDef); // associate with world
            legBody.createFixture(fixtureDef);
            legBody.setUserData(tag);
            legBodies.add(legBody);
            // Each leg's read index into history starts at 0 and begins advancing once enough
            // frames exist.
            historyDelays.add(0);
        }
    }

    /**
     * Nothing runs once defeated, including the off-screen deactivation and the leg trail. After a
     * kick the body and legs are left to the physics world.
     */
    @Override
    public void beforeStep() {
        if (active) {
            if (defeated) {
                // do nothing
            } else {
                // At most one pending action is handled per frame: a wall turn wins over a bounce.
                if (turnRightPending) {
                    turnRightPending = false;
                    body.setLinearVelocity(2.0f, body.getLinearVelocity().y + 0.0f);
                    scorpion.turnRight();

                } else if (turnLeftPending) {
                    turnLeftPending = false;
                    body.setLinearVelocity(-2.0f, body.getLinearVelocity().y + 0.0f);
                    scorpion.turnLeft();

                } else if (bounceLeftPending) {
                    // wait, then bounce to the left
                    bounceTimer -= world.timeStep;

                    // Horizontal and vertical velocity are held at zero until the timer set on
                    // landing runs out, so the scorpion pauses briefly on the floor before
                    // bouncing.
                    if (bounceTimer <= 0) {
                        // The bounce is taller when the player is more than 2 units above the
                        // body.
                        if (NewMaxController.getInstance().getPlayerY() > body.getPosition().y + 2.0f) {
                            body.setLinearVelocity(-2.0f, 8.0f);
                        } else {
                            body.setLinearVelocity(-2.0f, 5.0f);
                        }

                        bounceLeftPending = false;

                    } else {
                        body.setLinearVelocity(0, 0);
                    }
                } else if (bounceRightPending) {
                    bounceTimer -= world.timeStep;

                    if (bounceTimer <= 0) {

                        // The tall bounce to the right uses 10, against 8 for the left.
                        if (NewMaxController.getInstance().getPlayerY() > body.getPosition().y + 2.0f) {
                            body.setLinearVelocity(2.0f, 10.0f);
                        } else {
                            body.setLinearVelocity(2.0f, 5.0f);
                        }

                        bounceRightPending = false;

                    } else {
                        body.setLinearVelocity(0, 0);
                    }
                } else {
                    // keep current velocity
                    body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y + 0.0f);
                }

                // Legs become dynamic so they drop loosely. The defeated flag then freezes all
                // further updates.
                if (kicked) {
                    body.setLinearVelocity(0, 0); // stop movement
                    activate();
                    for (Body legBody : legBodies) {
                        legBody.setType(BodyDef.BodyType.DynamicBody);
                        legBody.resetMassData();
                        legBody.setLinearVelocity(0, 0);
                    }
                    defeated = true;
                }

                // record last position in history
                if (history.size < max) {
                    history.add(new Vector2(body.getPosition()));

                } else {
                    history.get(historyIndex).set(body.getPosition());
                }

                historyIndex++;

                // The write index wraps at max, the same bound the leg read indices wrap at.
                if (historyIndex == max) {
                    historyIndex = 0;
                }

                // update leg position based on recorded history
                for (int i = 0; i < nLegs; i++) {
                    if (history.size > offset * (i + 1)) {
                        Body part = legBodies.get(i);
                        Vector2 v = history.get(historyDelays.get(i));
                        part.setTransform(v, 0);

                        int n = historyDelays.get(i) + 1; // next index

                        if (n >= max) {
                            historyDelays.set(i, 0);
                        } else {
                            historyDelays.set(i, n);
                        }
                    }
                }

                // deactivate once off screen
                if (isOffScreen()) {
                    // On leaving the screen the body is made static again and the legs are stacked
                    // on it. The next on-screen check restarts the movement with the left push.
                    active = false;

                    body.setType(BodyDef.BodyType.StaticBody);
                    body.resetMassData();

                    for (Body legBody : legBodies) {
                        legBody.setLinearVelocity(0, 0);
                        legBody.setTransform(body.getPosition(), 0);
                    }

                    scorpion.requestActive(false);
                }
            }

        } else {
            // activate once on screen
            if (isOnScreen()) {
                active = true;

                body.setType(BodyDef.BodyType.DynamicBody);
                body.resetMassData();
                // Initial push is down and to the left, matching turnLeft below.
                body.setLinearVelocity(-2, -2);
                scorpion.turnLeft();
                scorpion.requestActive(true);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        if ("frame".equals(entityTag.getName()) || "brick".equals(entityTag.getName()) || "sand".equals(entityTag.getName())) {
            // The normal is flipped when contactFlag is false, so the tests below read the same
            // whichever fixture is A.
            Vector2 normal = contact.getWorldManifold().getNormal(); // world manifold normal
            if (!contactFlag) {
                normal.scl(-1.0f);
            }

            // A floor hit (normal pointing straight down) queues a bounce that continues the
            // current horizontal direction. A wall hit from either side queues a turn away from
            // it.
            if (normal.x == 0 && normal.y < -0.99f) {
                if (body.getLinearVelocity().x > 0) {
                    bounceRightPending = true;
                } else {
                    bounceLeftPending = true;
                }
                bounceTimer = MathUtils.random(0.1f, 0.3f);
            } else if (normal.x > 0.99f && normal.y == 0) {
                turnLeftPending = true;

            } else if (normal.x < -0.99f && normal.y == 0) {
                turnRightPending = true;
            }
        } else if ("weapon".equals(entityTag.getName())) {
            // Only the flag is set here. The stop and fall happen in the next beforeStep.
            kicked = true;
        } else if ("snake".equals(entityTag.getName())) {
            // ignore collisions with snake
            contact.setEnabled(false);
        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    /**
     * Contacts with Max and the snake are disabled on every solver pass, so the scorpion never
     * pushes or is pushed by them.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        if ("max".equals(entityTag.getName())) {
            // ignore collisions with Max
            contact.setEnabled(false);
        } else if ("snake".equals(entityTag.getName())) {
            // ignore collisions with snake
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        if ("max".equals(entityTag.getName())) {
            // ignore collisions with Max
            contact.setEnabled(false);
        } else if ("snake".equals(entityTag.getName())) {
            // ignore collisions with snake
            contact.setEnabled(false);
        }
    }

    public void setScorpion(RubberScorpion scorpion) {
        this.scorpion = scorpion;
    }

    // index -1 is the main body, others are legs
    public Vector2 getPosition(int index) {
        // Any index other than -1 must lie in 0 to getLegCount() - 1.
        return (index == -1 ? body : legBodies.get(index)).getPosition();
    }

    public boolean isBouncing() {
        return bounceLeftPending || bounceRightPending;
    }

    /**
     * The flag is read in the next beforeStep, where movement stops and the legs drop.
     */
    public void kick() {
        kicked = true;
        body.setGravityScale(3);
        body.resetMassData();

        SoundManager.getInstance().playSound("audio/kick.wav");
    }

    public int getLegCount() {
        return nLegs;
    }
}
