package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.GameActor;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

/**
 * Platform that moves automatically inside constraint bounding box
 *
 */
public class PatrolPlatform extends PhysicsActor {
	
	/**
	 * direction we're moving
	 *
	 */
	enum Direction {
		up, down, left, right
	}

// Fields::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	// movement direction
	private Direction moveDirection;
	
	// movement constraints
	private float upperLimit, lowerLimit, leftLimit, rightLimit;
	
	// reference actor
	protected GameActor actor;
	
	// speed of motion
	private float speed = 2f;
	
	// reusable velocity vector
	private Vector2 velocity = new Vector2();

// Constructor::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	/**
	 * Initialize Box2D body
	 * 
	 * @param world in which body will be created 
	 * @param x x position of body's center
	 * @param y y position of body's center
	 * @param w full width of body
	 * @param h full height of body
	 */
	public PatrolPlatform(PhysicsWorldStage world, float x, float y, float w, float h) {
		
		super(world, x, y, w, h);
	}
	
	@Override
	protected void initBody(float x, float y, float w, float h) {
		
		tag = EntityTag.ofFramePatrolPlatform(this); // tag

		// body definition
		BodyDef bodyDef = new BodyDef();
		// Kinematic so velocity alone moves it; gravity and pushes from other bodies never
		// displace the platform.
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		
		// shape
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, so w=2, h=1 gives a 2 by 1 box centred on (x, y).
		shape.setAsBox(w * 0.5f, h * 0.5f);
		
		// fixture definition
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = .3f;
		
		// body			
		body = world.getWorld().createBody(bodyDef);		
		body.createFixture(fixtureDef);
		body.setUserData(tag);
		
		body.setBullet(true);
		
		// The fixture keeps its own copy of the shape, so the shape can be freed once the fixture
		// exists.
		shape.dispose();
	}

	/**
	 * Per-update check: the limit is compared only on the axis of the current direction, and
	 * crossing it zeroes velocity without reversing.
	 */
	@Override
	public void beforeStep() {

		// stop at limit if necessary 
		if (moveDirection == Direction.down && body.getPosition().y < lowerLimit) {

			body.setLinearVelocity(0, 0);

		} else if (moveDirection == Direction.up && body.getPosition().y > upperLimit) {

			body.setLinearVelocity(0, 0);

		} else if (moveDirection == Direction.left && body.getPosition().x < leftLimit) {

			body.setLinearVelocity(0, 0);

		} else if (moveDirection == Direction.right && body.getPosition().x > rightLimit) {

			body.setLinearVelocity(0, 0);
		}

		// adjust activity
		if (isOffScreen()) {
			
			// Assumes setActor ran first; a null actor fails here on the first update.
			actor.requestActive(false);

		} else if (isOnScreen()) {
			
			actor.requestActive(true);
		}
	}
	
// Self::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	/**
	 * Update velocity based on direction
	 */
	public void refreshVelocity() {

		// Throws if setDirection never matched, since switching on a null enum fails.
		applyVelocity(moveDirection);
	}
	
// Parameters:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	/**
	 * Set direction
	 * 
	 * @param direction
	 */
	public void setDirection(String direction) {
		
		// Only the exact upper-case words match; any other string leaves the direction unchanged.
		if (direction.equals("UP")) {
			
			moveDirection = Direction.up;
			
		} else if (direction.equals("DOWN")) {
			
			moveDirection = Direction.down;
			
		} else if (direction.equals("LEFT")) {
			
			moveDirection = Direction.left;
			
		} else if (direction.equals("RIGHT")) {
			
			moveDirection = Direction.right;
		}
	}

	/**
	 * Set movement limit based on current position
	 * 
	 * @param limit - max offset
	 */
	public void recordLimit(float limit) {

		// Only the limit for the current direction is set, so setDirection must run first; the
		// other three stay 0.
		switch (moveDirection) {
		
		case left:	    leftLimit = body.getPosition().x - limit;
			break;
		case right: 	rightLimit = body.getPosition().x + limit;
			break;
		case down: 		lowerLimit = body.getPosition().y - limit;
			break;
		case up: 		upperLimit = body.getPosition().y + limit;
			break;
		}
	}

	/**
	 * Apply velocity to move platform
	 * 
	 * @param direction
	 */
	private void applyVelocity(Direction direction) {

		switch (direction) {

		// Only one component is written; the other keeps its old value, so a direction change in
		// the same instance keeps the previous axis moving.
		case left:  velocity.x = -speed;
			break;
		case right: velocity.x = speed;
			break;
		case down: 	velocity.y = -speed;
			break;
		case up: 	velocity.y = speed;
			break;
		}
		
		// The shared vector is kept so onUnfreeze can reapply the last velocity.
		body.setLinearVelocity(velocity);
	}
	
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	@Override
	public void onUnfreeze() {
		
		// Velocity is reapplied after the parent pause handling, which may have cleared it.
		super.onUnfreeze();
		
		// restore velocity
		body.setLinearVelocity(velocity);
	}

//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	public void setActor(GameActor actor) {
		
		this.actor = actor;
	}
	
	public void setSpeed(float speed) {
		
		this.speed = speed;
	}
}
