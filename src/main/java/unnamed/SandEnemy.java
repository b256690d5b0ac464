/*
 * A sand projectile that waits idle and is thrown as a dynamic body by launch. Hit from above
 * while idle, it turns into a rolling kinematic body that beforeStep sends toward the player and
 * then pins to the snail target each step. Contact callbacks let only frame and sand pairs be
 * solved and disable the rest. Leaving the screen returns it to a static idle state and stops the
 * SnowballActor controller, which setController must supply before activation.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

public class SandEnemy extends PhysicsActor implements Sensor {

	private SnailEnemy target;
	
	private SnowballActor controller;
	
	private boolean attacked;
	private boolean weaponHit;
	private boolean idle;
	
	/**
	 * Frame fixtures touched from above while idle; addContact keeps each at most once.
	 */
	private Array<Fixture> contacts = new Array<Fixture>();

	public SandEnemy(PhysicsWorldStage world, float posX, float posY, float sizeX, float sizeY) {
		super(world, posX, posY, sizeX, sizeY);
		
		// contacts is already created here, since field initializers run before the constructor
		// body.
		reset();
	}

	@Override
	public void initBody(float posX, float posY, float sizeX, float sizeY) {
		
		tag = EntityTag.ofEnemyWeaponSand(this);
		
		BodyDef bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.StaticBody;
	    bodyDef.position.set(posX, posY);
	    
		PolygonShape rectangle = new PolygonShape();
		rectangle.setAsBox(sizeX * 0.5f, sizeY * 0.5f);
	    
		FixtureDef fixtureDef = new FixtureDef ();
		fixtureDef.isSensor = false;
		fixtureDef.shape = rectangle;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.0f;
 
		this.body = world.getWorld().createBody(bodyDef);
		this.body.createFixture(fixtureDef);
		this.body.setUserData(tag);
		this.body.setFixedRotation(true);
		
		rectangle.dispose ();
		
	}

	
	@Override
	public void beforeStep() {
		
		if (active) {
			
			// check to see if I am dormant, but having been knocked, thus making me move
			if (idle && attacked) {
				
				idle = false;
				attacked = false;
				
				// move left or right
				if (this.body.getPosition().x < NewMaxController.getInstance().getPlayerX()) {
					this.body.setLinearVelocity(3, 0);
					controller.rollRight();
				} else {
					this.body.setLinearVelocity(-3, 0);
					controller.rollLeft();
				}
				
				// Fixtures become solid and the body kinematic, so it keeps its set velocity
				// without gravity.
				for (Fixture fixture : body.getFixtureList()) {
					fixture.setSensor(false);
				}
				
				controller.setStartPosition(this.body.getPosition());
				
				body.resetMassData();
				body.setType(BodyDef.BodyType.KinematicBody);
				
				tag.setKind(EntityTag.EntityKind.unknown);
				
			} else if (!idle) {
				// Once rolling, the body is moved to the target's position on each step.
				this.body.setTransform(target.getX(), target.getY(), 0);
			}
			
			// Off-screen cleanup clears the flags and contact list, restores the enemy_weapon kind
			// and parks the body as static with solid fixtures and gravity scale 1.
			if (isOffScreen()) {
			
				active = false;
				idle = true;
				
				attacked = false;
				weaponHit = false;
				
				idle = true;
				contacts.clear();
				
				tag.setKind(EntityTag.EntityKind.enemy_weapon);
				
				body.setType(BodyDef.BodyType.StaticBody);
				body.setGravityScale(1.0f);
				body.resetMassData();
				
				for (Fixture fixture : body.getFixtureList()) {
					fixture.setSensor(false);
				}
				
				controller.stop();
				
			}
			
		}
	}
	
	
	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		
		// fixtureA, fixtureB and contactFlag are inherited fields read right after
		// super.beginContact; the tag comes from fixtureA's body, and a sensor fixtureB is
		// ignored.
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null || fixtureB.isSensor()) return;
		
		String name = tag.getName();
		
		if ("frame".equals(name) ||
				"sand".equals(name)) {
			
			// The normal is flipped when contactFlag is false; then only normal.y < 0 while idle
			// marks an attack, and every other frame or sand contact here is disabled.
			Vector2 normal = contact.getWorldManifold().getNormal();
			
			if (!contactFlag) {
				normal.scl(-1.0f);
			}
			
			if (idle && normal.y < 0) {
				
				attacked = true;
				
				// Only BrickPartition owners get the sensor registration, checked with instanceof
				// before the cast.
				if (tag.getOwner() instanceof BrickPartition) {
					
					// addContact skips fixtures that are already in the list
					this.addContact(fixtureA);
					((BrickPartition) tag.getOwner()).addSensor(this);
				}
				
			} else {
				contact.setEnabled(false);
			}
			
		} else if ("weapon".equals(name)) {
			// The kick sound plays once until reset or the off-screen cleanup clears weaponHit.
			if (!weaponHit) {
				weaponHit = true;
				SoundManager.getInstance().playSound("audio/kick.wav");
			}
			
		} else {
			contact.setEnabled(false);
		}
	}
	
	
	@Override
	public void endContact(Contact contact) {
		super.endContact(contact);
		
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null || fixtureB.isSensor()) return;

		String name = tag.getName();
		
		// Removal only happens while idle; frame contacts that end after it starts rolling stay
		// listed until the off-screen cleanup.
		if (idle && "frame".equals(name)) {
			removeContact(fixtureA);
		}
	
	}
	

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null || fixtureB.isSensor()) return;
		
		String name = tag.getName();
		
		// Any pair other than frame or sand is disabled before and after solving on each step it
		// persists.
		if (!("frame".equals(name) ||
				"sand".equals(name))) {
			
			contact.setEnabled(false);
		
		} 
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null || fixtureB.isSensor()) return;
		
		String name = tag.getName();
		
		if (!("frame".equals(name) ||
				"sand".equals(name))) {
			
			contact.setEnabled(false);
		
		} 
	}

	
	
	public void moveTo (float x, float y) {
		body.setTransform(x, y, 0);
	}
	
	
	public void launch(float vX, float vY) {
		
		// The body is made dynamic before the velocity is set; idle is not changed, so an attack
		// can still start the roll.
		body.setType(BodyDef.BodyType.DynamicBody);
		body.resetMassData();
		body.setLinearVelocity(vX, vY);
		
		active = true;
		
	}
	
	
	public void setController (SnowballActor controller) {
		
		this.controller = controller;
		// The target is read once here, from the controller's snail at this moment.
		this.target = controller.getSnailBody();
	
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
	public void afterStep () {
		
	}
	
	@Override
	public void deactivate() {
		
		if (!weaponHit)
			weaponHit = true;
		
	}
	
	
	@Override
	public Vector2 getRange () {
		// Horizontal extent around the body's x, e.g. x = 4 with size.x = 1 gives (3.5, 4.5).
		return new Vector2(body.getPosition().x - size.x * 0.5f, body.getPosition().x + size.x * 0.5f);
	}
	
	
	public void reset () {
		
		active = false;
		attacked = false;
		weaponHit = false;
		idle = true;
		
		// The size check keeps removeRange from getting an end index of -1 on an empty list.
		if (contacts.size > 0) {
			contacts.removeRange(0, contacts.size - 1);
		}
		
	}
	
	

}
