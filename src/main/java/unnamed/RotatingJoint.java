package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.JointBrick;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;

/**
 * Body rotating around a pivot together with its attached frame
 *
 */
public class RotatingJoint extends PhysicsActor {
	
	/**
	 * Rotation phase.
	 *
	 */
	enum RotationState {
		
		/**
		 * Alternates between waiting for waitTime updates and turning at rotationSpeed.
		 */
		waiting, rotating
	}
	
	/**
	 * Setup
	 * 
	 * @param world
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param leftBlockCount
	 * @param bottomBlockCount
	 * @param rightBlockCount
	 * @param topBlockCount
	 */
	public RotatingJoint(PhysicsWorldStage world, float x, float y, float w, float h, int leftBlockCount, int bottomBlockCount, int rightBlockCount,
			int topBlockCount) {
		
		super(world, x, y, w, h);
		
		// initBody is empty; all bodies are built here after the parent constructor.
		buildBodies(x, y, w, h, leftBlockCount, bottomBlockCount, rightBlockCount, topBlockCount);
		
		state = RotationState.waiting;
		
		waitCounter = 0;
		
		lastAngle = 0;
	}

//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::	
	
	private JointBrick joint;
	
	/**
	 * Two kinematic frame bodies share the pivot's position; beforeStep copies the pivot angle to
	 * them each update.
	 */
	private Body bodyA, bodyB;
	
	private Vector2 pivot;
	
	private Array<Vector2> offsets;
	
	private float rotationAngle, rotationSpeed;
	
	private float waitTime, maxAngle, minAngle;
	
	private RotationState state;
	
	private float waitCounter, lastAngle;
	
//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	public void buildBodies(float x, float y, float w, float h, int leftBlockCount, int bottomBlockCount, int rightBlockCount, int topBlockCount) {
		
		tag = EntityTag.ofFrameRotatingJoint(this);
		
		// pivot body definition
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0;
		
		// pivot body shape
		CircleShape pivotShape = new CircleShape();
		// Small sensor circle at the pivot that only carries angle and angular velocity.
		pivotShape.setRadius(0.25f);
		
		// create specs
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;
		fixtureDef.shape = pivotShape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = .3f;
		
		// pivot body
		body = world.getWorld().createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(tag);
		
		// temporary array of vertices for shape
		Vector2[] vertices = { new Vector2(), new Vector2(), new Vector2(), new Vector2() };
		
		// replicate definition for physics platforms
		BodyDef bodyDef2 = new BodyDef();
		bodyDef2.type = BodyType.KinematicBody;
		bodyDef2.position.set(x, y);
		bodyDef2.angle = 0;
		
		// create shape for horizontal framework
		if (leftBlockCount + rightBlockCount > 0) {

			// Horizontal bar spans left and right blocks, e.g. left 2, right 1, w 1 gives x from
			// -2.5 to 1.5.
			vertices[0].set((-0.5f - leftBlockCount) * w, (-0.5f) * h);
			vertices[1].set((-0.5f - leftBlockCount) * w, (0.5f) * h);
			vertices[2].set((0.5f + rightBlockCount) * w, (0.5f) * h);
			vertices[3].set((0.5f + rightBlockCount) * w, (-0.5f) * h);
			
		} else {

			// With no horizontal blocks a quarter-size square keeps the polygon valid.
			vertices[0].set((-0.25f) * w, (-0.25f) * h);
			vertices[1].set((-0.25f) * w, (0.25f) * h);
			vertices[2].set((0.25f) * w, (0.25f) * h);
			vertices[3].set((0.25f) * w, (-0.25f) * h);
		}
		
		// shape
		PolygonShape shape2 = new PolygonShape();
		shape2.set(vertices);
		
		// specs for the frame bodies
		FixtureDef fixtureDef2 = new FixtureDef();
		fixtureDef2.shape = shape2;
		fixtureDef2.density = 1.0f;
		fixtureDef2.friction = .3f;
		
