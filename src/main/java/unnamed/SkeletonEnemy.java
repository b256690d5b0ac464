/*
 * Runs a boss-style enemy that patrols around its spawn x, jumps straight up through the level
 * frames at intervals, and drops away when hit. beforeStep drives a three-state machine (attack,
 * jumping, defeat) once per physics step, while the contact callbacks and the onKick and onStomp
 * hooks only set flags (stompHit, landed, jumpCount) that the next beforeStep acts on. The body
 * stays static until it comes on screen, becomes dynamic while active, and turns static again once
 * off screen, with the linked Skeleton sprite switched on and off alongside it.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Skeleton;

/**
 * SkeletonEnemy adds an associated sprite actor and state.
 */
public class SkeletonEnemy extends PhysicsActor {
    /**
     * attack means patrolling and counting toward the next jump, jumping means airborne with
     * fixtures as sensors until a landing is counted, and defeat means falling after a hit with
     * all contacts ignored.
     */
    enum BossState {
        attack,
        defeat,
        jumping
    };

    private Skeleton skeleton;

    private Array<Fixture> fixtures;

    /**
     * Chooses the next jump height: when true the next jump depends on the current height, and
     * when false the next jump is always high.
     */
    private boolean jumpedHigh; // tracks low or high jump
    private BossState state, previousState;
    private float jumpTimer, attackTimer; // jump time, attack time
    /**
     * Counts frame contacts that begin during a jump; the third one counts as the landing.
     */
    private int jumpCount; // track number of frame contacts for jump
    /**
     * Only x is used, as the midpoint where the patrol switches between its left and right halves.
     */
    private Vector2 patrolRange; // spawn position, center of the patrol range
    private float patrolMin, patrolMax, patrolSpeed;
    /**
     * Values of 10 or more are never replaced by the random 2 to 4 second refresh, so 10000 from
     * setInvulnerable(false) keeps the enemy from jumping.
     */
    private float jumpInterval; // time waiting between jumps
    private boolean stompHit; // hit by an attack
    private boolean movingRight;
    private boolean landed;
    private float speed = 1.5f;

    public SkeletonEnemy(PhysicsWorldStage world, float x, float y, float sizeX, float sizeY) {
        super(world, x, y, sizeX, sizeY);
        // reset calls methods on body, so the body must already exist when the superclass
        // constructor returns.
        reset();
    }

    @Override
    public void initBody(float x, float y, float sizeX, float sizeY) {
        // custom body tag
        tag = EntityTag.ofSkeleton(this);

        // define body
        BodyDef bodyDef = new BodyDef(); // body definition
        // Static so the enemy neither falls nor moves before it is first seen; beforeStep makes it
        // dynamic.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0.0f;

        // create shape
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(sizeX * 0.5f, sizeY * 0.5f); // half-width, half-height

        // attach shape to body using fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f; // density
        // Zero friction keeps the patrol velocity set in beforeStep from being slowed by the
        // ground.
        fixtureDef.friction = 0.0f; // friction

        // create body associated with stage world
        body = world.getWorld().createBody(bodyDef);

        // attach shape to body
        body.createFixture(fixtureDef);

        // user data for collision interface
        body.setUserData(tag);
        body.setFixedRotation(true);

        // initialize state
        size.set(sizeX, sizeY);
        body.setGravityScale(20.0f);
        body.resetMassData();
        // Copied because Box2D returns its own position vector, which changes as the body moves.
        patrolRange = new Vector2(body.getPosition());
        // Patrol spans one unit either side of spawn, so a spawn at x = 10 patrols between 9 and
        // 11.
        patrolMin = x - 1;
        patrolMax = x + 1;
    }

