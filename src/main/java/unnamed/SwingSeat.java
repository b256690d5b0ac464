/*
 * Builds a pendulum from a small kinematic sensor pivot at (x, y) and a dynamic sensor seat
 * hanging from it. The two are tied by a rope joint whose maximum length is 0.1. The seat has
 * gravity scale 10 and linear damping 10. getRopePoint turns fixed points along the seat's local
 * axis into world positions using its current angle. beforeStep shows or hides the linked Swing
 * with visibility.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Swing;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.utils.Array;

public class SwingSeat extends PhysicsActor {
    /**
     * Kinematic, so gravity never moves it; it stays at the anchor.
     */
    private Body pivotBody;
    private Vector2 anchor;
    private RopeJoint ropeJoint;
    private Array<Vector2> ropePoints;
    /**
     * Scratch vector reused by getRopePoint, so each call overwrites the result of the previous
     * one.
     */
    private Vector2 tipPoint;

    enum SwingState {
        stop, swing
    }
    private SwingSeat.SwingState state = SwingState.stop;

    private Swing swing;

    public SwingSeat(PhysicsWorldStage stage, float fx, float fy, float fWidth, float fHeight) {
        super(stage, fx, fy, fWidth, fHeight);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofSwing(this);
        anchor = new Vector2(x, y);

        // create top pivot point
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(anchor);
        bodyDef.angularDamping = 0f;

        // Create shape
        CircleShape shape = new CircleShape();
        shape.setRadius(0.1f);

        // Create fixtureDef
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;

        // Create body
        pivotBody = world.getWorld().createBody(bodyDef);

        // Create fixture in body
        pivotBody.createFixture(fixtureDef);
        pivotBody.setUserData(tag);

        shape.dispose();

        //
        // pendulum
        //
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The seat starts 0.5 below the pivot, and its shape hangs down from its own origin.
        bodyDef.position.set(x, y - 0.5f);
        bodyDef.angularDamping = 0f;

        // Create shape
        PolygonShape polyshape = new PolygonShape();
        // The top edge is at local y 0 and the bottom at −height, so the body origin marks the top
        // of the seat: width 1 and height 2 give corners (−0.5, 0) to (0.5, −2).
        Vector2[] v = {
                new Vector2(-0.5f * width, 0),
                new Vector2(-0.5f * width, -height),
                new Vector2(0.5f * width, -height),
                new Vector2(0.5f * width, 0)
        };
        polyshape.set(v);

        // Create fixtureDef
        fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = polyshape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;

        // Create body
        body = world.getWorld().createBody(bodyDef);

        // Create fixture in body
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        // Strong gravity with high damping makes the seat settle quickly.
        body.setGravityScale(10f);
        body.resetMassData();
        body.setLinearDamping(10f);

        polyshape.dispose();


        // Set size
        size.set(width, height);

        //
        // rope joint between pivot and pendulum
        //
        RopeJointDef ropeJointDef = new RopeJointDef();
        ropeJointDef.bodyA = pivotBody;
        ropeJointDef.bodyB = body;
        ropeJointDef.collideConnected = true;
        // Keeps the seat origin within 0.1 of the pivot origin, so a seat spawned 0.5 below is
        // pulled up to that distance.
        ropeJointDef.maxLength = 0.1f;
        ropeJointDef.localAnchorA.set(0, 0);
        ropeJointDef.localAnchorB.set(0, 0);

        ropeJoint = (RopeJoint) world.getWorld().createJoint(ropeJointDef);

        //
        // setup rope end-points
        //
        tipPoint = new Vector2();
        ropePoints = new Array<>();
        // One point per whole unit down the seat: height 2 gives i from 0 to 2 and local y of
        // −0.5, −1.5 and −2.5.
        for (int i = 0; i < height + 1; i++)
            ropePoints.add(new Vector2(0, -1 * i - 0.5f));
    }

    @Override
    public void beforeStep() {
        // When neither check holds, the Swing keeps its current state.
        if (isOnScreen()) {
            this.swing.requestActive(true);
        } else if (isOffScreen()) {
            this.swing.requestActive(false);
        }
    }

    /**
     * Returns the seat body, not the pivot.
     */
    @Override
    public Body getBody() {
        return body;
    }

    /**
     * Pivot position at creation, returned by reference.
     */
    public Vector2 getAnchor() {
        return anchor;
    }

    public float getAngle() {
        return body.getAngle();
    }

    /**
     * Rotates local point i by the seat angle and adds the seat position. i must lie between 0 and
     * one less than the point count, and the returned shared vector must be copied before the next
     * call.
     */
    public Vector2 getRopePoint(int i) {
        tipPoint.set(ropePoints.get(i));
        tipPoint.rotateRad(body.getAngle());

        tipPoint.x += body.getPosition().x;
        tipPoint.y += body.getPosition().y;

        return tipPoint;
    }

    public void setSwing(Swing swing) {
        this.swing = swing;
    }
}
