/*
 * Runs a snail enemy's Box2D body. Stomps turn a walking snail into a shell held static, kicks or
 * a second stomp send the shell sliding at speed 10, and weapon hits or deactivate make it fall.
 * With wings, an upward force equal to its scaled gravity lets it hover while it reverses between
 * ceiling and floor contacts or vertical bounds. onStomped, onKicked, loseWings, deactivate and
 * the contact handlers set state and flags; beforeStep then changes the body type and velocity and
 * notifies the SnailBase view. The body is static while off screen and becomes dynamic when back
 * in view, unless it is a resting shell.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SnailBase;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Array;

/**
 * Snail enemy with the states snail, shell, moving_shell and falling, plus an optional wing mode
 * that hovers and moves up and down. Contacts only set flags, and beforeStep applies them once per
 * step.
 */
public class SnailEnemy extends PhysicsActor implements Sensor {
    /**
     * The view notified of every change; setSnail must be called before beforeStep or any contact
     * runs.
     */
    SnailBase snail;
    /**
     * Ground fixtures under a wingless snail, each held at most once by reference.
     */
    Array<Fixture> fixtures;
    boolean bumpedLeft;
    boolean bumpedRight;
    /**
     * Wing-mode flags set when a frame or spring is hit above or below; beforeStep then reverses
     * the vertical motion.
     */
    boolean hitCeiling;
    boolean landed;
    /**
     * Requests the knock-off handled in beforeStep: zero velocity, gravity scale 5 and the
     * hit-from-bottom animation.
     */
    boolean hitFromBelow;
    boolean hitByPlayer;
    boolean kicked;
    boolean wasActivated;
    private boolean hasWings;
    /**
     * Upward force applied every active step: zero without wings, otherwise gravity scale ×
     * -gravity.y × mass, which cancels the body's scaled gravity.
     */
    private Vector2 wingForce = new Vector2(0, 0);
    /**
     * Multiplied by velocityX and velocityY, which hold signs or multipliers, e.g. velocityX -1
     * and speed 2 give -2.
     */
    float speed = 2;
    float velocityX = 0;
    float velocityY = 0;
    /**
     * Limits on the body's center, set by setBounds and enforced only in snail state.
     */
    float minX = Float.MIN_VALUE;
    float maxX = Float.MAX_VALUE;
    float maxY = Float.MAX_VALUE;
    float minY = Float.MIN_VALUE;
    private SnailState state;
    private SnailState previousState;

    /**
     * reset touches body, so body must already be created when the superclass constructor returns.
     */
    public SnailEnemy(PhysicsWorldStage newWorld, float x, float y,
                      float width, float height) {
        super(newWorld, x, y, width, height);
        reset();
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofSnail(this);

        BodyDef bodyDef = new BodyDef();
        // Static until first seen on screen, when beforeStep's inactive branch makes it dynamic.
        bodyDef.type = BodyDef.BodyType.StaticBody;

        bodyDef.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.friction = 0;

        body = world.getWorld().createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setFixedRotation(true);

        // Box2D copies the shape into the fixture when it is created, so the shape can be freed
        // here.
        shape.dispose();


    }

