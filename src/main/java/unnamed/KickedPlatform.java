/*
 * Drives a kinematic platform, tagged as a cannon bullet, that drifts with restOffset as its
 * velocity until kicked or stomped, then drops under gravity. beforeStep parks it as a stopped
 * static body while off-screen and brings it back when on-screen or when the activator's owner is
 * always active. It calls activator.requestActive on each switch, except when reactivating for an
 * always-active owner. Every contact is disabled in beginContact, preSolve and postSolve, so it
 * never collides physically. setActivator must be called before the first step, because beforeStep
 * and isOffScreen use activator.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

public class KickedPlatform extends PhysicsActor {
    enum KickStage {
        attack, defeat
    }

    private KickStage attackStage;
    private KickStage stage;
    private boolean kicked;

    private CannonBulletProjectile activator;

    /**
     * Used as a velocity, not a position: the drift applied on reset, on reactivation and after
     * unfreezing.
     */
    private Vector2 restOffset;

    public KickedPlatform(PhysicsWorldStage physicsWorldStage, float x, float y, float width, float height) {
        super(physicsWorldStage, x, y, width, height);
        resetState();
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofCannonBullet(this);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);

        FixtureDef playerFixture = new FixtureDef();
        playerFixture.isSensor = false;
        playerFixture.shape = shape;
        playerFixture.density = 1f;
        playerFixture.friction = 0.3f;

        body = world.getWorld().createBody(bodyDef);
        body.createFixture(playerFixture);
        body.setUserData(tag);
        body.setFixedRotation(true);

        shape.dispose();
        size.set(width, height);

        restOffset = new Vector2(0, 0);
    }

    @Override
    public void beforeStep() {
        if (active) {
            // A kick or stomp takes effect on the next step in the attack stage. The body turns
            // dynamic with gravity scale 4 and is stopped so it drops straight down. It then moves
            // to defeat, so further kicks do nothing until resetState.
            if (stage == KickStage.attack && kicked) {
                body.setType(BodyType.DynamicBody);
                body.setGravityScale(4f);
                body.resetMassData();
                activate();
                body.setLinearVelocity(0, 0);
                stage = KickStage.defeat;
            }

            // Off-screen, the body becomes static and stopped, staying in place until it is shown
            // again.
            if (isOffScreen()) {
                active = false;
                body.setType(BodyType.StaticBody);
                body.resetMassData();
                body.setLinearVelocity(0, 0);
                activator.requestActive(false);
            }
        } else {
            // Reactivation makes the body kinematic again with the drift velocity; only the
            // on-screen case notifies the activator.
            if (activator.isOwnerAlwaysActive()) {
                active = true;
                body.setType(BodyType.KinematicBody);
                body.resetMassData();
                body.setLinearVelocity(restOffset);
            } else if (isOnScreen()) {
                active = true;
                body.setType(BodyType.KinematicBody);
                body.resetMassData();
                body.setLinearVelocity(restOffset);
                activator.requestActive(true);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        contact.setEnabled(false);
    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
        contact.setEnabled(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
        contact.setEnabled(false);
    }

    public void setActivator(CannonBulletProjectile activator) {
        this.activator = activator;
    }

    public void setRestOffset(Vector2 restOffset) {
        // The values are copied, so later changes to the caller's vector do not alter the drift;
        // resetState then applies it.
        this.restOffset.set(restOffset);
        resetState();
    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0);
    }

    @Override
    public void onFreeze() {
        // The rest velocity is stored before the base pause logic, so onUnfreeze brings back the
        // drift even if the platform had been stopped.
        savedVelocity.set(restOffset);
        super.onFreeze();
    }

    @Override
    public void onUnfreeze() {
        super.onUnfreeze();
        body.setLinearVelocity(savedVelocity);
    }

    public void resetState() {
        stage = KickStage.attack;
        kicked = false;
        // Returns to the attack stage with the drift velocity and solid fixtures, without changing
        // the body type.
        body.setLinearVelocity(restOffset);
        setFixturesSolid();
    }

    @Override
    protected boolean isOffScreen() {
        // With an always-active owner, being off-screen counts only when the platform is left of
        // the player and moving left; one off-screen to the right keeps running.
        if (super.isOffScreen()) {
            if (activator.isOwnerAlwaysActive()) {
                if (body.getPosition().x < NewMaxController.getInstance().getPlayerX() && body.getLinearVelocity().x < 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void onStomped(Body attacker) {
        // Both stomp and kick only set kicked; the fall itself is applied in beforeStep.
        attackStage = stage;
        kicked = true;
        SoundManager.getInstance().playSound("audio/stomp.wav");
    }

    public void onKicked() {
        kicked = true;
        SoundManager.getInstance().playSound("audio/kick.wav");
    }
}
