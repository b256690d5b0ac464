package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;

/** A platform that moves back and forth. */
public class MovingPlatform extends PhysicsActor {

    private float maxX, minX;
    private float waitTimer, waitDuration = 0;

    public MovingPlatform(CameraController stage, float x, float y, float width, float height){
        super(stage, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        BodyDefinition def = new BodyDefinition();
        def.type = BodyDefinition.BodyKind.KinematicBody;
        def.position.set(x, y);
        def.angle = 0;

        PolygonShape shape = new PolygonShape();

        shape.a(width * 0.5f, 0.5f * height);

        FixtureDefinition fx = new FixtureDefinition();
        fx.isSensor = true;
        fx.shape = shape;
        fx.density = 1f;
        fx.friction = 0f;

        body = world.getWorld().a(def);
        body.a(fx);
        body.b(true);
        // Starts moving right at 4 units per second within a range of 2 units either side of the
        // spawn x.
        body.a(4f, 0f);

        minX = x - 2f;
        maxX = x + 2f;
    }

    @Override
    public void onCreate() {
        // Past a bound: snap to it, stop, and wait a random 20 to 40 ticks.
        if(body.b().x < minX){
            body.a(minX, body.b().y, body.c());
            body.a(0f, 0f);
            waitDuration = MathUtil.random(20f, 40f);
            waitTimer = 0;
        }else if(body.b().x > maxX){
            body.a(maxX, body.b().y, body.c());
            body.a(0f, 0f);
            waitDuration = MathUtil.random(20f, 40f);
            waitTimer = 0;
        }else if(body.e().x == 0f){
            waitTimer += 1f;
            if(waitTimer > waitDuration){
                // Exact equality holds because the position was set to the bound itself when
                // stopping.
                if(body.b().x == minX){
                    body.a(4f, 0f);
                }else if(body.b().x == maxX){
                    body.a(-4f, 0f);
                }
            }
        }
    }

    public void setBounds(float left, float right){
        minX = left + (size.x * 0.5f);
        maxX = right - (size.x * 0.5f);
    }

    @Override
    public void onUpdate() {
        // Velocity is saved before the update so onPause can restore it.
        savedVelocity.set(body.e());
        super.onUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        body.a(savedVelocity);
    }
}
