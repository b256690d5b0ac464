/*
 * Switches a cannon on and off with the screen. A static box marks the area, and each step
 * beforeStep compares the on-screen state with active and informs the cannon through
 * requestActive. A cannon flagged always-active is never switched off here, and reactivating it
 * only sets active without calling the cannon. setCannon must be called before the first step,
 * because beforeStep dereferences cannon.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Cannon;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class CannonActivator extends PhysicsActor {
    private Cannon cannon;

    public CannonActivator(PhysicsWorldStage physicsWorldStage, float x, float y, float width, float height) {
        super(physicsWorldStage, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofFrameCannonActivator(this);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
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
    }

    @Override
    public void beforeStep() {
        if (active) {
            // Deactivation on leaving the screen applies only to cannons that are not
            // always-active.
            if (!cannon.isAlwaysActive() && isOffScreen()) {
                active = false;
                cannon.requestActive(false);
            }
        } else {
            if (cannon.isAlwaysActive()) {
                active = true;
            } else if (isOnScreen()) {
                active = true;
                cannon.requestActive(true);
            }
        }
    }

    public void setCannon(Cannon cannon) {
        this.cannon = cannon;
    }
}
