/*
 * Builds a plank hinged to a static pivot by a motorised revolute joint and rocks it between near
 * level and 30 degrees while it is on screen. initBody creates the pivot, a box extending right or
 * left of it according to direction, the joint, and a row of local path points along the plank's
 * middle. beforeStep alternates between two states. In rotating, the motor drives the plank until
 * the angle reaches a limit; in waiting, it holds for a random 1 to 2 seconds, after which the
 * target flips. Leaving the screen freezes the plank as static and notifies the BasculeBridge, and
 * returning restarts it, so setBridge must be called first.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.zensalix.supermaxadventure.actor.BasculeBridge;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class RotatingPlatform extends PhysicsActor
{
	enum PlatformState {
		rotating,
		waiting
	}
	/**
	 * After initBody, body refers to plankBody, so the inherited helpers and getAngle work on the
	 * plank. pivotBody is static.
	 */
	private Body plankBody;
	private BasculeBridge bridge;
	private RevoluteJoint pivotJoint;
	private Body pivotBody;
	private long lastSwitchTime;
	private long waitDuration;
	private float targetAngle;
	private Vector2 scratchPoint;
	private Array<Vector2> pathPoints;
	/**
	 * This initialiser runs after the superclass constructor's call to initBody. initBody does not
	 * touch state, so nothing it sets is lost.
	 */
	private PlatformState state = PlatformState.rotating;

	public void setBridge(final BasculeBridge brg) {
		bridge = brg;
	}

	public RotatingPlatform(final PhysicsWorldStage w, float x, float y, final float wd, final float h,
		final String dir) {
		super(w, x, y, wd, h, dir);
	}
	@Override
	protected void initBody(float x, float y, final float wd, final float h) {
		tag = EntityTag.ofFrameRotatingPlatform(this);
		{
			final BodyDef fxDef = new BodyDef();
			fxDef.type = BodyType.StaticBody;
			fxDef.position.set(x, y);
			fxDef.angle = 0;

			final CircleShape sh = new CircleShape();
			sh.setRadius(0.05f);

			final FixtureDef fd = new FixtureDef();
			fd.isSensor = true;
			fd.shape = sh;
			fd.density = 1;
			fd.friction = 0.3f;
			pivotBody = world.getWorld().createBody(fxDef);
			pivotBody.createFixture(fd);
			sh.dispose();
		}
		{
			final BodyDef fxDef = new BodyDef();
			fxDef.type = BodyType.DynamicBody;
			fxDef.position.set(x, y);
			fxDef.angle = 0;

			// The pivot sits at a top corner of the plank: local (0, 0) is the top-left corner for
			// Right and the top-right corner otherwise, so the plank lies below and beside the
			// hinge.
			final Vector2 vertices[] = new Vector2[4];
			// direction is already set because the superclass constructor stores dir before
			// calling initBody. Any value other than "Right" builds the left-hand plank.
			if ("Right".equals(direction)) {
				vertices[0] = new Vector2(0, 0);
				vertices[1] = new Vector2(0, -1 * h);
				vertices[2] = new Vector2(wd, -1 * h);
				vertices[3] = new Vector2(wd, 0);
				// PI/6 is 30 degrees, which matches the 30.f thresholds that beforeStep checks in
				// degrees.
				targetAngle = MathUtils.PI / 6;
			} else {
				vertices[0] = new Vector2(-wd, 0);
				vertices[1] = new Vector2(-wd, -1 * h);
				vertices[2] = new Vector2(0, -1 * h);
				vertices[3] = new Vector2(0, 0);
				targetAngle = -MathUtils.PI / 6;
			}

			final PolygonShape sh = new PolygonShape();
			sh.set(vertices);

			final FixtureDef fd = new FixtureDef();
			fd.shape = sh;
			fd.density = 1;
			fd.friction = 0.3f;
			plankBody = world.getWorld().createBody(fxDef);
			plankBody.createFixture(fd);
			plankBody.setUserData(tag);
			sh.dispose();
		}

		final RevoluteJointDef cfg = new RevoluteJointDef();
		cfg.bodyA = pivotBody;
		cfg.bodyB = plankBody;
		cfg.collideConnected = false;
		cfg.localAnchorA.set(0.0f, 0.0f);
		cfg.localAnchorB.set(0.f, 0.f);
		cfg.enableMotor = true;
		cfg.maxMotorTorque = 360;
		// Motor speed starts at zero and beforeStep sets it to targetAngle on activation.
		// maxMotorTorque caps the torque the motor can apply to turn or hold the plank.
		cfg.motorSpeed = 0.0f;

		pivotJoint = (RevoluteJoint) world.getWorld().createJoint(cfg);
		size.set(wd, h);
		body = plankBody;

		pathPoints = new Array<>();
		if ("Right".equals(direction)) {
			pathPoints.add(new Vector2(0.5f, -0.5f * h));
			// Example for Right with wd = 3 and h = 1: the first point is (0.5, -0.5), followed by
			// (wd - 1) * 2 = 4 more at x = 1.25, 1.75, 2.25 and 2.75, all at half the plank's
			// depth.
			for (int i=0;i<(wd-1)*2;i++) {
				pathPoints.add(new Vector2(1.25f + i*0.5f, -0.5f * h));
			}
		} else {
			pathPoints.add(new Vector2(-0.5f, -0.5f * h));
			for (int i=0;i<(wd-1)*2;i++) {
				pathPoints.add(new Vector2(-1.25f-i*0.5f, -0.5f * h));
			}
		}
		scratchPoint = new Vector2(0, 0);
	}
	@Override
	public void beforeStep() {
		if (active) {
			if (state == PlatformState.rotating) {
				float angledeg = MathUtils.radiansToDegrees * plankBody.getAngle();
				// Swinging out stops at ±30 degrees. Swinging back (target negative for Right,
				// positive for Left) stops within 0.5 degrees of level, and the direction string
				// picks which return test applies.
				if (("Right".equals(direction) && angledeg <= 0.5f && targetAngle < 0.f)
					|| (angledeg >= 30.f && targetAngle > 0.f)
					|| ("Left".equals(direction) && angledeg >= -0.5f && (targetAngle > 0.f))
					|| (angledeg <= -30.f && (targetAngle < 0.f))) {
					pivotJoint.setMotorSpeed(0.f);
					lastSwitchTime = TimeUtils.millis();
					// Waits a random 1000 to 2000 ms before the next sweep starts.
					waitDuration = MathUtils.random(1000L, 2000L);
					state = PlatformState.waiting;
				}
			} else if (TimeUtils.timeSinceMillis(lastSwitchTime) >= waitDuration) {
				// Flipping the sign reverses the motor. Because targetAngle is ±PI/6, the plank
				// turns at about 0.52 rad/s.
				targetAngle *= -1;
				pivotJoint.setMotorSpeed(targetAngle);
				state = PlatformState.rotating;
			}
			if (isOffScreen()) {
				active = false;
				// The plank stays static while off screen. The else branch makes it dynamic again
				// and restarts the motor once isOnScreen turns true.
				plankBody.setType(BodyType.StaticBody);
				plankBody.resetMassData();
				pivotJoint.setMotorSpeed(0.0f);
				bridge.requestActive(active);
			}
		} else {
			if (isOnScreen()) {
				active = true;
				pivotJoint.setMotorSpeed(targetAngle);
				plankBody.setType(BodyType.DynamicBody);
				plankBody.resetMassData();
				bridge.requestActive(active);
			}
		}
	}
	public float getAngle() {
		return body.getAngle();
	}

	public Vector2 getPathPoint(final int index) {
		Vector2 p = pathPoints.get(index);
		// turn the local point with the plank and move it to the plank's position
		scratchPoint.set(p);
		// The returned point is the shared scratchPoint, so each call overwrites the previous
		// result and callers must copy it to keep it. index must be below pathPoints.size.
		scratchPoint.rotateRad(body.getAngle());
		scratchPoint.x += body.getPosition().x;
		scratchPoint.y += body.getPosition().y;
		return scratchPoint;
	}
}
