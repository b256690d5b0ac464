package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

/**
 * Platforms and walls with contacts that disable themselves.
 *
 */
public class PassThroughBody extends PhysicsActor {

	/**
	 * create body and run extra setup.
	 * 
	 * @param world
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public PassThroughBody(PhysicsWorldStage world, float x, float y, float w, float h) {
		
		super(world, x, y, w, h);
		
		// Runs after the parent constructor, so setup can rely on the body existing.
		setup();
	}

//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	// reference to listener
	private IceconeActor listener;
	
	// cached velocity
	private Vector2 cachedVelocity;
		
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	@Override
	protected void initBody(float x, float y, float w, float h) {

		tag = EntityTag.ofEnemyWeaponPassThrough(this);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		// Height is 0.4 of h (half extent 0.2h) while size keeps the full h.
		shape.setAsBox(w * 0.5f, h * 0.2f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = false;
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = .3f;

		body = world.getWorld().createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(tag);

		body.setBullet(true);

		shape.dispose();
		
		size.set(w, h);
		
		cachedVelocity = new Vector2(0, 0);
	}
	
	@Override
	public void beforeStep() {
		
		// Only the on-to-off transition is handled; nothing reactivates the body here.
		if (active && isOffScreen()) {
			
			active = false;
			
			listener.requestActive(false);
		}
	}

//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	@Override
	public void beginContact(Contact contact) {
	
		// Disabled in all three callbacks because a contact's enabled flag is reset each step, so
		// every touching body passes through.
		contact.setEnabled(false);
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

		contact.setEnabled(false);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
		contact.setEnabled(false);
	};
	
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	/**
	 * Set listener to be notified of onscreen/offscreen transition
	 * 
	 * @param listener
	 */
	public void setListener(IceconeActor listener) {
		
		this.listener = listener;
	}
	
	/**
	 * Setup and activate platform
	 * 
	 * @param velocity
	 */
	public void setVelocity(Vector2 velocity) {
		
		body.setLinearVelocity(velocity);
		// The body counts as active only once a velocity is given.
		active = true;
	}
	
	/**
	 * Set position and angle of the body.
	 * 
	 * @param x
	 * @param y
	 * @param angle
	 */
	public void setTransform(float x, float y, float angle) {

		body.setTransform(x, y, angle);
	}
	
	/**
	 * Get angle in radians used for transform.
	 * 
	 * @return float
	 */
	public float getAngle() {

		return body.getAngle();
	}

	@Override
	public void onFreeze() {

		super.onFreeze();
	}
	
	@Override
	public void onUnfreeze() {
		
		super.onUnfreeze();
	}
	
//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	/**
	 * Override to do extra setup work.
	 */
	public void setup() {
	}
}