		// create object representing horizontal part of the frame
		bodyA = world.getWorld().createBody(bodyDef2);
		bodyA.createFixture(fixtureDef2);
		bodyA.setUserData(tag);
		
		// create vertices for second body
		if (topBlockCount + bottomBlockCount > 0) {

			vertices[0].set((-0.5f) * w, (-0.5f - bottomBlockCount) * h);
			vertices[1].set((-0.5f) * w, (0.5f + topBlockCount) * h);
			vertices[2].set((0.5f) * w, (0.5f + topBlockCount) * h);
			vertices[3].set((0.5f) * w, (-0.5f - bottomBlockCount) * h);
			
			// handle empty regions
			if (topBlockCount == 0) {
				
				// With no top blocks the bar ends at 0.25h rather than 0.5h; if both counts are
				// zero the outer else applies.
				vertices[1].set(-0.5f * w, 0.25f * h);
				vertices[2].set(0.5f * w, 0.25f * h);
				
			} else if (bottomBlockCount == 0) {
				
				vertices[0].set(-0.5f * w, -0.25f * h);
				vertices[3].set(0.5f * w, -0.25f * h);
			}
			
		} else {
			
			vertices[0].set((-0.25f) * w, (-0.25f) * h);
			vertices[1].set((-0.25f) * w, (0.25f) * h);
			vertices[2].set((0.25f) * w, (0.25f) * h);
			vertices[3].set((0.25f) * w, (-0.25f) * h);
		}
		
		// replace shape
		PolygonShape shape3 = new PolygonShape();
		// A new shape since shape2 is still in use until disposal below.
		shape3.set(vertices);
		
		// update definition for second body
		fixtureDef2.shape = shape3;
		fixtureDef2.density = 1.0f;
		fixtureDef2.friction = .3f;
		
		// vertical part of the frame
		bodyB = world.getWorld().createBody(bodyDef2);
		bodyB.createFixture(fixtureDef2);
		bodyB.setUserData(tag);
		
		// Fixtures hold copies, so all three shapes can be freed.
		pivotShape.dispose();
		shape2.dispose();
		shape3.dispose();
		
//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		
		pivot = new Vector2();
		
		offsets = new Array<Vector2>();
		
		// Offset 0 is the pivot block, then left, bottom, right, top in block units.
		offsets.add(new Vector2());
		
		for (int i = 0; i < leftBlockCount; i++) {
			
			offsets.add(new Vector2((i + 1) * -1, 0));
		}
		
		for (int i = 0; i < bottomBlockCount; i++) {
			
			offsets.add(new Vector2(0, (i + 1) * -1));
		}
		
		for (int i = 0; i < rightBlockCount; i++) {
			
			offsets.add(new Vector2((i + 1) * 1, 0));
		}
		
		for (int i = 0; i < topBlockCount; i++) {
			
			offsets.add(new Vector2(0, (i + 1) * 1));
		}
		
		// Size is the longest arm in blocks, e.g. counts 2, 0, 3, 1 give 3 by 3.
		float longestArm = Math.max(Math.max(leftBlockCount, rightBlockCount), Math.max(topBlockCount, bottomBlockCount));
		
