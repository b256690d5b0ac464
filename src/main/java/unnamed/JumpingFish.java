/*
 * Drives a linked SwordFish as a fish that leaps out of water and falls back. The actor is a
 * sensor box that starts static and becomes dynamic and is launched upward when it first shows on
 * screen. beforeStep then cycles it through up, down and wait, parking it static below its spawn
 * height and relaunching after a random delay. A weapon contact or onKicked marks it defeated. The
 * next step lets it fall under tripled gravity, and once it is back below the water line it is
 * parked and stays inactive.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SwordFish;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.TimeUtils;

public class JumpingFish extends PhysicsActor {
    /**
     * up means rising after a launch, down means falling after the apex, and wait means parked
     * below waterY until nextActionTime.
     */
    enum JumpPhase {
        up, wait, down
    }

    private SwordFish fish;
    /**
     * Absolute time in TimeUtils.millis() terms at which a waiting fish is relaunched.
     */
    private long nextActionTime;
    private JumpingFish.JumpPhase phase;
    /**
     * Spawn y of the body, recorded in initBody; being below it counts as being in the water.
     */
    private float waterY;
    private boolean defeated = false;
    /**
     * Set by a hit so that the switch to a falling dynamic body happens in beforeStep, outside the
     * contact callback where Box2D's world is locked.
     */
    private boolean kickPending = false;

    public JumpingFish(PhysicsWorldStage stage, float fx, float fy, float fWidth, float fHeight) {
        super(stage, fx, fy, fWidth, fHeight);

        // Starts as up, so the first drop in vertical speed after launch switches it to down.
        this.phase = JumpingFish.JumpPhase.up;
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofSwordFish(this);

        // Create bodyDef datum
        BodyDef bodyDef = new BodyDef();
        // Static until activated; beforeStep turns it dynamic when it first appears on screen.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);

        // Create shape
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);

        // Create fixtureDef
        FixtureDef fixtureDef = new FixtureDef();
        // A sensor reports contacts without pushing other bodies.
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;

        // Create body
        body = world.getWorld().createBody(bodyDef);

        // Create fixture in body
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setAwake(true);

        shape.dispose();

        // The water line is the point where the fish was placed.
        this.waterY = y;
    }

    @Override
    public void beforeStep() {
        if (this.active) {
            if (body.getPosition().y < waterY) {
                // A defeated fish that has fallen back is parked and deactivated, and the inactive
                // branch below never revives it because defeated stays true.
                if (defeated) {
                    body.setType(BodyDef.BodyType.StaticBody);
                    body.resetMassData();
                    this.active = false;
                } else {
                    // On the first step below water after a descent, it freezes and schedules a
                    // relaunch 500 to 1000 ms later: at t = 10000 ms it waits until a time between
                    // 10500 and 11000.
                    if (phase == JumpingFish.JumpPhase.down) {
                        this.nextActionTime = TimeUtils.millis() + MathUtils.random(500, 1000);
                        this.phase = JumpingFish.JumpPhase.wait;
                        body.setType(BodyDef.BodyType.StaticBody);
                    } else if (phase == JumpingFish.JumpPhase.wait) {
                        // When the wait is over it turns dynamic again and shoots up at a random
                        // 14 to 16 units per second.
                        if (TimeUtils.millis() >= nextActionTime) {
                            fish.turnUp();

                            float temp = MathUtils.random(14f, 16f);
                            body.setType(BodyDef.BodyType.DynamicBody);
                            body.resetMassData();
                            body.setLinearVelocity(0, temp);
                            this.phase = JumpingFish.JumpPhase.up;
                        }
                    }
                }
            } else {
                // Above water, the first step with downward velocity while rising is the apex, so
                // the fish dives.
                if (body.getLinearVelocity().y < 0 && phase == JumpPhase.up) {
                    fish.diveDown();
                    this.phase = JumpingFish.JumpPhase.down;
                }
            }

            // A hit was registered during contact handling. Making the body dynamic with gravity
            // scale 3 lets the already stopped fish drop quickly.
            if (kickPending) {
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setGravityScale(3f);
                kickPending = false;
                defeated = true;
            }

            // Off screen it is parked and the fish is hidden. An undefeated fish is relaunched by
            // the else branch when it comes back on screen.
            if (isOffScreen()) {
                this.active = false;
                body.setType(BodyDef.BodyType.StaticBody);
                body.resetMassData();
                this.fish.requestActive(false);
            }
        } else {
            // Activation launches at the same 14 to 16 units per second; the phase is left as it
            // was.
            if (!defeated && isOnScreen()) {
                this.active = true;
                body.setType(BodyDef.BodyType.DynamicBody);
                body.resetMassData();
                float temp = MathUtils.random(14f, 16f);
                body.setLinearVelocity(0, temp);

                // start
                this.fish.requestActive(true);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // Reads the tag on the body of fixtureA, a field the superclass provides; untagged bodies
        // are ignored.
        EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
        if (tag == null)
            return;

        String name = tag.getName();

        // Weapon hit: it stops, shows the fish turned down and defeated, and queues the fall for
        // the next beforeStep.
        if (!defeated && "weapon".equals(name)) {
            this.body.setLinearVelocity(0, 0);
            this.fish.turnDown();
            this.fish.defeated();
            defeated = true;
            kickPending = true;
            SoundManager.getInstance().playSound("audio/kick.wav");
        } else if (!defeated && "max".equals(name)) {
            NewMaxController.getInstance().isInvincible();
        }
    }

    @Override
    public void endContact(Contact contact) {
        super.endContact(contact);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);
    }

    public void setFish(SwordFish fish) {
        this.fish = fish;
    }

    /**
     * Same effect as a weapon contact; once defeated it does nothing, so the sound and fish calls
     * happen at most once.
     */
    public void onKicked() {
        if (!defeated) {
            this.body.setLinearVelocity(0, 0);
            this.fish.turnDown();
            this.fish.defeated();
            defeated = true;
            kickPending = true;
            SoundManager.getInstance().playSound("audio/kick.wav");
        }
    }
}
