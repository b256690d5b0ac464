package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Hornet;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

/**
 * Hornet's body
 *
 */
public class HornetBody extends PhysicsActor {
	
	/**
	 * Setup
	 * 
	 * @param world
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public HornetBody(PhysicsWorldStage world, float x, float y, float w, float h) {
		
		super(world, x, y, w, h);
	}

//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::	
	
	/**
	 * Reference to hornet actor.
	 */
	private Hornet hornet;
	
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	@Override
	public void initBody(float x, float y, float w, float h) {

		tag = EntityTag.ofHornet(this);

		BodyDef bodyDef = new BodyDef();
		// Dynamic so gravity applies once reset or fallDown changes the gravity scale.
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(w * 0.5f, h * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		// Sensor fixture: contacts are reported but never push bodies apart.
		fixtureDef.isSensor = true;
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = .3f;

		body = world.getWorld().createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(tag);

		body.setBullet(true);

		shape.dispose();
	}
	
	@Override
	public void beforeStep() {
	}
	
	@Override
	public void beginContact(Contact contact) {
		
		Fixture a = contact.getFixtureA();
		Fixture b = contact.getFixtureB();
		
		// The other body is whichever side of the contact is not this body.
		boolean ownIsA = (a.getBody() == body);
		
		// tag of the other body
		EntityTag objectTag = (EntityTag)(ownIsA ? b : a).getBody().getUserData();
		// Bodies without a tag are ignored.
		if (objectTag == null) { return; }
		
		if ("weapon".equals(objectTag.getName())) {
			
			// fall down
			body.setLinearVelocity(0, 0);
			// Unlike fallDown, this path keeps the current gravity scale.
			hornet.requestFallDown();
			
			// play sound
			SoundManager.getInstance().playSound("audio/kick.wav");
		}
	}
	
	@Override
	public void endContact(Contact contact) {
		
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
	}
	
	@Override
	public void afterStep() {
		
	}
	
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	/**
	 * Modify gravity to return the actor to its original state.
	 */
	public void reset() {

		// Gravity scale 1 with mass data recomputed restores normal falling.
		body.setGravityScale(1);
		body.resetMassData();
	}
	
	/**
	 * Set linear velocity of the body
	 * 
	 * @param V
	 */
	public void pushVelocity(Vector2 velocity) {
		
		body.setLinearVelocity(velocity);
	}

	/**
	 * Move the body to the given position with zero angle
	 * 
	 * @param position
	 */
	public void setPosition(Vector2 position) {

		body.setTransform(position, 0);
	}
	
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	/**
	 * Set reference to hornet actor
	 * 
	 * @param hornet
	 */
	public void setHornet(Hornet hornet) {
		
		this.hornet = hornet;
	}
	
	/**
	 * Make hornet fall and change mode.
	 * 
	 */
	public void fallDown() {
		
		body.setLinearVelocity(0, 0);
		// Three times normal gravity for a fast drop.
		body.setGravityScale(3);
		body.resetMassData();
		hornet.requestFallDown();
		
		SoundManager.getInstance().playSound("audio/kick.wav");
	}
}