		this.size.set(longestArm, longestArm);
	}
	
	@Override
	public void initBody(float x, float y, float w, float h) {
		
		
	}
	
	@Override
	public void beforeStep() {
		
		// both frame bodies follow the pivot's angle
		bodyB.setTransform(bodyB.getPosition(), body.getAngle());
		bodyA.setTransform(bodyA.getPosition(), body.getAngle());
		
		if (state == RotationState.rotating) {

			// In oscillation with nonzero minAngle, passing through zero after starting elsewhere
			// also pauses, so a swing stops at the centre as well as at each end.
			if (minAngle != 0f && body.getAngle() < 0.001f && body.getAngle() > -0.001f && lastAngle != 0f
					|| body.getAngle() > maxAngle || body.getAngle() < minAngle) {

				// put in waiting state
				if (body.getAngle() > maxAngle) {

					// Clamps overshoot so the equality test before the next turn holds.
					body.setTransform(body.getPosition(), maxAngle);

				} else if (body.getAngle() < minAngle) {

					body.setTransform(body.getPosition(), minAngle);
				}

				state = RotationState.waiting;

				waitCounter = 0f;

				body.setAngularVelocity(0f);
			}

		} else {

			// Counts updates, not seconds.
			waitCounter += 1f;

			if (waitCounter > waitTime) {

				// Reverses only when resting exactly at a limit; after a centre stop the direction
				// carries on.
				if (body.getAngle() == maxAngle || body.getAngle() == minAngle) {

					rotationSpeed *= -1f;
				}

				body.setAngularVelocity(rotationSpeed);

				state = RotationState.rotating;

				lastAngle = body.getAngle();
			}
		}

		if (isOffScreen()) {

			joint.requestActive(false);

		} else if (isOnScreen()) {

			joint.requestActive(true);
		}
	}

//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	/**
	 * Current rotation
	 * 
	 * @return angle
	 */
	public float getAngle() {
		
		return body.getAngle();
	}
	
	/**
	 * Location of each block in relation to actor's origin
	 * 
	 * @param i
	 * @return {@link Vector2}
	 */
	public Vector2 getOffset(int i) {
		
		// Reuses one vector, so the returned value is overwritten by the next call.
		pivot.set(offsets.get(i));
		// The body angle is in radians, so the radian form of rotate is used.
		pivot.rotateRad(body.getAngle());
		pivot.x += (body.getPosition().x);
		pivot.y += (body.getPosition().y);

		return pivot;
	}
	
//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::	
	
	/**
	 * Rotation limit in degrees
	 * 
	 * @param rotationAngle
	 */
	public void setRotationAngle(float rotationAngle) {
		
		this.rotationAngle = rotationAngle;
	}
	
	/**
	 * Calculate
	 * 
	 * @param degreesPerSecond
	 */
	public void setRotationSpeed(float degreesPerSecond) {
		
		// convert to radians
		rotationSpeed = degreesPerSecond * MathUtils.degreesToRadians;
	}
	
	/**
	 * Number of updates to wait between rotations
	 * 
	 * @param ticks
	 */
	public void setWaitTime(float ticks) {
		
		// setRotationMode must follow setRotationAngle, since it reads rotationAngle.
		waitTime = ticks;
	}
	
	/**
	 * Setup rotation behavior
	 * 
	 * @param mode
	 */
	public void setRotationMode(String mode) {
		
		if ("Oscillation".equals(mode)) {
			
			// Plus or minus 180 give a half-turn on one side instead of a full turn.
			if (rotationAngle == 180) {
				
				minAngle = 0;
				maxAngle = MathUtils.PI;
				
			} else if (rotationAngle == -180) {
				
				minAngle = -MathUtils.PI;
				maxAngle = 0;
				
			} else {
				
				minAngle = -Math.abs(rotationAngle) * MathUtils.degreesToRadians;
				maxAngle = Math.abs(rotationAngle) * MathUtils.degreesToRadians;
			}
			
		} else if ("Loop".equals(mode)) {
			
			// Loop never hits a limit, so it turns without stopping.
			maxAngle = Float.MAX_VALUE;
			minAngle = -Float.MAX_VALUE;
		}
	}

//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	public void setJoint(JointBrick joint) {
		
		this.joint = joint;
	}
	
//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::	
	
	@Override
	public void onUnfreeze() {
		
		// Resumes even if paused while waiting, leaving the rotating state unchanged.
		super.onUnfreeze();
		
		// resume rotation
		body.setAngularVelocity(rotationSpeed);
	}
}
