package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class ShuttlePlatform extends PhysicsActor {

    private float speed;
    private float distance;
    private Vector2 velocity;
    private Vector2 direction4;
    private float pauseTime;
    private float topLimit;
    private float bottomLimit;
    private float leftLimit;
    private float rightLimit;
    private float pauseTimer;
    /**
     * Each tick moves by velocity times this fixed step and advances the pause timer by the same
     * amount.
     */
    private float stepSize = .015f;

    enum MoveState {
        stop, up_down, down_up, left_right, right_left
    }

    private MoveState state = MoveState.stop;

    public ShuttlePlatform(PhysicsWorldStage stage, float x, float y, float width, float height){
        super(stage, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofFrameShuttle(this);
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);

        PolygonShape shape = new PolygonShape();

        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fx = new FixtureDef();
        fx.shape = shape;
        fx.density = 1f;
        fx.friction = 0.5f;

        body = world.getWorld().createBody(def);
        body.createFixture(fx);
        body.setUserData(tag);
        body.setFixedRotation(true);

        shape.dispose();
    }

    @Override
    public void beforeStep() {
        switch (state) {
            case stop:
                // pauseTime is counted in step units, so a pauseTime of 1 lasts about 67 ticks.
                pauseTimer += stepSize;
                if(pauseTimer > pauseTime) {
                    // The direction is reversed each time a pause ends, including the first,
                    // because the initial state is stop.
                    direction4.scl(-1);
                    velocity.set(direction4).scl(speed);
                    
                    if(direction4.x > 0) {
                        state = MoveState.left_right;
                    } else if(direction4.x < 0) {
                        state = MoveState.right_left;
                    } else if(direction4.y > 0) {
                        state = MoveState.down_up;
                    } else if(direction4.y < 0) {
                        state = MoveState.up_down;
                    }
                }
                break;
            default:
                // The body is moved by setting its position directly, not through its velocity.
                body.setTransform(body.getPosition().x + (velocity.x * stepSize), body.getPosition().y + (velocity.y * stepSize), body.getAngle());
                // Overshooting a limit snaps the body back onto it and starts a pause.
                if(body.getPosition().x < leftLimit) {
                    state = MoveState.stop;
                    pauseTimer = 0;
                    body.setTransform(leftLimit, body.getPosition().y, body.getAngle());
                    velocity.set(0, 0);
                } else if(body.getPosition().x > rightLimit) {
                    state = MoveState.stop;
                    pauseTimer = 0;
                    body.setTransform(rightLimit, body.getPosition().y, body.getAngle());
                    velocity.set(0, 0);
                } else if(body.getPosition().y < bottomLimit) {
                    state = MoveState.stop;
                    pauseTimer = 0;
                    body.setTransform(body.getPosition().x, bottomLimit, body.getAngle());
                    velocity.set(0, 0);
                } else if(body.getPosition().y > topLimit){
                    state = MoveState.stop;
                    pauseTimer = 0;
                    body.setTransform(body.getPosition().x, topLimit, body.getAngle());
                    velocity.set(0, 0);
                }
                break;
        }
    }

    public void setDirection(String movement) {
        direction4 = new Vector2(0,0);

        if("U_D".equals(movement)) {
            direction4.set(0, -1);
        } else if("D_U".equals(movement)) {
            direction4.set(0, 1);
        } else if("L_R".equals(movement)) {
            direction4.set(1, 0);
        } else if("R_L".equals(movement)) {
            direction4.set(-1,0);
        } else {
            System.out.println("Direction is not set");
        }
        // Needs setSpeed called first, since velocity is created there.
        velocity.set(direction4.x * speed, direction4.y * speed);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        velocity = new Vector2(0,0);
    }

    public void setPauseTime(float pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * Needs setDirection and the body first. Example: L_R at x=3 with distance 5 gives limits 3 to
     * 8 and a fixed y.
     */
    public void setDistance(float distance) {
        this.distance = distance;
        if(direction4.x == 0) {
            if (direction4.y == -1) {
                topLimit = body.getPosition().y;
                bottomLimit = body.getPosition().y - Math.abs(direction4.y) * distance;
            } else {
                topLimit = body.getPosition().y + Math.abs(direction4.y) * distance;
                bottomLimit = body.getPosition().y;
            }
            leftLimit = body.getPosition().x;
            rightLimit = body.getPosition().x;
        } else {
            if (direction4.x == -1) {
                leftLimit = body.getPosition().x - Math.abs(direction4.x) * distance;
                rightLimit = body.getPosition().x;
            } else {
                leftLimit = body.getPosition().x;
                rightLimit = body.getPosition().x + Math.abs(direction4.x) * distance;
            }
            topLimit = body.getPosition().y;
            bottomLimit = body.getPosition().y;
        }
    }

    public Vector2 getVelocity() {
        return velocity;
    }
}
