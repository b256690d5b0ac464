/*
 * Runs one skull enemy's Box2D body through four states: walking between horizontal bounds, frozen
 * after a stomp, sliding after a frozen skull is pushed or stomped, and defeated. Contact
 * handlers, onPushed, onStomped, kick and deactivate record requests along with speed and
 * direction, and beforeStep reads them once per step. It then changes the body type, gravity and
 * velocity and tells the Skull view to turn or switch animation. The body is kept static while off
 * screen and made dynamic again, with its saved velocity, once it is on screen. setSkull must be
 * called before beforeStep or any contact runs, since most paths call into the Skull.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Skull;

import java.util.Arrays;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Array;

/**
 * Enemy that walks between bounds, freezes when stomped, and slides when a frozen skull is pushed.
 * Contact callbacks only set flags; beforeStep applies them once per step, so body changes happen
 * outside the physics callbacks.
 */
public class SkullEnemy extends PhysicsActor implements Sensor {
    /**
     * Fixtures this skull currently stands on, added when a supporting contact begins and removed
     * when a ground contact ends; entries are compared by reference, so each fixture appears at
     * most once.
     */
    private Array<Fixture> fixtures;
    private Skull skull;
    private boolean bumpedLeft;
    private boolean bumpedRight;
    private boolean stomped;
    private boolean frozenHit;
    private boolean killRequested;
    /**
     * Seconds spent frozen, counted by beforeStep in fixed 1/60 steps; after more than 4 the skull
     * wakes and attacks again.
     */
    private float frozenTimer;
    private SkullState state;
    private SkullState previousState;
    /**
     * Horizontal speed magnitude. direction holds the sign and is only ever assigned -1 or 1, and
     * the applied velocity is their product, e.g. 2 and -1 give -2.
     */
    private float speed = 2;
    private float direction = 1f;
    /**
     * Limits on the body's center x, checked only in attack state; setBounds narrows them by half
     * the width.
     */
    private float minX = Float.MIN_VALUE;
    private float maxX = Float.MAX_VALUE;

    /**
     * Tags checked for bumps and footing in beginContact; spring is here but not in groundTags, so
     * a spring contact is seen in beginContact but disabled in preSolve.
     */
    public String[] stompTags = new String[]{"frame", "snow",
            "ice", "spring"};
    public String[] groundTags = new String[]{"frame", "snow",
            "ice"};

    /**
     * reset touches body, so body must already be created when the superclass constructor returns.
     */
    public SkullEnemy(PhysicsWorldStage newWorld, float x, float y,
                      float width, float height) {
        super(newWorld, x, y, width, height);
        reset();
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        // The tag becomes the body's user data below, which is how contact handlers identify this
        // body.
        tag = EntityTag.ofSkull(this);

        BodyDef bodyDef = new BodyDef();
        // The body starts static and only becomes dynamic once it is on screen in beforeStep.
        bodyDef.type = BodyDef.BodyType.StaticBody;

        bodyDef.position.set(x, y);
        bodyDef.angle = 0;

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so a width of 2 gives a box 2 units wide.
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        // Zero friction lets the walk velocity set each step in beforeStep carry the body along
        // the ground without being slowed.
        fixtureDef.friction = 0.f;

        body = world.getWorld().createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setFixedRotation(true);
        size.set(width, height);

    }