    @Override
    public void beforeStep() {
        if (active) {
            if (state == BossState.attack) {
                attackTimer += world.timeStep;
                // The hit is only handled in this state, so a flag set during a jump waits until
                // the enemy has landed.
                if (stompHit) {
                    SoundManager.getInstance().playSound("audio/kick.wav");
                    stompHit = false;
                    state = BossState.defeat;
                    activate();
                    // Velocity is zeroed and gravity raised so the body drops straight down;
                    // defeat makes beginContact ignore further hits.
                    body.setGravityScale(6.0f);
                    body.resetMassData();
                    body.setLinearVelocity(0.0f, 0.0f);

                    skeleton.turnDown();

                } else if (body.getPosition().x < NewMaxController.getInstance().getPlayerX() && movingRight) {
                    skeleton.turnRight();
                } else if (body.getPosition().x > NewMaxController.getInstance().getPlayerX() && !movingRight) {
                    skeleton.turnLeft();
                }

                // adjust velocity for patrol range
                if (movingRight) {
                    // Each overshoot snaps the body back to the edge and reverses its velocity.
                    // The half is chosen at spawn: with spawn 10 and movingRight true, the enemy
                    // bounces between 10 and 11. When it drops below 10 with the player at x = 15,
                    // it turns left and movingRight becomes false, so it then stays in 9 to 10.
                    if (body.getPosition().x > patrolMax) {
                        body.setLinearVelocity(-1.0f * patrolSpeed, 0);
                        body.setTransform(patrolMax, body.getPosition().y, 0);
                    } else if (body.getPosition().x < patrolRange.x) {
                        body.setLinearVelocity(patrolSpeed, 0);
                        body.setTransform(patrolRange.x, body.getPosition().y, 0);

                        if (body.getPosition().x < NewMaxController.getInstance().getPlayerX()) {
                            body.setLinearVelocity(-1.0f * patrolSpeed, 0);
                            movingRight = false;
                        }
                    }
                } else {
                    if (body.getPosition().x < patrolMin) {
                        body.setLinearVelocity(patrolSpeed, 0);
                        body.setTransform(patrolMin, body.getPosition().y, 0);
                    } else if (body.getPosition().x > patrolRange.x) {
                        body.setLinearVelocity(-1.0f * patrolSpeed, 0);
                        body.setTransform(patrolRange.x, body.getPosition().y, 0);

                        if (body.getPosition().x > NewMaxController.getInstance().getPlayerX()) {
                            body.setLinearVelocity(patrolSpeed, 0);
                            movingRight = true;
                        }
                    }
                }

                // change status to jumping for high or low jump
                if (attackTimer > jumpInterval && !skeleton.isAttacking()) {
                    body.setGravityScale(3.0f);
                    body.resetMassData();

                    // After a high jump, the enemy jumps high (18) below y = 6 and low (6)
                    // otherwise; after a low jump it always jumps high. The fixtures turn into
                    // sensors so the body passes up through frames.
                    if (jumpedHigh) {
                        // after a high jump: high jump again when low, otherwise a low jump
                        if (body.getPosition().y < 6.0f) {
                            jumpedHigh = false;

                            for (Fixture fixture : body.getFixtureList()) {
                                fixture.setSensor(true);
                            }

                            body.setLinearVelocity(0, 18.0f);
                        } else {
                            jumpedHigh = false;

                            for (Fixture fixture : body.getFixtureList()) {
                                fixture.setSensor(true);
                            }

                            body.setLinearVelocity(0, 6.0f);
                        }
                    } else {
                        jumpedHigh = true;

                        for (Fixture fixture : body.getFixtureList()) {
                            fixture.setSensor(true);
                        }

                        body.setLinearVelocity(0, 18.0f);
                    }

                    // jumpCount restarts at zero so the landing count in beginContact begins
                    // afresh for this jump.
                    jumpTimer = 0.0f;
                    jumpCount = 0;
                    state = BossState.jumping;
                }
            } else if (state == BossState.jumping) {
                jumpTimer += world.timeStep;

                // landed is set by beginContact on the third frame contact; the fixtures become
                // solid again so the enemy stands on that frame.
                if (landed) {
                    // re-enable collision with all frames
                    for (Fixture fixture : body.getFixtureList()) {
                        fixture.setSensor(false);
                    }
                    landed = false;
                    state = BossState.attack;
                    if (jumpInterval < 10.0f) {
                        jumpInterval = MathUtils.random(2.0f, 4.0f);
                    }
                    // Patrol always resumes moving right, whatever movingRight holds.
                    body.setLinearVelocity(patrolSpeed, 0.0f);
                    attackTimer = 0.0f;
                }
            } else if (state == BossState.defeat) {
                // check if offscreen and disable physics body
                if (isOffScreen()) {
                    body.setType(BodyDef.BodyType.StaticBody);
                    body.resetMassData();
                }
            }

            // check if offscreen and disable physics body
            if (isOffScreen()) {
                active = false;
                skeleton.requestActive(false);

                body.setType(BodyDef.BodyType.StaticBody);
                body.resetMassData();
            }
        } else {
            // activate once on screen
            if (isOnScreen()) {
                active = true;
                skeleton.requestActive(true);

                body.setType(BodyDef.BodyType.DynamicBody);
                body.resetMassData();
                // The initial rightward speed equals the patrolSpeed of 1 that reset sets.
                body.setLinearVelocity(1.0f, 0.0f);
            }
        }
    }

