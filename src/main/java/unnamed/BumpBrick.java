/*
 * Runs a moving brick in three phases. The contact callbacks read the touching body's EntityTag
 * and only set flags or enable and disable the contact. beforeStep then turns at most one pending
 * flag per step into a velocity change, an impulse or a Snake call, and switches the body between
 * static off screen and dynamic on screen. The direction value from setVelocity times the fixed
 * speed gives every horizontal velocity the brick is set to. The contacts list and the
 * BrickPartition registration follow frame contacts whose normal points down.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Snake;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Array;

/**
 * Static brick that starts moving left or right when it comes on screen, reverses on side hits and
 * gets knocked upward when kicked or hit by the player; contact callbacks only set flags and
 * beforeStep applies them outside the physics step.
 */
public class BumpBrick extends PhysicsActor implements Sensor {
	
	/**
	 * Size of the brick
	 */
	static float brickWidth = 15.0f / 16.0f;
	static float brickHeight = 15.0f / 16.0f;
	
	/**
	 * Used without a null check in beforeStep and beginContact, so setSnake must run before the
	 * brick can come on screen or be touched.
	 */
	private Snake snake;
	
	private float speed = 2.0f;					// how fast the brick moves left/right
	private float direction = 0;					// left/right direction of the brick (left = -1.0f)
	
	/**
	 * Frame fixtures added by beginContact when the normal points down and removed by endContact,
	 * compared by reference and held at most once each.
	 */
	private Array<Fixture> contacts = new Array<Fixture>();
	
	/**
	 * Pending events written by the contact callbacks and consumed by beforeStep; weaponHit stays
	 * true until reset, so only the first weapon contact causes a kick.
	 */
	boolean hitLeft = false;
	boolean hitRight = false;
	boolean kicked = false;
	boolean hitByPlayer = false;
	boolean stopped = false;
	boolean resetPending = false;
	boolean weaponHit = false;
	
	
	public BumpBrick(PhysicsWorldStage world, float posX, float posY, float sizeX, float sizeY) {
		super(world, posX, posY, sizeX, sizeY);
	}

	@Override
	public void initBody(float posX, float posY, float sizeX, float sizeY) {
		
		// The shape always uses the fixed brickWidth by brickHeight box; sizeX and sizeY are not
		// used for the fixture or for size.
		tag = EntityTag.ofSnake(this);
		float sizeX1 = brickWidth;
		float sizeY1 = brickHeight;
		
		BodyDef bodyDef = new BodyDef();
	    // Starts static, so the gravity scale of 5 only matters once beforeStep makes the body
	    // dynamic on screen.
	    bodyDef.type = BodyDef.BodyType.StaticBody;
	    bodyDef.position.set(posX, posY);
		PolygonShape rectangle = new PolygonShape();
		rectangle.setAsBox(sizeX1 * 0.5f, sizeY1 * 0.5f);
	    
		FixtureDef fixtureDef = new FixtureDef ();
		fixtureDef.shape = rectangle;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.0f;

		this.body = world.getWorld().createBody(bodyDef);
		this.body.createFixture(fixtureDef);
		this.body.setUserData(tag);
		this.body.setFixedRotation(true);
		this.body.setGravityScale(5.0f);
		this.body.resetMassData();
		
		rectangle.dispose ();
		
		// With direction still 0 this gives a zero velocity; motion comes from beforeStep after
		// setVelocity has set a direction.
		this.body.setLinearVelocity(direction * speed,0);
		
		size.set(brickWidth, brickHeight);
		
	}

	
	@Override
	public void beforeStep() {
		
		// The if/else-if chain handles one flag per step, in the order hitLeft, hitRight,
		// hitByPlayer, kicked; lower flags stay set and are handled on later steps.
		if (active) {
			if (hitLeft) {
				hitLeft = false;
				// Reversal multiplies instead of assigning, so the magnitude from setVelocity is
				// kept: direction -1 with speed 2 gives -2, and after a side hit direction 1 gives
				// +2.
				direction *= -1.0f;
				body.setLinearVelocity(direction * speed, 0);
			} else if (hitRight) {
				hitRight = false;
				direction *= -1.0f;
				body.setLinearVelocity(direction * speed, 0);
				
			} else if (hitByPlayer) {				
				hitByPlayer = false;
				activate();
				snake.hitByPlayer();
			
			} else if (kicked) {
				
				SoundManager.getInstance().playSound("audio/kick.wav");
				kicked = false;
				
				activate();
				
				body.setGravityScale(5.0f);
				body.resetMassData();
				
				// The impulse is 6 times the mass, so the upward velocity change is 6 whatever the
				// mass; resetMassData just before keeps the mass current.
				body.applyLinearImpulse(new Vector2(0, 6.0f * body.getMass()), body.getWorldCenter(), true);
				
				snake.hitFromBottom();
			
			}
		
			// Off screen the body goes back to static with solid fixtures and the snake is told to
			// deactivate; direction is kept for the next activation.
			if (this.isOffScreen()) {
				
				active = false;
				
				body.setType(BodyDef.BodyType.StaticBody);
				body.resetMassData();
				
				setFixturesSolid();
				
				snake.requestActive(false);
			}
			
		} else {
			if (this.isOnScreen()) {
				
				active = true;
				
				// The body must be dynamic before the velocity is set, because Box2D ignores a
				// velocity set on a static body.
				body.setType(BodyDef.BodyType.DynamicBody);
				body.resetMassData();
				
				body.setLinearVelocity(direction * speed,0);
				
				// Only a positive x velocity turns the snake right; a zero velocity (direction 0)
				// turns it left.
				if (body.getLinearVelocity().x > 0) {
					snake.turnRight();
				} else {
					snake.turnLeft();
				}
				
				snake.requestActive(true);
				
			} else {
				// Side hits are dropped while off screen so no old reversal is applied on
				// activation; kicked and hitByPlayer are kept.
				hitLeft = false;
				hitRight = false;
			}
		}
	}
	
	
	
