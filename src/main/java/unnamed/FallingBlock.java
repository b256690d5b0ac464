/*
 * A spinning dynamic sensor block that launch sets moving and marks active. It falls at twice
 * normal gravity and, as a sensor, gets no collision response; its contact callbacks are empty.
 * When a launched block leaves the screen, beforeStep clears active and tells the SnowflakeActor
 * handler.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class FallingBlock extends PhysicsActor {

	private SnowflakeActor handler;	
	
	private boolean landed;
	
	
	public FallingBlock(PhysicsWorldStage world, float posX, float posY, float sizeX, float sizeY) {
		super(world, posX, posY, sizeX, sizeY);
		
		init();
	}

	@Override
	protected void initBody(float posX, float posY, float sizeX, float sizeY) {
		
		tag = EntityTag.ofEnemyWeaponFallingBlock(this);
		
		BodyDef bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.DynamicBody;
	    bodyDef.position.set(posX, posY);
	    
		PolygonShape arrow = new PolygonShape();
		arrow.setAsBox(sizeX * 0.5f, sizeY * 0.5f);
	    
		FixtureDef fixtureDef = new FixtureDef ();
		fixtureDef.isSensor = true;
		fixtureDef.shape = arrow;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.0f;

		this.body = world.getWorld().createBody(bodyDef);
		this.body.setGravityScale(2.0f);
		this.body.resetMassData();
		
		this.body.createFixture(fixtureDef);
		this.body.setUserData(tag);
		
		// random value in -4, 0 or 4
		this.body.setAngularVelocity(MathUtils.random(-1,1) * 4.0f);
		
		arrow.dispose ();
		
	}

	@Override
	public void beforeStep() {
		
		if (active) {
			// Only launched blocks are checked, so the handler hears once per launch; setHandler
			// must have been called before.
			if (isOffScreen()) {
				
				active = false;
				handler.requestActive(false);
				
			}
		}
	}

	
	
	@Override
	public void beginContact(Contact contact) {
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	
	public void setHandler (SnowflakeActor actor) {
		handler = actor;
	}
	
	private void init() {
		landed = false;
	}
	
	public void launch(float x, float y) {
		body.setLinearVelocity(x, y);
		active = true;
	}
	
	public void setVelocity(float x, float y) {
		// Moves the body to (x, y) and resets its angle to 0 instead of setting a velocity; the
		// current velocity is unchanged.
		body.setTransform(x, y, 0);
	}
	
	public float getRotation() {
		return body.getAngle();
	}
	
}
