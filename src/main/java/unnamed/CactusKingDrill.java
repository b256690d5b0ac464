/*
 * Drives a boss weapon built as a vertical stack of unit-sized kinematic box segments that sweep
 * left and right between two bounds, each with its own sine wobble. beforeStep is a state machine
 * over DrillPhase. A weapon hit, or a hit by a moving skull, knocks out one segment and drops the
 * ones above it; the stack then sinks below the floor, reappears under the player, rises and
 * resumes sweeping. When only one segment is left, the boss is asked to be defeated instead.
 * savedVelocity holds the base horizontal speed that moveBodies adds to every segment, and bodies,
 * angles and hitBody are shared between the phase steps and the contact callbacks.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.CactusKing;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Array;

public class CactusKingDrill extends PhysicsActor {
    enum DrillPhase {
        move, fast_move, relink_body, drill_into_floor, shake_floor, rise_from_floor, defeat
    }
    /**
     * bodies holds the live segments in creation order, lowest first, with footBody last. sensors
     * keeps every segment ever created and never shrinks, so getSensor indexes still reach removed
     * segments.
     */
    private Array<Body> bodies, sensors;
    /**
     * angles has one offset per created segment: +PI/6 at even indices and -PI/6 at odd ones.
     * moveBodies reads it by a segment's current index in bodies, so after a removal the later
     * segments take the offsets of their new slots.
     */
    private Array<Float> angles;
    private CactusKing cactusKing;
    /**
     * The segment chosen by startRelink to be knocked out. It stays set after removal, and
     * onUnfreeze uses it again in the defeat phase.
     */
    private Body hitBody;
    private Body footBody;
    private float minX, maxX;
    private float waitTime;
    /**
     * Set by startRelink and consumed by the first relink_body step, so the knock-out work runs
     * once per hit.
     */
    private boolean relinking = false;
    private DrillPhase phase = DrillPhase.move;
    /**
     * Seconds spent in the current animated phase, used as the wobble angle in moveBodies; reset
     * to 0 when sinking and rising start.
     */
    private float phaseTime = 0;

    public CactusKingDrill(PhysicsWorldStage physicsWorldStage, float x, float y, float width, float height) {
        super(physicsWorldStage, x, y, width, height);
    }
    @Override
    protected void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofCactusKingDrill(this);

        bodies = new Array<Body>();
        sensors = new Array<Body>();
        angles = new Array<Float>();
        BodyDef bodyDef = new BodyDef();
        // Kinematic, so segments move only by the velocities set here and ignore gravity and
        // collisions.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0;

        PolygonShape shape = new PolygonShape();
        // Every segment is a 1x1 box; the same BodyDef and FixtureDef are reused and only the
        // position changes.
        shape.setAsBox(0.5f, 0.5f);

        FixtureDef playerFixture = new FixtureDef();
        playerFixture.shape = shape;
        playerFixture.density = 1f;
        playerFixture.friction = 0f;
        playerFixture.isSensor = false;

        body = world.getWorld().createBody(bodyDef);
        body.createFixture(playerFixture);
        body.setUserData(tag);
        body.setFixedRotation(true);
        sensors.add(body);
        bodies.add(body);
        angles.add(MathUtils.PI / 6);
        // one unit-sized segment per unit of height between the first and the top segment
        for (int i = 1; i < height - 1; ++i) {
            bodyDef.position.set(x, y + 1f * i);
            Body body = world.getWorld().createBody(bodyDef);
            body.createFixture(playerFixture);
            body.setUserData(tag);
            body.setFixedRotation(true);
            body.resetMassData();
            bodies.add(body);
            sensors.add(body);
            if (i % 2 == 0) {
                angles.add(MathUtils.PI / 6);
            } else {
                angles.add(-MathUtils.PI / 6);
            }
        }
        // The last offset follows the loop's parity rule for index height - 1; for height 4 the
        // angles come out +, -, +, -.
        if ((height - 1) % 2 == 0) {
            angles.add(MathUtils.PI / 6);
        } else {
            angles.add(-MathUtils.PI / 6);
        }
        // (height - 2) + 1 puts footBody one unit above the last loop segment, at the top of the
        // stack.
        bodyDef.position.set(x, y + (height - 2f) * 1f + 1f);
        footBody = world.getWorld().createBody(bodyDef);
        footBody.createFixture(playerFixture);
        footBody.setUserData(tag);
        footBody.setFixedRotation(true);
        footBody.resetMassData();
        bodies.add(footBody);
        sensors.add(footBody);
        // The stack starts heading left at the slow speed. Since sin(PI/6) = 0.5, moveBodies(0)
        // gives even segments -3 + 0.75 = -2.25 and odd ones -3 - 0.75 = -3.75.
        savedVelocity.set(-3, 0);
        moveBodies(0);
        // The shape can be disposed here because createFixture copies it into each fixture.
        shape.dispose();

        // size is one segment's 1x1, which setBounds uses to keep a segment's half width inside
        // the bounds.
        size.set(1, 1);
        active = true;
    }

    @Override
    public void beforeStep() {
        if (phase == DrillPhase.move || phase == DrillPhase.fast_move) {
            // one fixed physics step
            phaseTime += 1 / 60f;
            if (bodies.size > 0) {
                // The bottom segment's x decides the bounce. Crossing minX or maxX snaps the whole
                // stack back onto the bound, shakes the floor and reverses direction at the
                // phase's speed: 3 in move, 7 in fast_move.
                if (bodies.get(0).getPosition().x < minX) {
                    NewMaxController.getInstance().onCrash();
                    cactusKing.shakeFloor();
                    setAllX(minX);
                    if (phase == DrillPhase.fast_move) {
                        savedVelocity.set(7, 0);
                    } else {
                        savedVelocity.set(3, 0);
                    }
                } else if (bodies.get(0).getPosition().x > maxX) {
                    NewMaxController.getInstance().onCrash();
                    cactusKing.shakeFloor();
                    setAllX(maxX);
                    if (phase == DrillPhase.fast_move) {
                        savedVelocity.set(-7, 0);
                    } else {
                        savedVelocity.set(-3, 0);
                    }
                } else {
                    // While the player is lower than one unit above footBody, the drill runs in
                    // fast_move; it drops back to move once the player is at or above that height.
                    // Both switches keep the current direction's sign.
                    if (phase == DrillPhase.move && NewMaxController.getInstance().getPlayerY() < footBody.getPosition().y + 1) {
                        phase = DrillPhase.fast_move;
                        if (savedVelocity.x < 0) {
                            savedVelocity.set(-7, 0);
                        } else {
                            savedVelocity.set(7, 0);
                        }
                    } else if (phase == DrillPhase.fast_move && NewMaxController.getInstance().getPlayerY() >= footBody.getPosition().y + 1) {
                        phase = DrillPhase.move;
                        if (savedVelocity.x < 0) {
                            savedVelocity.set(-3, 0);
                        } else {
                            savedVelocity.set(3, 0);
                        }
                    }
                }
                // The wobble advances 1000 degrees per second of phase time; after 0.5 s the
                // argument is 500 degrees, about 8.73 rad.
                moveBodies(phaseTime*MathUtils.degreesToRadians*1000);
            }
        } else if (phase == DrillPhase.relink_body) {
            // First relink step: the hit segment becomes dynamic with sensor fixtures so it falls
            // through everything. It is launched up at 10 and sideways at 4 away from the player's
            // side.
            if (relinking) {
                relinking = false;
                hitBody.setType(BodyType.DynamicBody);
                hitBody.setGravityScale(3f);
                hitBody.resetMassData();
                for (Fixture fixture : hitBody.getFixtureList()) {
                    fixture.setSensor(true);
                }
                if (NewMaxController.getInstance().getPlayerX() < body.getPosition().x) {
                    hitBody.setLinearVelocity(4f, 10f);
                } else {
                    hitBody.setLinearVelocity(-4f, 10f);
                }
                System.out.println("remove body : " + bodies.indexOf(hitBody, true) + " size: " + bodies.size);
                // waitTime restarts so the one-second pause below is measured from the knock-out.
                waitTime = 0;
                savedVelocity.set(0, 0);
                // The size check comes before removal. With only one segment left, nothing is
                // removed and defeat is requested instead.
                if (bodies.size > 1) {
                    // Segments above the hit one become dynamic with solid fixtures, so they drop
                    // under gravity during the pause.
                    for (int i = bodies.indexOf(hitBody, true) + 1; i < bodies.size; ++i) {
                        bodies.get(i).setType(BodyType.DynamicBody);
                        bodies.get(i).setGravityScale(3f);
                        bodies.get(i).resetMassData();
                        for (Fixture fixture : bodies.get(i).getFixtureList()) {
                            fixture.setSensor(false);
                        }
                    }
                    bodies.removeValue(hitBody, true);
                    // If the removed segment was body, body moves to the new lowest segment so
                    // later player-side checks use a live segment.
                    if (hitBody == body && bodies.size > 0) {
                        System.out.println("remove foot body");
                        body = bodies.get(0);
                    }
                } else {
                    cactusKing.requestDefeat();
                    phase = DrillPhase.defeat;
                }
            } else {
                waitTime += 1 / 60f;
                // After about one second of 1/60 steps, every remaining segment turns back to
                // kinematic and heads down at 5 per second.
                if (waitTime > 1) {
                    System.out.println("relink body waitTime: " + waitTime);
                    for (int i = 0; i < bodies.size; ++i) {
                        bodies.get(i).setType(BodyType.KinematicBody);
                        bodies.get(i).resetMassData();
                        bodies.get(i).setLinearVelocity(0, -5);
                    }
                    phaseTime = 0;
                    phase = DrillPhase.drill_into_floor;
                    cactusKing.generateSmoke();
                }
            }
        } else if (phase == DrillPhase.drill_into_floor) {
            phaseTime += 1 / 60f;
            moveBodies(phaseTime*MathUtils.degreesToRadians*1000);
            // Sinking stops once footBody drops below y = -3; then the one-second underground
            // pause begins.
            if (footBody.getPosition().y < -3f) {
                for (Body body : bodies) {
                    body.setLinearVelocity(0f, 0f);
                }
                phase = DrillPhase.shake_floor;
                waitTime = 0;
            }
        } else if (phase == DrillPhase.shake_floor) {
            waitTime += 1 / 60f;
            // After the pause, every segment moves to the player's current x at its own height and
            // starts rising at 5 per second.
            if (waitTime > 1) {
                NewMaxController.getInstance().onCrash();
                cactusKing.shakeFloor();
                for (Body body : bodies) {
                    body.setTransform(NewMaxController.getInstance().getPlayerX(), body.getPosition().y, 0f);
                    body.setLinearVelocity(0f, 5f);
                }
                phase = DrillPhase.rise_from_floor;
                phaseTime = 0;
                cactusKing.generateSmoke();
            }
        } else if (phase == DrillPhase.rise_from_floor) {
            phaseTime += 1 / 60f;
            moveBodies(phaseTime*MathUtils.degreesToRadians*1000);
            // When the bottom segment passes y = 3, the stack snaps into a column one unit apart
            // from y = 3.5; three segments, for example, land at 3.5, 4.5 and 5.5. It then heads
            // toward the player at the slow speed.
            if (bodies.get(0).getPosition().y > 3f) {
                for (int i = 0; i < bodies.size; ++i) {
                    bodies.get(i).setTransform(bodies.get(i).getPosition().x, 3.5f + 1f * i, 0f);
                    bodies.get(i).setLinearVelocity(0f, 0f);
                }
                if (NewMaxController.getInstance().getPlayerX() > body.getPosition().x) {
                    savedVelocity.set(3f, 0f);
                } else {
                    savedVelocity.set(-3f, 0f);
                }
                phase = DrillPhase.move;
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // The callbacks treat fixtureA as the other object's fixture, read through its tag, and
        // fixtureB as the drill segment it touched.
        EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
        if (objectTag == null) {
            return;
        }

        if ("max".equals(objectTag.getName())) {
            contact.setEnabled(false);
        } else if ("weapon".equals(objectTag.getName())) {
            // A weapon knocks out the touched segment. A skull does so only while moving and
            // otherwise passes through.
            startRelink(fixtureB);
        } else if ("skull".equals(objectTag.getName())) {
            SkullEnemy skullMonster = (SkullEnemy)objectTag.getOwner();
            if (skullMonster.isMoving()) {
                startRelink(fixtureB);
            } else {
                contact.setEnabled(false);
            }
        } else if ("frame".equals(objectTag.getName())) {
            // A dynamic segment above y = 3.5, one dropping after a knock-out, passes through
            // frame bodies.
            if (fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody && fixtureB.getBody().getPosition().y > 3.5f) {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
        super.postSolve(contact, contactImpulse);
        EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
        if (objectTag == null) {
            return;
        }
        // Re-applies the max and frame pass-through on every solve of a contact whose other
        // fixture is solid. Weapon and skull hits are handled only in beginContact.
        if (!fixtureA.isSensor()) {
            if ("max".equals(objectTag.getName())) {
                contact.setEnabled(false);
            } else if ("frame".equals(objectTag.getName())) {
                if (fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody && fixtureB.getBody().getPosition().y > 3.5f) {
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
        super.preSolve(contact, manifold);

        EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
        if (objectTag == null) {
            return;
        }
        if (!fixtureA.isSensor()) {
            if ("max".equals(objectTag.getName())) {
                contact.setEnabled(false);
            } else if ("frame".equals(objectTag.getName())) {
                if (fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody && fixtureB.getBody().getPosition().y > 3.5f) {
                    contact.setEnabled(false);
                }
            }
        }
    }

    public void setCactusKing(CactusKing cactusKing) {
        this.cactusKing = cactusKing;
    }

    public Vector2 getSensor(int index) {
        return sensors.get(index).getPosition();
    }

    @Override
    public void onFreeze() {
        // Freezes every segment as static; onUnfreeze makes them kinematic again and restores phase
        // velocities.
        for (int i = 0; i < bodies.size; ++i) {
            bodies.get(i).setType(BodyType.StaticBody);
            bodies.get(i).resetMassData();
        }
    }

    @Override
    public void onUnfreeze() {
        // Only the sinking and rising phases get their vertical velocity back; in the sweeping
        // phases the next moveBodies restores the horizontal speed. In defeat, the last segment is
        // still in bodies, so the loop makes it kinematic and then makes it dynamic again so it
        // keeps falling.
        for (int i = 0; i < bodies.size; ++i) {
            bodies.get(i).setType(BodyType.KinematicBody);
            bodies.get(i).resetMassData();
            if (phase == DrillPhase.drill_into_floor) {
                bodies.get(i).setLinearVelocity(0, -5);
            } else if (phase == DrillPhase.rise_from_floor) {
                bodies.get(i).setLinearVelocity(0, 5);
            } else if (phase == DrillPhase.defeat) {
                hitBody.setType(BodyType.DynamicBody);
                hitBody.setGravityScale(3f);
                hitBody.resetMassData();
            }
        }
    }

    public void startRelink(Fixture fixture) {
        // A relink starts from move, or from fast_move when none is pending. It halts every
        // segment and clears the base speed.
        if ((!relinking && phase == DrillPhase.fast_move) || phase == DrillPhase.move) {
            relinking = true;
            for (int i = 0; i < bodies.size; ++i) {
                bodies.get(i).setLinearVelocity(0, 0);
            }
            savedVelocity.set(0, 0);
            // A hit on footBody knocks out the segment just below it instead, so footBody stays
            // last in bodies while more than one segment remains.
            if (fixture.getBody() == footBody && bodies.size >= 2) {
                hitBody = bodies.get(bodies.size-2);
            } else {
                hitBody = fixture.getBody();
            }
            phase = DrillPhase.relink_body;
        }
    }

    public void setBounds(float minX, float maxX) {
        // With the 1x1 size, bounds 0 and 10 become 0.5 and 9.5, tested against the bottom
        // segment's centre.
        this.minX = minX + 0.5f * size.x;
        this.maxX = maxX + -0.5f * size.x;
    }

    public void moveBodies(float elapsedTime) {
        for (int i = 0; i < bodies.size; ++i) {
            // Each x velocity is the base speed plus 1.5 times the sine of the segment's offset
            // plus elapsedTime. Neighbouring offsets differ by PI/3, so segments sway out of step.
            // The y velocity is kept, so sinking and rising continue under the wobble.
            bodies.get(i).setLinearVelocity(savedVelocity.x + 1.5f * MathUtils.sin(angles.get(i) + elapsedTime), bodies.get(i).getLinearVelocity().y);
        }
    }

    public void setAllX(float x) {
        for (int i = 0; i < bodies.size; ++i) {
            bodies.get(i).setTransform(x, bodies.get(i).getPosition().y, 0);
        }
    }

    /**
     * isDrilling covers sinking and rising, isBusy covers relinking and sinking, and
     * isSpecialPhase is true in every phase except the two sweeping ones.
     */
    public boolean isDrilling() {
        return phase == DrillPhase.drill_into_floor || phase == DrillPhase.rise_from_floor;
    }

    public boolean isBusy() {
        return phase == DrillPhase.drill_into_floor || phase == DrillPhase.relink_body;
    }

    public boolean isSpecialPhase() {
        return phase != DrillPhase.fast_move && phase != DrillPhase.move;
    }

    public float getScaleX() {
        return 1;
    }

    public float getScaleY() {
        return 1;
    }
}
