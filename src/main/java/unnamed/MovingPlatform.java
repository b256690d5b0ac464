/*
 * Moves a kinematic sensor box horizontally at speed 4 between minX and maxX, pausing at each end
 * for a random number of steps. When beforeStep finds the body past a bound, it snaps it back,
 * stops it and draws a wait of 20 to 40. While stopped, it counts steps and then sends the body
 * away from the bound it rests on. onFreeze and onUnfreeze carry the velocity across a freeze.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

/** A platform that moves back and forth. */
public class MovingPlatform extends PhysicsActor {

    private float maxX, minX;
    /**
     * waitTimer counts beforeStep calls, not seconds; waitDuration is drawn anew at each bound.
     */
    private float waitTimer, waitDuration = 0;

    public MovingPlatform(PhysicsWorldStage stage, float x, float y, float width, float height){
        super(stage, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);
        def.angle = 0;

        PolygonShape shape = new PolygonShape();

        shape.setAsBox(width * 0.5f, 0.5f * height);

        FixtureDef fx = new FixtureDef();
        fx.isSensor = true;
        fx.shape = shape;
        fx.density = 1f;
        fx.friction = 0f;

        body = world.getWorld().createBody(def);
        body.createFixture(fx);
        body.setFixedRotation(true);
        // Starts moving right at 4 units per second.
        body.setLinearVelocity(4f, 0f);

        // The default range is 2 units either side of the start; setBounds replaces it.
        minX = x - 2f;
        maxX = x + 2f;
    }

    @Override
    public void beforeStep() {
        if(body.getPosition().x < minX){
            body.setTransform(minX, body.getPosition().y, body.getAngle());
            body.setLinearVelocity(0f, 0f);
            waitDuration = MathUtils.random(20f, 40f);
            waitTimer = 0;
        }else if(body.getPosition().x > maxX){
            body.setTransform(maxX, body.getPosition().y, body.getAngle());
            body.setLinearVelocity(0f, 0f);
            waitDuration = MathUtils.random(20f, 40f);
            waitTimer = 0;
        }else if(body.getLinearVelocity().x == 0f){
            waitTimer += 1f;
            // Example: a waitDuration of 25.3 restarts the platform on the 26th step after it
            // stops.
            if(waitTimer > waitDuration){
                if(body.getPosition().x == minX){
                    body.setLinearVelocity(4f, 0f);
                }else if(body.getPosition().x == maxX){
                    body.setLinearVelocity(-4f, 0f);
                }
            }
        }
    }

    public void setBounds(float left, float right){
        // The bounds apply to the centre, so half the width comes off each side. Example: left 0,
        // right 10 and width 2 give minX 1 and maxX 9.
        minX = left + (size.x * 0.5f);
        maxX = right - (size.x * 0.5f);
    }

    @Override
    public void onFreeze() {
        // Velocity is saved before the update so onUnfreeze can restore it.
        savedVelocity.set(body.getLinearVelocity());
        super.onFreeze();
    }

    @Override
    public void onUnfreeze() {
        super.onUnfreeze();
        // Restores the velocity saved in onFreeze after the superclass has resumed.
        body.setLinearVelocity(savedVelocity);
    }
}