    @Override
    public void onUnfreeze() {
        super.onUnfreeze();
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // The tag on fixtureA's body names the entity being touched; contacts with untagged bodies
        // are ignored.
        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();

        if (entityTag == null) {
            return;
        }

        // After defeat no contact can set stompHit again.
        if (state == BossState.defeat) {
            return;
        }

        String tag = entityTag.getName();
        if ("weapon".equals(tag)) {
            // attack!
            stompHit = true;
        } else if ("skull".equals(tag)) {
            // The owner is cast to SkullEnemy, so any "skull" tag must belong to one; a skull that
            // is not moving does not count as a hit.
            SkullEnemy skullEnemy = (SkullEnemy) entityTag.getOwner();
            if (skullEnemy.isMoving()) {
                stompHit = true;
            }
        } else if ("frame".equals(entityTag.getName())) {
            // get contact normal vector
            Vector2 normal = contact.getWorldManifold().getNormal(); // world manifold normal

            if (!contactFlag) {
                normal.scl(-1.0f);
            }

            // The first two frame contacts of a jump are disabled so the body keeps rising or
            // falling through them; the third marks the landing and stays enabled.
            if (state == BossState.jumping) {
                jumpCount += 1;
                if (jumpCount == 3) {
                    landed = true;
                    contact.setEnabled(true);
                } else {
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        super.endContact(contact);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();

        if (entityTag == null) {
            return;
        }

        // Leaving any solid frame resets gravity to 3 in every state, including the scale of 6 set
        // on defeat.
        if (!fixtureB.isSensor()) {
            if ("frame".equals(entityTag.getName())) {
                body.setGravityScale(3.0f);
                body.resetMassData();
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();

        if (entityTag != null && fixtureB != null) {
            // In attack, every body except frames passes through physically, while beginContact
            // still sees weapons and skulls as hits.
            if (!"frame".equals(entityTag.getName()) && state == BossState.attack) {
                // ignore collisions with everything but frames in attack mode
                contact.setEnabled(false);
            } else if ("frame".equals(entityTag.getName()) && state == BossState.jumping) {
                // collide with frames only after landing while jumping
                if (landed) {
                    contact.setEnabled(true);
                } else {
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();

        if (entityTag == null) {
            return;
        }

        // Same rules as preSolve, but only applied when fixtureB is not a sensor.
        if (!fixtureB.isSensor()) {
            if (!"frame".equals(entityTag.getName()) && state == BossState.attack) {
                // ignore collisions with everything but frames in attack mode
                contact.setEnabled(false);
            } else if ("frame".equals(entityTag.getName()) && state == BossState.jumping) {
                // collide with frames only after landing while jumping
                if (landed) {
                    contact.setEnabled(true);
                } else {
                    contact.setEnabled(false);
                }
            }
        }
    }

    /**
     * Adds sprite actor.
     * Note: size is passed at creation time in stage and stored in PhysicsActor.
     */
    public void setSkeleton(Skeleton enemy) {
        this.skeleton = enemy;
    }

    // returns true if enemy is active or jumping
    public boolean isActive() {
        // Based on state alone, not on the on-screen active flag.
        return state == BossState.attack || state == BossState.jumping;
    }

    // returns true if enemy is jumping
    public boolean isJumping() {
        return state == BossState.jumping;
    }

    // returns true if enemy has been defeated
    public boolean isDefeated() {
        // Falling below y = 0 also counts as defeated, even while the state is still attack or
        // jumping.
        return state == BossState.defeat || body.getPosition().y < 0;
    }

    /**
     * Stunning sets the next jump 5 seconds after the last one began or landed, unless jumps are
     * already suppressed; passing false changes nothing.
     */
    public void setStunned(boolean stunned) {
        if (stunned) {
            if (jumpInterval < 10.0f) {
                jumpInterval = 5.0f;
            }
        }
    }

    /**
     * Returns the enemy to attack, moving right at patrol speed 1 with a 5 second wait before the
     * first jump.
     */
    public void reset() {
        // reset body parts
        if (fixtures == null) {
            fixtures = new Array<>();
        } else if (fixtures.size > 0) {
            fixtures.removeRange(0, fixtures.size - 1);
        }

        setFixturesSolid();

        body.setGravityScale(3.0f);
        body.resetMassData();

        // next jump is a low or high jump depending on height
        jumpedHigh = true;

        stompHit = false;
        movingRight = true;
        state = BossState.attack;
        previousState = state;
        jumpInterval = 5.0f;
        patrolSpeed = 1.0f;
        jumpCount = 0;
    }

    /**
     * Only false has an effect, and it stops further jumps; true leaves the current interval in
     * place.
     */
    public void setInvulnerable(boolean invulnerable) {
        if (!invulnerable) {
            jumpInterval = 10000.0f;
        }
    }

    @Override
    public void onFreeze() {
        super.onFreeze();
    }

    /**
     * The flag is acted on in the next beforeStep, only while in attack state.
     */
    public void onKick() {
        stompHit = true;

        SoundManager.getInstance().playSound("audio/kick.wav");
    }

    /**
     * The hit is handled in the next beforeStep, only while in attack state.
     */
    public void onStomp(Body attackBody) {
        previousState = state;
        stompHit = true;

        SoundManager.getInstance().playSound("audio/stomp.wav");
    }
}