    @Override
    public void beforeStep() {
        if (active) {

            // In attack state only the first pending request is handled per step, in the order
            // stomp, right bump, left bump, kill; the rest wait for later steps.
            if (state == SkullState.attack_skull) {
                if (stomped) {
                    SoundManager.getInstance().playSound("audio/stomp.wav");
                    stomped = false;
                    state = SkullState.frozen_skull;
                    // Kinematic with zero velocity holds the skull still, unaffected by gravity or
                    // collisions, while frozen.
                    body.setType(BodyDef.BodyType.KinematicBody);
                    body.resetMassData();
                    body.setLinearVelocity(0, 0);
                    frozenTimer = 0;
                    skull.requestSleep();

                } else if (bumpedRight) {
                    bumpedRight = false;
                    direction = -1;
                    // The vertical velocity is kept, so a bump does not stop a fall.
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    skull.turnLeft();
                } else if (bumpedLeft) {
                    bumpedLeft = false;
                    direction = 1;
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    skull.turnRight();
                } else if (killRequested) {
                    killRequested = false;
                    state = SkullState.defeat_skull;
                    activate();
                    // Defeat raises the gravity scale and zeroes velocity so the skull drops;
                    // defeat state then only waits until it is off screen.
                    body.setGravityScale(5);
                    body.resetMassData();
                    body.setLinearVelocity(0, 0);
                    skull.turnDown();
                } else {
                    // Example: with bounds 11 to 19, a skull at x 10.8 moving left is snapped to
                    // 11 and turned right; the velocity test keeps one already heading back inward
                    // from being snapped again.
                    if (body.getPosition().x < minX && body.getLinearVelocity().x < 0) {

                        body.setTransform(minX, body.getPosition().y, 0);
                        direction = 1;
                        skull.turnRight();
                    } else if (body.getPosition().x > maxX && body.getLinearVelocity().x > 0) {

                        body.setTransform(maxX, body.getPosition().y, 0);
                        direction = -1;
                        skull.turnLeft();
                    }

                    // Reapplied every step so the walk speed holds after collisions change the
                    // horizontal velocity.
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                }


            } else if (state == SkullState.defeat_skull) {
                // Once the falling body leaves the screen it stops being active; the off-screen
                // block below then also saves its velocity and makes it static.
                if (isOffScreen()) {
                    active = false;
                }
            } else if (state == SkullState.frozen_skull) {
                if (frozenHit) {
                    SoundManager.getInstance().playSound("audio/stomp.wav");
                    frozenHit = false;
                    state = SkullState.moving_skull;
                    // Becoming dynamic lets the slide use the speed and direction set by onPushed
                    // or onStomped, e.g. 8 and -1 give -8.
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.resetMassData();
                    body.setLinearVelocity(direction * speed, 0);
                    if (direction < 0) {
                        skull.turnLeft();
                    } else {
                        skull.turnRight();
                    }
                    skull.requestRun();
                } else if (killRequested) {
                    killRequested = false;
                    state = SkullState.defeat_skull;
                    activate();
                    body.setGravityScale(5);
                    body.resetMassData();
                    body.setLinearVelocity(0, 0);
                    skull.turnDown();
                } else if (frozenTimer > 4) {
                    state = SkullState.attack_skull;
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.resetMassData();
                    // The woken skull walks toward the player's x position at the normal speed of
                    // 2.
                    if (body.getPosition().x < NewMaxController.getInstance().getPlayerX()) {
                        direction = 1;
                        skull.turnRight();
                    } else {
                        direction = -1;
                        skull.turnLeft();
                    }
                    speed = 2;
                    body.setLinearVelocity(speed * direction, 0);
                    skull.requestWalk();
                } else {
                    // advance by one fixed time step
                    frozenTimer += 1 / 60f;
                }
            } else if (state == SkullState.moving_skull) {
                // A sliding skull reverses on bumps like a walking one but keeps its slide speed.
                if (bumpedRight) {
                    bumpedRight = false;
                    direction = -1;
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    skull.turnLeft();
                } else if (bumpedLeft) {
                    bumpedLeft = false;
                    direction = 1;
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    skull.turnRight();
                } else if (killRequested) {
                    killRequested = false;
                    state = SkullState.defeat_skull;
                    activate();
                    body.setGravityScale(5);
                    body.resetMassData();
                    body.setLinearVelocity(0, 0);
                    skull.turnDown();
                } else if (stomped) {
                    stomped = false;
                    body.setType(BodyDef.BodyType.KinematicBody);
                    body.resetMassData();
                    body.setLinearVelocity(0, 0);
                    state = SkullState.frozen_skull;
                    skull.requestSleep();
                } else if (skull.isFaceLeft() && body.getLinearVelocity().x > 0) {
                    skull.turnRight();
                    direction = 1;
                    speed = 8;
                    body.setLinearVelocity(direction * speed, 0);
                }
            }

            // Runs after the state handling in every active state: the velocity is saved so
            // reactivation can restore it, and a static body is not simulated while off screen.
            if (isOffScreen()) {
                savedVelocity.set(body.getLinearVelocity());
                body.setType(BodyDef.BodyType.StaticBody);
                body.resetMassData();
                skull.requestActive(false);
                active = false;
            }

        } else {
            // Reactivation sets gravity scale 5, recomputes mass for the dynamic body and restores
            // the velocity saved when it left the screen.
            if (isOnScreen()) {
                active = true;
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setGravityScale(5);
                body.resetMassData();
                body.setLinearVelocity(savedVelocity);
                skull.requestActive(true);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // fixtureA is an inherited field read right after super.beginContact; the tag on its body
        // identifies what was touched.
        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        // A defeated skull ignores all further contacts.
        if (state == SkullState.defeat_skull) {
            return;
        }

        if ("weapon".equals(entityTag.getName())) {
            // A weapon hit is deferred to beforeStep as a kill request.
            killRequested = true;

        } else if (Arrays.asList(stompTags).contains(entityTag.getName())) {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!contactFlag) {
                normal.scl(-1);
            }
            // Only an exactly horizontal normal counts as a side bump; any normal with negative y,
            // even a diagonal one, records the touched fixture as support, and any other normal is
            // ignored.
            if (normal.x == -1 && normal.y == 0) {
                bumpedLeft = true;
            } else if (normal.x == 1 && normal.y == 0) {
                bumpedRight = true;
            } else if (normal.y < 0) {
                try {
                    addFixture(fixtureA);
                    if (entityTag.getOwner() instanceof BrickPartition) {
                        ((BrickPartition) entityTag.getOwner()).addSensor(this);
                    }
                } catch (ClassCastException e) {
                    System.out.println(e);
                }

            }
        } else if ("cactus".equals(entityTag.getName())) {
            // Only a cactus owned by a CactusKingDrill matters, and it kills only a sliding skull.
            if (entityTag.getOwner() instanceof CactusKingDrill) {
                if (state == SkullState.moving_skull) {
                    killRequested = true;
                }
            }

        }
    }

    @Override
    public void endContact(Contact contact) {
        super.endContact(contact);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();

        if (entityTag == null || fixtureB.isSensor()) {
            return;
        }

        // Leaving a ground fixture drops it from the support list and restores gravity scale 5, so
        // the skull falls after walking off an edge.
        if (Arrays.asList(groundTags).contains(entityTag.getName())) {
            removeFixture(fixtureA);
            body.setGravityScale(5);
            body.resetMassData();
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null || fixtureB.isSensor()) {
            return;
        }

        // Contacts with anything not tagged frame, snow or ice are disabled before solving, so the
        // skull passes through other bodies while beginContact still records touches from them.
        if (!Arrays.asList(groundTags).contains(entityTag.getName())) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null || fixtureB.isSensor()) {
            return;
        }

        if (!Arrays.asList(groundTags).contains(entityTag.getName())) {
            contact.setEnabled(false);
        }
    }


