/*
 * Runs a snow brick body that starts in pass-through mode, where all four contact callbacks
 * disable the contact so other bodies move through it. reset ends that mode, making the body
 * static and switching it to the snow tag, so contacts are then solved. beforeStep ties the
 * SnowBrick's active request to the screen. On screen it keeps a pass-through body kinematic, and
 * off screen it makes the body static.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SnowBrick;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class KinematicSnowBrick extends PhysicsActor {

	private SnowBrick brick;
	
	private boolean passThrough;
	
	public KinematicSnowBrick(PhysicsWorldStage world, float posX, float posY, float sizeX, float sizeY) {
		super(world, posX, posY, sizeX, sizeY);
	}

	@Override
	public void initBody(float posX, float posY, float sizeX, float sizeY) {
		
		tag = EntityTag.ofSnowSurface(this);
		
		BodyDef bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.KinematicBody;
	    bodyDef.position.set(posX, posY);
	    
		PolygonShape rectangle = new PolygonShape();
		rectangle.setAsBox(sizeX * 0.5f, sizeY * 0.5f);
	    
		FixtureDef fixtureDef = new FixtureDef ();
		fixtureDef.shape = rectangle;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.8f;
		fixtureDef.isSensor = false;
 
		this.body = world.getWorld().createBody(bodyDef);
		this.body.createFixture(fixtureDef);
		this.body.setUserData(tag);
		this.body.setFixedRotation(true);
		
		rectangle.dispose ();
		
		passThrough = true;
		
	}

	@Override
	public void beforeStep() {
		
		if (this.isOnScreen()) {
			
			// brick is used without a null check, so setBrick must run before the first
			// beforeStep.
			brick.requestActive(true);
			
			if (passThrough) {
				this.body.setType(BodyDef.BodyType.KinematicBody);
			}
			
		} else {
			
			brick.requestActive(false);
			this.body.setType(BodyDef.BodyType.StaticBody);
			
		}
		
	}
	
	@Override
	public void beginContact(Contact contact) {
		
		if (passThrough) {
			contact.setEnabled(false);
		}
		
	}
	
	@Override
	public void endContact(Contact contact) {
		if (passThrough) {
			contact.setEnabled(false);
		}
	}
	
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		if (passThrough) {
			contact.setEnabled(false);
		}
	}
	
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		if (passThrough)
			contact.setEnabled(false);
	}
	
	
	public void setBrick(SnowBrick brick) {
		this.brick = brick;
	}
	
	public void reset() {
		
		// With passThrough false, beforeStep never makes the body kinematic again, so it stays
		// static from here on.
		passThrough = false;
		this.body.setType(BodyDef.BodyType.StaticBody);
		
		// switch the body to the primary tag
		tag = EntityTag.ofSnow(this);
		body.setUserData(tag);
		
	}


}