    @Override
    public void beforeStep() {
        if (active) {

            // Only one of the bump, stomp, knock and kick branches runs per step, and other
            // pending flags wait. Example: velocityX -1 flips to 1, so with speed 2 the body moves
            // at 2; a snail past minX is also snapped back to minX.
            if (bumpedLeft || (state == SnailState.snail && body.getPosition().x < minX)) {
                bumpedLeft = false;
                velocityX *= -1;
                body.setLinearVelocity(velocityX * speed, body.getLinearVelocity().y);
                if (state == SnailState.snail && body.getPosition().x < minX) {
                    body.setTransform(minX, body.getPosition().y, 0);
                }
                snail.hitLeftBrick();
            } else if (bumpedRight || (state == SnailState.snail && body.getPosition().x > maxX)) {

                bumpedRight = false;
                velocityX *= -1;
                body.setLinearVelocity(velocityX * speed, body.getLinearVelocity().y);
                if (state == SnailState.snail && body.getPosition().x > maxX) {
                    body.setTransform(maxX, body.getPosition().y, 0);
                }

                snail.hitRightBrick();
            } else if (hitByPlayer) {
                hitByPlayer = false;
                if (previousState == SnailState.snail && state == SnailState.shell) {
                    body.setType(BodyDef.BodyType.StaticBody);
                } else if (previousState == SnailState.shell && state == SnailState.moving_shell) {
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.setLinearVelocity(new Vector2(velocityX * speed, 0));
                } else if (previousState == SnailState.moving_shell && state == SnailState.shell) {
                    body.setType(BodyDef.BodyType.StaticBody);
                }
                snail.hitByPlayer();
            } else if (hitFromBelow) {
                SoundManager.getInstance().playSound("audio/kick.wav");
                hitFromBelow = false;
                activate();
                body.setGravityScale(5);
                body.resetMassData();
                body.setLinearVelocity(0, 0);
                snail.hitFromBottom();
            } else if (kicked && previousState == SnailState.shell && state == SnailState.moving_shell) {
                kicked = false;
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setLinearVelocity(new Vector2(velocityX * speed, 0));
            }

            // Applied every active step because Box2D clears forces after each step; it is zero
            // without wings.
            body.applyForce(wingForce, body.getWorldCenter(), true);

            if (hasWings) {
                // A ceiling hit or rising past maxY sends the snail down at speed; a landing or
                // dropping below minY sends it up. The position is clamped only in snail state.
                if (hitCeiling || (state == SnailState.snail && body.getPosition().y > maxY)) {
                    velocityY = -1;
                    body.setLinearVelocity(body.getLinearVelocity().x, velocityY * speed);
                    if (state == SnailState.snail && body.getPosition().y > maxY) {
                        body.setTransform(body.getPosition().x, maxY, 0);
                    }
                    hitCeiling = false;
                } else if (landed || (state == SnailState.snail && body.getPosition().y < minY)) {
                    velocityY = 1;
                    body.setLinearVelocity(body.getLinearVelocity().x, velocityY * speed);
                    if (state == SnailState.snail && body.getPosition().y < minY) {
                        body.setTransform(body.getPosition().x, minY, 0);
                    }
                    landed = false;
                }
            }

            if (isOffScreen()) {
                active = false;
                body.setType(BodyDef.BodyType.StaticBody);
                // A snail off screen above y 0 is only paused; one at or below 0 is removed.
                if (body.getPosition().y > 0) {
                    snail.requestActive(false);
                } else {
                    snail.requestRemove();
                }
            }

        } else {
            if (isOnScreen()) {
                active = true;
                snail.requestActive(true);
                // A resting shell stays static on screen until a kick or stomp makes it slide.
                if (state != SnailState.shell) {
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.resetMassData();
                    body.setLinearVelocity(velocityX * speed, velocityY * speed);
                    if (body.getLinearVelocity().x > 0) {
                        snail.turnRight();
                    } else {
                        snail.turnLeft();
                    }

                    if (hasWings) {
                        // Recomputed after the mass reset above because a static body's mass is
                        // zero, so a force computed in spreadWings before activation would be
                        // zero.
                        wingForce.set(0, body.getGravityScale() * -1.0f * world.gravity.y * body.getMass());
                    }
                }

            } else {
                // Bumps are dropped while off screen, so no stale reversal fires on return.
                bumpedLeft = false;
                bumpedRight = false;
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {

        // After the swap, fixtureA is the other body's fixture and fixtureB is this snail's, so
        // touches on this snail's sensor fixture are ignored.
        boolean firstBodyMine = isFirstBodyMine(contact);
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (firstBodyMine) {
            fixtureA = contact.getFixtureB();
            fixtureB = contact.getFixtureA();
        }

        if (fixtureB.isSensor()) {
            return;
        }

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        String entityName = entityTag.getName();

        if ("snake".equals(entityName) || "cannon_bullet".equals(entityName)) {
            // Box2D's world normal points from fixture A to fixture B; negating it when this
            // snail's body is not first makes it point toward the other body, so negative x means
            // the other body is on the left.
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!isFirstBodyMine(contact)) {
                normal.scl(-1);
            }

            // A sliding shell passes through a solid snake or bullet. Otherwise side contacts
            // bump, and a contact with negative normal y is disabled.
            if (!fixtureA.isSensor() && isMovingShell()) {
                contact.setEnabled(false);
            } else if (normal.x < 0) {
                bumpedLeft = true;
            } else if (normal.x > 0) {
                bumpedRight = true;
            } else if (normal.y < 0) {
                contact.setEnabled(false);
            }
        } else if ("cannon_bullet".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("snail".equals(entityName)) {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!isFirstBodyMine(contact)) {
                normal.scl(-1);
            }

            SnailEnemy otherSnail = (SnailEnemy) entityTag.getOwner();

            // Struck by another snail's solid sliding shell, this snail loses its wings and is
            // knocked off.
            if (!fixtureA.isSensor() && otherSnail.isMovingShell()) {

                hasWings = false;
                wingForce.set(0, 0);

                hitFromBelow = true;
                SoundManager.getInstance().playSound("audio/kick.wav");
            } else {

                if (isMovingShell()) {
                    contact.setEnabled(false);
                } else if (normal.x < 0) {
                    bumpedLeft = true;
                } else if (normal.x > 0) {
                    bumpedRight = true;
                } else if (normal.y < 0) {
                    contact.setEnabled(false);
                }
            }

        } else if ("item".equals(entityName)) {
            // Items never block the snail.
            contact.setEnabled(false);

        } else if ("frame".equals(entityName) || "spring".equals(entityName)) {

            // Frames and springs are solid. Side contacts bump, with a kick sound for a sliding
            // shell. A touch from above knocks a wingless snail down or sends a winged one
            // downward, and one from below is ground or a landing.
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!firstBodyMine) {
                normal.scl(-1);
            }

            if (normal.x < 0) {
                bumpedLeft = true;
                if (state == SnailState.moving_shell) {
                    SoundManager.getInstance().playSound("audio/kick.wav");
                }
            } else if (normal.x > 0) {
                bumpedRight = true;
                if (state == SnailState.moving_shell) {
                    SoundManager.getInstance().playSound("audio/kick.wav");
                }
            } else if (normal.y > 0) {
                if (!hasWings) {
                    hitFromBelow = true;
                } else {
                    hitCeiling = true;
                }
            } else if (normal.y < 0) {
                if (!hasWings) {
                    try {
                        addFixture(fixtureA);
                        if (entityTag.getOwner() instanceof BrickPartition) {
                            ((BrickPartition) entityTag.getOwner()).addSensor(this);
                        }
                        // Landing turns velocityX into a unit sign (0 becomes 1) and zeroes
                        // vertical speed, e.g. -3 becomes -1 and the body moves at -2 with speed
                        // 2.
                        velocityX = velocityX < 0 ? -1 : 1;
                        body.setLinearVelocity(velocityX * speed, 0);
                    } catch (ClassCastException e) {
                        System.out.println(e);
                    }
                } else {
                    landed = true;
                }
            }
        } else if ("weapon".equals(entityName)) {
            // A weapon hit makes the snail fall once; later weapon contacts are ignored.
            if (state != SnailState.falling) {
                state = SnailState.falling;
                hasWings = false;
                wingForce.set(0, 0);

                hitFromBelow = true;
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        boolean firstBodyMine = isFirstBodyMine(contact);
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (firstBodyMine) {
            fixtureA = contact.getFixtureB();
            fixtureB = contact.getFixtureA();
        }

        if (fixtureB.isSensor()) {
            return;
        }

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        String entityName = entityTag.getName();

        // A wingless snail leaving a frame or spring drops it from its support list and gets
        // gravity scale 5.
        if ("frame".equals(entityName) || "spring".equals(entityName)) {

            if (!hasWings) {
                removeFixture(fixtureA);
                body.setGravityScale(5);
                body.resetMassData();
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        boolean firstBodyMine = isFirstBodyMine(contact);
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (firstBodyMine) {
            fixtureA = contact.getFixtureB();
            fixtureB = contact.getFixtureA();
        }

        if (fixtureB.isSensor()) {
            return;
        }

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        String entityName = entityTag.getName();

        // Contacts with the listed enemies, bullets and items are disabled before solving, so they
        // never push this snail, while beginContact still sees each touch; other tags, such as
        // frames and springs, stay solid.
        if ("snake".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("snail".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("spider".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("spine_worm".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("sword_fish".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("cannon_bullet".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("item".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("brick".equals(entityName)) {

        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        boolean firstBodyMine = isFirstBodyMine(contact);
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (firstBodyMine) {
            fixtureA = contact.getFixtureB();
            fixtureB = contact.getFixtureA();
        }

        if (fixtureB.isSensor()) {
            return;
        }

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }

        String entityName = entityTag.getName();

        if ("snake".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("snail".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("spider".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("spine_worm".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("sword_fish".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("cannon_bullet".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("item".equals(entityName)) {
            contact.setEnabled(false);
        } else if ("brick".equals(entityName)) {
            contact.setEnabled(false);
        }
    }

    /**
     * Stores only the multipliers; they take effect on the next activation, bump or kick, e.g.
     * (-1, 0) with speed 2 gives (-2, 0) on activation.
     */
    public void setVelocity(Vector2 velocity) {

        velocityX = velocity.x;
        velocityY = velocity.y;


    }

    public void setSnail(SnailBase originSnail) {
        snail = originSnail;
    }

    /**
     * Keeps each fixture at most once, compared by reference.
     */
    public void addFixture(Fixture fixture) {
        if (indexOfFixture(fixture) == -1) {
            fixtures.add(fixture);
        }
    }

    /**
     * Linear search by reference; returns -1 when the fixture is absent.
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

    /**
     * Switches to falling and queues the knock-off only the first time; later calls do nothing.
     */
    @Override
    public void deactivate() {
        if (state != SnailState.falling) {
            state = SnailState.falling;
            hitFromBelow = true;
        }
    }

    /**
     * Packs the body's left and right edges into x and y, e.g. center 5 and width 2 give (4, 6).
     */
    @Override
    public Vector2 getRange() {
        return new Vector2(
                body.getPosition().x - size.x * 0.5f,
                body.getPosition().x + size.x * 0.5f);
    }


    public boolean isMovingShell() {
        return (state == SnailState.moving_shell);
    }

    public boolean isSnail() {
        return state == SnailState.snail;
    }

    /**
     * Takes maxY before minY and turns edges into center limits, e.g. maxY 10 and height 2 give 9,
     * and minY 0 gives 1. It reads size, so it must run after initBody.
     */
    public void setBounds(float minX, float maxX, float maxY, float minY) {
        this.minX = minX + size.x * 0.5f;
        this.maxX = maxX - size.x * 0.5f;
        this.maxY = maxY - size.y * 0.5f;
        this.minY = minY + size.y * 0.5f;

    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0);
    }

    /**
     * The force depends on the current gravity scale and mass, so beforeStep recomputes it on
     * activation; with gravity.y -10 and scale 8 it is 80 times the mass, upward.
     */
    public void spreadWings() {

        wingForce.set(0, body.getGravityScale() * -1.0f * world.gravity.y * body.getMass());
        hasWings = true;

    }

    /**
     * Clears the support list (libGDX removeRange includes its end index), sets gravity scale 8
     * and returns to a walking snail at speed 2; hasWings, wingForce and the velocity multipliers
     * keep their values.
     */
    public void reset() {
        if (fixtures == null) {
            fixtures = new Array<Fixture>();
        } else if (fixtures.size > 0) {
            fixtures.removeRange(0, fixtures.size - 1);
        }

        setFixturesSolid();

        body.setGravityScale(8);
        body.resetMassData();

        speed = 2;
        bumpedLeft = false;
        bumpedRight = false;
        hitCeiling = false;
        landed = false;
        hitFromBelow = false;
        hitByPlayer = false;
        kicked = false;
        wasActivated = false;
        state = SnailState.snail;
        previousState = state;


    }

    /**
     * A winged snail first becomes a still, walking snail at gravity scale 8; either way
     * hitFromBelow is set, so the snail is knocked off whether or not it had wings.
     */
    public void loseWings() {
        if (hasWings) {
            hitByPlayer = false;
            hasWings = false;
            body.setLinearVelocity(0, 0);
            body.setGravityScale(8);
            body.resetMassData();

            wingForce.set(0, 0);
            snail.lostWings();
            state = SnailState.snail;
        }
        hitFromBelow = true;
    }

    /**
     * kicked is set in any state, but only a shell starts sliding, at speed 10 in the pusher's x
     * direction; a still or left-moving pusher sends it left.
     */
    public void onKicked(Body pusher) {
        kicked = true;
        if (state == SnailState.shell) {
            previousState = state;
            state = SnailState.moving_shell;
            body.setGravityScale(8);
            body.resetMassData();
            if (pusher.getLinearVelocity().x > 0) {
                velocityX = 1;
                speed = 10;
            } else {
                velocityX = -1;
                speed = 10;
            }
            SoundManager.getInstance().playSound("audio/kick.wav");
        }
    }

    /**
     * Each stomp moves a wingless snail through snail, then shell, then moving shell, then back to
     * shell. A winged snail in snail state skips that change, and the wing block below turns it
     * into a walking snail instead.
     */
    public void onStomped(Body pusher) {
        hitByPlayer = true;
        previousState = state;

        if (!hasWings && state == SnailState.snail) {
            state = SnailState.shell;
        } else if (state == SnailState.shell) {
            state = SnailState.moving_shell;
            body.setGravityScale(8);
            body.resetMassData();

            if (pusher.getLinearVelocity().x > 0) {
                velocityX = 1;
                speed = 10;
            } else {
                velocityX = -1;
                speed = 10;
            }
        } else if (state == SnailState.moving_shell) {
            state = SnailState.shell;
        }

        // Losing wings overrides any state change above and clears hitByPlayer, so beforeStep does
        // not apply a shell transition.
        if (hasWings) {
            hitByPlayer = false;
            hasWings = false;
            body.setLinearVelocity(0, 0);
            body.setGravityScale(8);
            body.resetMassData();

            wingForce.set(0, 0);
            snail.lostWings();
            state = SnailState.snail;
        }

        SoundManager.getInstance().playSound("audio/stomp.wav");
    }

    enum SnailState {
        snail,
        shell,
        moving_shell,
        falling
    }

}