    public void startMoving(float direction) {
        speed = 2;
        this.direction = direction < 0 ? -1 : 1;
        // The velocity is always +speed here, whatever the direction argument. The stored
        // direction only takes effect on the next velocity update in beforeStep.
        body.setLinearVelocity(speed, 0);
    }

    /**
     * The reference check through indexOfFixture keeps each fixture at most once, even if several
     * contacts with it begin.
     */
    public void addFixture(Fixture fixture) {
        if (indexOfFixture(fixture) == -1) {
            fixtures.add(fixture);
        }
    }

    /**
     * Linear search that compares references, not equals; returns -1 when the fixture is absent.
     */
    public int indexOfFixture(Fixture fixture) {

        for (int i = 0, n = fixtures.size; i < n; i++) {
            if (fixture == fixtures.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removing a fixture that is not stored does nothing.
     */
    public void removeFixture(Fixture fixture) {
        int index = indexOfFixture(fixture);
        if (index > -1) {
            fixtures.removeIndex(index);
        }
    }

    @Override
    public void deactivate() {
        // This turns deactivation into a kill request, so the defeat is applied in beforeStep and
        // never twice.
        if (!killRequested && state != SkullState.defeat_skull) {
            killRequested = true;
        }

    }

    /**
     * Packs the body's left and right edges into x and y of a new vector, e.g. center 5 and width
     * 2 give (4, 6).
     */
    @Override
    public Vector2 getRange() {
        return new Vector2(
                body.getPosition().x - size.x * 0.5f,
                body.getPosition().x + size.x * 0.5f);
    }

    public void setSkull(Skull skull) {
        this.skull = skull;
    }

    /**
     * Converts edge limits into limits on the body's center: minX 10, maxX 20 and width 2 give 11
     * and 19. It reads size, so it must run after initBody.
     */
    public void setBounds(float minX, float maxX) {
        this.minX = minX + size.x * 0.5f;
        this.maxX = maxX - size.x * 0.5f;
    }

    /**
     * Moves the body directly at zero angle, without changing velocity or state.
     */
    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0);
    }


    /**
     * A negative speed sets the direction left and stores the magnitude. The body is stopped until
     * beforeStep next sets the velocity.
     */
    public void setSpeed(float speed) {
        if (speed < 0) {
            direction = -1;
            this.speed = -1.0f * speed;
        } else {
            direction = 1;
            this.speed = speed;
        }

        body.setLinearVelocity(0f, 0f);
    }

    /**
     * attack walks, frozen is kinematic and still, moving slides at speed 8 after a push or stomp,
     * and defeat falls until it is off screen.
     */
    enum SkullState {attack_skull, frozen_skull, moving_skull, defeat_skull};

    /**
     * Empties the support list (libGDX removeRange includes its end index), restores gravity scale
     * 5 and returns to attack state with speed 0, so the skull stands still until setSpeed or
     * startMoving gives it a speed.
     */
    public void reset() {
        if (fixtures == null) {
            fixtures = new Array<Fixture>();
        } else if (fixtures.size > 0) {
            fixtures.removeRange(0, fixtures.size - 1);
        }

        setFixturesSolid();

        body.setGravityScale(5);
        body.resetMassData();
        speed = 0;
        bumpedRight = false;
        bumpedLeft = false;
        stomped = false;
        frozenHit = false;
        state = SkullState.attack_skull;
        previousState = state;
        frozenTimer = 0;
    }


    public boolean isMoving() {
        return state == SkullState.moving_skull;
    }


    public boolean isAttacking() {
        return state == SkullState.attack_skull;
    }

    /**
     * Acts only while frozen: it holds the body kinematic and still again, restarts the frozen
     * countdown and shows the sleep animation again.
     */
    @Override
    public void onUnfreeze() {
        super.onUnfreeze();
        if (state == SkullState.frozen_skull) {
            stomped = false;
            body.setType(BodyDef.BodyType.KinematicBody);
            body.resetMassData();
            body.setLinearVelocity(0, 0);

            frozenTimer = 0;
            skull.requestSleep();
        }
    }

    /**
     * Sets the kill request in any state; defeat state never reads it, so kicking a defeated skull
     * only plays the sound.
     */
    public void kick() {
        killRequested = true;
        SoundManager.getInstance().playSound("audio/kick.wav");
    }

    /**
     * Ignored unless frozen. The slide goes right only if the pusher moves right, so a still
     * pusher sends it left.
     */
    public void onPushed(Body pusher) {
        if (state == SkullState.frozen_skull) {
            frozenHit = true;
            previousState = state;
            speed = 8;
            if (pusher.getLinearVelocity().x > 0) {
                direction = 1;
            } else {
                direction = -1;
            }
        }
    }

    /**
     * Attack and moving states freeze on the next step. A frozen skull slides instead, with its
     * direction taken from its own velocity, which freezing sets to zero, so it normally slides
     * left. The stomp sound plays in every state.
     */
    public void onStomped(Body pusher) {
        previousState = state;
        SoundManager.getInstance().playSound("audio/stomp.wav");
        if (state == SkullState.attack_skull) {
            stomped = true;
        } else if (state == SkullState.frozen_skull) {
            frozenHit = true;
            speed = 8;
            if (body.getLinearVelocity().x > 0) {
                direction = 1;
            } else {
                direction = -1;
            }
        } else if (state == SkullState.moving_skull) {
            stomped = true;
        }

    }

}
