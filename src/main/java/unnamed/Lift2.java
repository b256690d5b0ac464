/*
 * Drives a kinematic box platform that a map object sets up with a direction and an optional
 * range. configure reads those properties, places travel limits around the body's current position
 * and sets a constant velocity. beforeStep then runs before each physics step: one-way lifts wrap
 * between y 0 and y 15, and back-and-forth lifts reverse once they pass their limits. It also
 * toggles the linked actor as the lift leaves or enters the screen. The body must exist before
 * configure, setSpeed only has an effect if called before configure, and setActor must be called
 * before the first step.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.maps.MapProperties;

public class Lift2 extends PhysicsActor{
	/**
	 * up and down travel one way and wrap around; the paired values bounce between limits, and the
	 * first word names the first heading (up_down starts upward, left_right starts rightward).
	 */
	enum Direction {
		up, down, left_right, right_left, up_down, down_up;
	}
	protected GameActor actor;
	private Vector2 startPosition;
	private Direction moveDirection;
	/**
	 * Only setBounds fills these four limits, and only for the bouncing directions; one-way lifts
	 * leave them at zero.
	 */
	private float upperLimit;
	private float lowerLimit;
	private float leftLimit;
	private float rightLimit;
	//速度
	private float speed = 2f;
	
	private Vector2 velocity = new Vector2(); //基准速度
	
	public Lift2(PhysicsWorldStage cameraController, float worldX, float worldY,float vWidth, float vHeight) {
		super(cameraController, worldX, worldY, vWidth, vHeight);
	}

	@Override
	protected void initBody(float worldX, float worldY, float vWidth,float vHeight) {
		this.tag = EntityTag.ofFrameLift2(this);
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(worldX, worldY);

		PolygonShape shape = new PolygonShape();
		// setAsBox takes half-extents, so the box is vWidth by vHeight, centred on the body
		// origin.
		shape.setAsBox(vWidth * 0.5f, vHeight * 0.5f);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;

		body = world.getWorld().createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(tag);
		body.setFixedRotation(true);
		// createFixture copies the shape, so the shape can be disposed once the fixture exists.
		shape.dispose();
	}
	
	@Override
	public void beforeStep() {
		if (moveDirection == Direction.down) {
			// Example with height 2: once the centre reaches y -1 its top is at 0, and the lift
			// jumps to y 16 so its bottom rests at 15 and it keeps descending.
			if (body.getPosition().y + getHeight() * 0.5f <= 0) {
				body.setTransform(body.getPosition().x, 15f + getHeight() * 0.5f, 0);
			}
		} else if (moveDirection == Direction.up) {
			// Mirror of the case above: when the bottom rises past 15, the lift reappears with its
			// top at y 0.
			if (body.getPosition().y - getHeight() * 0.5f > 15f) {
				body.setTransform(body.getPosition().x, -getHeight() * 0.5f, 0);
			}
		} else if (moveDirection == Direction.up_down || moveDirection == Direction.down_up) {
			// Example: a start at y 5 with range 2 gives limits 3 and 7; the velocity flips once
			// the centre is outside them.
			if (body.getPosition().y > upperLimit || body.getPosition().y < lowerLimit) {
				reverseVelocity();
			}
		} else if (moveDirection == Direction.left_right || moveDirection == Direction.right_left) {
			if (body.getPosition().x < leftLimit || body.getPosition().x > rightLimit) {
				reverseVelocity();
			}
		}
		// When neither check holds, requestActive is not called this step.
		if (isOffScreen()) {
			actor.requestActive(false);
		} else if (isOnScreen()) {
			actor.requestActive(true);
		}
	}
	
	/**
	 * Both components are negated, so an axis that was zero stays zero; the vector is pushed to
	 * the body because a kinematic body only moves at the velocity it is given.
	 */
	private void reverseVelocity() {
		velocity.x = -velocity.x;
		velocity.y = -velocity.y;
		body.setLinearVelocity(velocity);
	}

	/**
	 * setBounds needs the direction and range, and applyVelocity reads the speed field, so
	 * setSpeed must come before this call to change the default of 2.
	 */
	public void configure(MapProperties properties) {
		moveDirection = parseDirection(properties);
		float range = parseRange(properties);
		setBounds(moveDirection,range);
		applyVelocity(moveDirection);
	}
	
	private Direction parseDirection(MapProperties properties) {
		// The value is compared exactly with each code; a value that matches none leaves
		// moveDirection as it was.
		Object dir =  properties.get("Dir");
		if (dir.equals("UP")) {
			this.moveDirection = Direction.up;
		}else if (dir.equals("DOWN")) {
			this.moveDirection = Direction.down;
		}else if (dir.equals("U_D")) {
			this.moveDirection = Direction.up_down;
		}else if (dir.equals("D_U")) {
			this.moveDirection = Direction.down_up;
		}else if (dir. equals("L_R")) {
			this.moveDirection = Direction.left_right;
		}else if (dir.equals("R_L")) {
			this.moveDirection = Direction.right_left;
		}
		return this.moveDirection;
	}
	
	private float parseRange(MapProperties properties) {
		Object value = properties.get("Range");
		if (value == null) {
			return 0;
		} else {
			// The property is cast to a string and parsed, e.g. "3" gives 3 units each way from
			// the start.
			return Float.parseFloat((String) value);
		}
	}

	/**
	 * The limits are centred on the body's position at the moment of this call.
	 */
	private void setBounds(Direction moveDirection,float range) {
		switch (moveDirection) {
			case right_left:
			case left_right:
				leftLimit = body.getPosition().x - range;
				rightLimit = body.getPosition().x + range;
				break;
			case up_down:
			case down_up:
				upperLimit = body.getPosition().y + range;
				lowerLimit = body.getPosition().y - range;
				break;
			default:
				break;
		}
	}

	private void applyVelocity(Direction moveDirection) {
		// Each case writes one component; the other keeps the zero the vector was created with.
		switch (moveDirection) {
			case right_left:
				velocity.x = -speed;
				break;
			case left_right:
				velocity.x = speed;
				break;
			case down_up:
				velocity.y = -speed;
				break;
			case up_down:
				velocity.y = speed;
				break;
			case up:
				velocity.y = speed;
				break;
			case down:
				velocity.y = -speed;
				break;
			default:
				break;
		}
		body.setLinearVelocity(velocity);
	}

	@Override
	public void onUnfreeze() {
		super.onUnfreeze();
		// Re-applies the stored velocity, including any reversal made in beforeStep, so the lift
		// resumes its last heading.
		body.setLinearVelocity(velocity);
	}
	public void setActor(GameActor actor) {
		this.actor = actor;
		// Takes a copy, because libGDX reuses the vector a body returns.
		startPosition = new Vector2(body.getPosition());
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