	@Override
	public void beginContact(Contact contact) {
		
		// other becomes fixture A when isFirstBodyMine is true and fixture B otherwise, and mine
		// is the remaining fixture whose body tag selects the reaction.
		boolean isFirst = isFirstBodyMine(contact);
		
		Fixture mine = contact.getFixtureA();
		Fixture other = contact.getFixtureB();
		
		if (isFirst) {
			mine = contact.getFixtureB();
			other = contact.getFixtureA();
		}
		
		// when other is sensor
		if (other.isSensor()) return;
		
		EntityTag tag = (EntityTag) mine.getBody().getUserData();
		
		if (tag != null) {
			String name = tag.getName();
			
			if ("snake".equals(name)) {
				
				// Box2D's world normal points from fixture A to fixture B; the flip makes it point
				// from other toward mine in both cases, so normal.x < 0 means mine lies to the
				// left.
				Vector2 normal = contact.getWorldManifold().getNormal();
				
				if (!isFirstBodyMine(contact))
					normal.scl(-1);
				
				if (normal.x < 0) {
					hitLeft = true;
					snake.hitLeftBrick();
				} else if (normal.x > 0) {
					hitRight = true;
					snake.hitRightBrick();
				} else if (normal.y < 0) {
					contact.setEnabled(false);
				} else {
					contact.setEnabled(false);
				}
			
			} else if ("snail".equals(name)) {
				
				Vector2 normal = contact.getWorldManifold().getNormal();
				
				if (!isFirstBodyMine(contact))
					normal.scl(-1);
				
				// A moving shell kicks the brick whatever the contact direction; any other snail
				// contact is handled like a snake.
				if (((SnailEnemy)tag.getOwner()).isMovingShell()) {
					kicked = true;
					SoundManager.getInstance().playSound("audio/kick.wav");
				}else if (normal.x < 0) {
					hitLeft = true;
					snake.hitLeftBrick();
				} else if (normal.x > 0) {
					hitRight = true;
					snake.hitRightBrick();
					
				} else if (normal.y < 0) {
					contact.setEnabled(false);
				} else {
					contact.setEnabled(false);
				}
				
			} else if ("skull".equals(name)) {
				
				if (((SkullEnemy) tag.getOwner()).isMoving()) {
					kicked = true;
				} 
			
			} else if ("item".equals(name)) {
				contact.setEnabled(false);
			
			} else if ("frame".equals(name)) {

				Vector2 normal = contact.getWorldManifold().getNormal();
				
				if (!isFirst)
					normal.scl(-1);
				
				if (normal.x < 0) {
					hitLeft = true;
					snake.hitLeftBrick();
				} else if (normal.x > 0) {
					hitRight = true;
					snake.hitRightBrick();
				} else if (normal.y > 0) {
					kicked = true;
				} else if (normal.y < 0) {
				
					// addContact skips fixtures that are already in the list
					this.addContact(mine);
					
					// Only a BrickPartition owner accepts the registration; other frame owners
					// throw ClassCastException, which is caught and printed, and the fixture stays
					// tracked.
					try {
						((BrickPartition) tag.getOwner()).addSensor(this);
					} catch (ClassCastException e) {
						System.out.println("catch class: " + tag.getOwner().getClass());
					}
					
					// Resting on a frame restores the horizontal speed and drops vertical
					// velocity, e.g. direction 1 gives (2, 0).
					body.setLinearVelocity(speed * direction, 0);
				}
			} else if ("weapon".equals(name)) {
				if (!weaponHit) {
					weaponHit = true;
					kicked = true;
				}
			}
		}
	}
	
	
	@Override
	public void endContact(Contact contact) {
		
		boolean isFirst = isFirstBodyMine(contact);
		
		Fixture mine = contact.getFixtureA();
		Fixture other = contact.getFixtureB();
		
		if (isFirst) {
			mine = contact.getFixtureB();
			other = contact.getFixtureA();
		}
		
		// when other is sensor
		if (other.isSensor()) return;
		
		EntityTag tag = (EntityTag) mine.getBody().getUserData();
		
		if (tag != null) {
			String name = tag.getName();
			
			if ("frame".equals(name)) {
				removeContact(mine);
			}
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

			// preSolve runs on every step a contact persists, so snakes, snails and items get no
			// collision response from the brick while bricks are still solved.
			boolean isFirst = isFirstBodyMine(contact);
			
			Fixture mine = contact.getFixtureA();
			Fixture other = contact.getFixtureB();
			
			if (isFirst) {
				mine = contact.getFixtureB();
				other = contact.getFixtureA();
			}
			
			if (other.isSensor()) return;
			
			EntityTag tag = (EntityTag) mine.getBody().getUserData();
			
			if (tag != null) {
				String name = tag.getName();
				
				if ("snake".equals(name) || 
					"snail".equals(name)) {
					
					contact.setEnabled(false);
				
				} else if ("item".equals(name)) {
					contact.setEnabled(false);
				} else if ("brick".equals(name)) {
					// bricks stay enabled here
				}
			}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
		boolean isFirst = isFirstBodyMine(contact);
		
		Fixture mine = contact.getFixtureA();
		Fixture other = contact.getFixtureB();
		
		if (isFirst) {
			mine = contact.getFixtureB();
			other = contact.getFixtureA();
		}
		
		// when other is sensor
		if (other.isSensor()) return;
		
		EntityTag tag = (EntityTag) mine.getBody().getUserData();
		
		if (tag != null) {
			String name = tag.getName();
			
			if ("snake".equals(name) || 
				"snail".equals(name)) {
				
				contact.setEnabled(false);
			
			} else if ("item".equals(name)) {
				contact.setEnabled(false);
			
			} else if ("brick".equals(name)) {
				contact.setEnabled(false);
			}
		}
	}
	
	
	
	
	public void setVelocity (Vector2 velocity) {
		// Only the x component is kept, as the direction multiplier: (-1, 0) gives -2 on the next
		// activation or reversal; the current body velocity is unchanged.
		direction = velocity.x;
	}
	
	public void setSnake(Snake s) {
		this.snake = s;
	}
	
	
	/**
	 * Add fixture to list of contacts if not already there
	 */
	public void addContact(Fixture fixture) {
		if (this.indexOfContact(fixture) == -1)
			contacts.add(fixture);
	}
	
	/**
	 * return index of Fixture or -1 if not found
	 */
	public int indexOfContact(Fixture fixture) {
		for (int i = 0, count =contacts.size; i < count; i++) {
			if (fixture == contacts.get(i))
				return i;
		}
		return -1;
	}
	
	
	public void removeContact(Fixture fixture) {
		int index = indexOfContact(fixture);
		if (index > -1)
			this.contacts.removeIndex(index);
	}
	
	
	@Override
	public void deactivate() {
		// Deactivation is handled as a kick on the next beforeStep while active.
		this.kicked = true;
	}
	
	@Override
	public Vector2 getRange () {
		// The range runs from the left edge to the right edge, e.g. x=10, width 15/16 gives about
		// 9.53 to 10.47.
		return new Vector2(body.getPosition().x - size.x * 0.5f, body.getPosition().x + size.x * 0.5f);
	}

	
	
	
	public void reset() {
		
		// Clears every flag and parks the body as static with solid fixtures and gravity scale 5;
		// direction is kept, so the brick moves the same way when it next comes on screen.
		active = false;
		
		hitLeft = false;
		hitRight = false;
		kicked = false;
		hitByPlayer = false;
		stopped = false;
		resetPending = false;
		weaponHit = false;
		
		setFixturesSolid();
		
		body.setType(BodyDef.BodyType.StaticBody);
		body.setGravityScale(5.0f);
		body.resetMassData();
	
	}
	
	public void setLinearVelocity(float vx, float vy) {
		// This sets the body's linear velocity to (vx, vy).
		body.setLinearVelocity(vx, vy);
	}
	
	public void kick() {
		this.kicked = true;
	}
	
	public void onPlayerHit(Body p) {
			// p is not used; beforeStep consumes the flag by calling activate() and
			// snake.hitByPlayer().
			hitByPlayer = true;
	}
	
}
