/*
 * Kinematic sensor box tagged as a vine that switches its linked VineItem on and off with
 * visibility. beforeStep deactivates both once the body is left of the view and activates them
 * while it is on screen. placeBottomAtScreenY moves it vertically and keeps its x.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class MovingPlatform2 extends PhysicsActor {
    private VineItem actor;
    private float baseY = this.body.getPosition().y;

    public MovingPlatform2(PhysicsWorldStage stage, float fx, float fy, float fWidth, float fHeight) {
        super(stage, fx, fy, fWidth, fHeight);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofVine(this);
        // Create bodyDef datum
        BodyDef bodyDef = new BodyDef();
        // Kinematic, so gravity never moves it; its position changes only through setTransform or
        // a velocity set on it.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        // Create shape
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);

        // Create fixtureDef
        FixtureDef fixtureDef = new FixtureDef();
        // A sensor reports overlaps without blocking other bodies.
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
    }

    @Override
    public void beforeStep() {
        // The left-of-view check wins. When neither condition holds, active and the actor's state
        // are left as they were.
        if (isLeftOfView()) {
            this.active = false;

            this.actor.requestActive(false);
        } else {
            if (isOnScreen()) {
                this.active = true;

                this.actor.requestActive(true);
            }
        }
    }

    public void placeBottomAtScreenY(float screenY) {
        // screenY is in pixels at 32 per unit, and the body is centred half its height above it:
        // screenY = 64 with height 1 gives y = 2.5.
        this.body.setTransform(this.body.getPosition().x, screenY / 32.0f + size.y * 0.5f, 0);
    }

    /**
     * Must be called before the first beforeStep, which calls requestActive on this actor.
     */
    public void setActor(VineItem actor) {
        this.actor = actor;
    }
}
