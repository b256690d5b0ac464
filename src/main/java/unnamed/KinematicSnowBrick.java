package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SnowBrick;

/**
 * Kinematic brick that other bodies pass through while passThrough is set; reset turns it into a
 * solid static body with the primary tag.
 */
public class KinematicSnowBrick extends PhysicsActor {

	private SnowBrick brick;
	
	private boolean passThrough;
	
	public KinematicSnowBrick(PhysicsWorldStage world, float posX, float posY, float sizeX, float sizeY) {
		super(world, posX, posY, sizeX, sizeY);
	}

	@Override
	public void initBody(float posX, float posY, float sizeX, float sizeY) {
		
		// The secondary tag is used while the brick can be passed through, and reset swaps in the
		// primary tag.
		tag = EntityTag.createSecondary(this);
		
		BodyDef bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.KinematicBody;
	    bodyDef.position.a(posX, posY);
	    
		PolygonShape rectangle = new PolygonShape();
		rectangle.setAsBox(sizeX * 0.5f, sizeY * 0.5f);
	    
		FixtureDef fixtureDef = new FixtureDef ();
		fixtureDef.shape = rectangle;
		fixtureDef.d = 1.0f;
		fixtureDef.b = 0.8f;
		fixtureDef.isSensor = false;
 
		this.body = world.getWorld().createBody(bodyDef);
		this.body.createFixture(fixtureDef);
		this.body.setUserData(tag);
		this.body.b(true);
		
		rectangle.dispose ();
		
		passThrough = true;
		
	}

	@Override
	public void onCreate() {
		
		if (this.isOnScreen()) {
			
			brick.requestActive(true);
			
			// A reset brick stays static when it comes back on screen; only a passThrough brick
			// becomes kinematic again.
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
		
		// Contacts are disabled in every callback so that nothing collides with it while it can be
		// passed through.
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
		
		passThrough = false;
		this.body.setType(BodyDef.BodyType.StaticBody);
		
		// switch the body to the primary tag
		tag = EntityTag.create(this);
		body.setUserData(tag);
		
	}


}
