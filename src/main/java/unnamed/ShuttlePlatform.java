/*
 * Moves a kinematic box back and forth along one axis by setting its position directly, pausing at
 * each end. Set-up order matters: setSpeed creates the velocity vector, setDirection needs it and
 * sets moveDirection, and setDistance needs moveDirection and the body's position to fix the
 * limits from the start point. beforeStep begins in the stop state; once the pause time has
 * passed, it reverses moveDirection, rebuilds velocity and picks a moving state. Each moving step
 * then shifts the body by velocity times stepSize until a limit is passed, where the body is
 * clamped and stopped again.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class ShuttlePlatform extends PhysicsActor {

    private float speed;
    private float distance;
    private Vector2 velocity;
    private Vector2 moveDirection;
    private float pauseTime;
    private float topLimit;
    private float bottomLimit;
    private float leftLimit;
    private float rightLimit;
    private float pauseTimer;
    /**
     * A fixed amount added per step, used both for the pause timer and for movement; at speed 2
     * each step moves 0.03 units.
     */
    private float stepSize = .015f;

    enum MoveState {
        stop, up_down, down_up, left_right, right_left
    }

    /**
     * Starts stopped, so the first movement waits for one pauseTime.
     */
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
                pauseTimer += stepSize;
                if(pauseTimer > pauseTime) {
                    // Each pause ends by reversing moveDirection and rebuilding velocity from it
                    // and speed.
                    moveDirection.scl(-1);
                    velocity.set(moveDirection).scl(speed);
                    
                    // x is checked before y; the chosen state only selects the moving branch,
                    // since the default case treats all four alike.
                    if(moveDirection.x > 0) {
                        state = MoveState.left_right;
                    } else if(moveDirection.x < 0) {
                        state = MoveState.right_left;
                    } else if(moveDirection.y > 0) {
                        state = MoveState.down_up;
                    } else if(moveDirection.y < 0) {
                        state = MoveState.up_down;
                    }
                }
                break;
            default:
                // Moves by explicit transform; the body's own velocity is never set here, and
                // getVelocity exposes the intended motion instead.
                body.setTransform(body.getPosition().x + (velocity.x * stepSize), body.getPosition().y + (velocity.y * stepSize), body.getAngle());
                // Only the first limit passed, in this order, is handled per step; it snaps the
                // body onto the limit, zeroes velocity and restarts the pause timer. Example: a
                // leftLimit of 3 and a position of 2.98 give a position of 3.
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

    /**
     * Must come after setSpeed, which creates velocity. U_D, D_U, L_R and R_L pick a unit
     * direction; any other string leaves it zero and prints a message.
     */
    public void setDirection(String movement) {
        moveDirection = new Vector2(0,0);

        if("U_D".equals(movement)) {
            moveDirection.set(0, -1);
        } else if("D_U".equals(movement)) {
            moveDirection.set(0, 1);
        } else if("L_R".equals(movement)) {
            moveDirection.set(1, 0);
        } else if("R_L".equals(movement)) {
            moveDirection.set(-1,0);
        } else {
            System.out.println("Direction is not set");
        }
        velocity.set(moveDirection.x * speed, moveDirection.y * speed);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        velocity = new Vector2(0,0);
    }

    public void setPauseTime(float pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * Needs setDirection first. The limits run from the current position by distance along the
     * chosen axis, while both limits on the other axis sit at the position. Example: a body at
     * (4,2) with L_R and distance 6 gives leftLimit 4, rightLimit 10, and top and bottom 2.
     */
    public void setDistance(float distance) {
        this.distance = distance;
        if(moveDirection.x == 0) {
            if (moveDirection.y == -1) {
                topLimit = body.getPosition().y;
                bottomLimit = body.getPosition().y - Math.abs(moveDirection.y) * distance;
            } else {
                topLimit = body.getPosition().y + Math.abs(moveDirection.y) * distance;
                bottomLimit = body.getPosition().y;
            }
            leftLimit = body.getPosition().x;
            rightLimit = body.getPosition().x;
        } else {
            if (moveDirection.x == -1) {
                leftLimit = body.getPosition().x - Math.abs(moveDirection.x) * distance;
                rightLimit = body.getPosition().x;
            } else {
                leftLimit = body.getPosition().x;
                rightLimit = body.getPosition().x + Math.abs(moveDirection.x) * distance;
            }
            topLimit = body.getPosition().y;
            bottomLimit = body.getPosition().y;
        }
    }

    public Vector2 getVelocity() {
        // Returns the field itself, so changes made by the caller alter the platform's motion.
        return velocity;
    }
}
