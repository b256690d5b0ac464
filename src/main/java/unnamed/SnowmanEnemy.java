/*
 * Builds a snowman from a dense body box and a lighter head box joined by a revolute joint.
 * beforeStep switches both between static off screen and dynamic on screen, along with the
 * Snowman's active state. Contact callbacks solve only pairs whose tag is in solidTags; they turn
 * landings and side hits into slide or push flags, and weapon contacts into a kick. beforeStep
 * applies one flag per step, and a kick or stomp ends all handling by setting defeated.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.zensalix.supermaxadventure.actor.Snowman;

import java.util.Arrays;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

/**
 * Snowman with a body and a head joined by a hinge; contacts set pending flags and beforeStep
 * applies one of them per frame.
 */
public class SnowmanEnemy extends PhysicsActor {

	private Snowman snowman;
	
	private Body head;
	private RevoluteJoint hinge;
	/**
	 * Counts down by 1/60 per step; beginContact sets it to 0 on each landing.
	 */
	private float slideTimer;
	
	private boolean pushRight;
	private boolean pushLeft;
	private boolean slidingLeft;
	private boolean slidingRight;
	
	private boolean kickPending;
	private boolean stompPending;
	private boolean defeated;
	
	private boolean shielded;
	
	private EntityTag headData;
	
	/**
	 * Tag names whose contacts are solved and can trigger slides and pushes; contacts with any
	 * other tag are disabled in preSolve and postSolve.
	 */
	public String[] solidTags = {"frame", "paddle",
			"sand", "snow", "ice", "snowman_head"};
	
	// velocity restored when coming back on screen
	private Vector2 savedVelocity;

	public SnowmanEnemy(PhysicsWorldStage world, float posX, float posY, float sizeX, float sizeY) {
		super(world, posX, posY, sizeX, sizeY);
		
		reset();
		
		// Set after reset, so the first activation in beforeStep gives the body a velocity of (-1,
		// -5).
		savedVelocity = new Vector2(-1, -5);
	}

	@Override
	protected void initBody(float posX, float posY, float sizeX, float sizeY) {
		
		tag = EntityTag.ofSnowmanBody(this);
		
		BodyDef bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.DynamicBody;
	    bodyDef.position.set(posX, posY);
	    bodyDef.angle = 0;
	    
		// The shape is reused: createFixture copies its current geometry, so resizing it to 0.6 by
		// 0.6 later shapes only the head and leaves the 1 by 0.75 body fixture as is.
		PolygonShape body = new PolygonShape();
		body.setAsBox(0.5f, 0.375f);
	    
		FixtureDef fixtureDef = new FixtureDef ();
		fixtureDef.isSensor = false;
		fixtureDef.shape = body;
		fixtureDef.density = 10.0f;
		fixtureDef.friction = 0.30f;

		this.body = world.getWorld().createBody(bodyDef);
		this.body.createFixture(fixtureDef);
		this.body.setUserData(tag);
		this.body.setFixedRotation(true);
		
		headData = EntityTag.ofSnowmanHead(this);
		body.setAsBox(0.3f, 0.3f);
		
		bodyDef.type = BodyDef.BodyType.DynamicBody;
	    // The head starts 1.35 above the body's center, but the anchors (body center, 0.675 below
	    // head center) pull it to 0.675 above, where its bottom (0.675 - 0.3 = 0.375) meets the
	    // body's top.
	    bodyDef.position.set(posX, posY + 0.75f + 0.6f);

		head = world.getWorld().createBody(bodyDef);
		fixtureDef.isSensor = false;
		fixtureDef.density = 1.0f;
		head.createFixture(fixtureDef);
		head.setUserData(headData);
		head.setFixedRotation(true);
		
		RevoluteJointDef jointConfig = new RevoluteJointDef();
		jointConfig.bodyA = this.body;
		jointConfig.bodyB = head;
		// Body and head do not collide with each other.
		jointConfig.collideConnected = false;
		jointConfig.localAnchorA.set(0, 0);
		jointConfig.localAnchorB.set(0, -0.675f);
		jointConfig.enableMotor = false;
		
		hinge = (RevoluteJoint) world.getWorld().createJoint(jointConfig);
		
		body.dispose ();
		
		active = false;
		
	}

	@Override
	public void beforeStep() {
		
		// Once defeated is set, neither branch runs, so beforeStep stops handling flags and screen
		// changes; only reset, run from the constructor, clears it.
		if (active && !defeated) {
			if (kickPending) {
				
				this.body.setLinearVelocity(0, 0);
				head.setLinearVelocity(0, 0);
				
				activate();
				activateBody(head);
				
				defeated = true;
				kickPending = false;
				
			} else if (stompPending) {
				
				this.body.setLinearVelocity(0, -6);
				head.setLinearVelocity(0, -6);
				
				stompPending = false;
				defeated = true;
				
				// The shield makes the next solid non-head contact call snowman.hitByPlayer and
				// activate both bodies.
				shielded = true;
				
			} else if (slidingLeft) {
				
				// With slideTimer at 0 from beginContact, 0 - 1/60 is already <= 0, so the hop
				// (-1, 6) is applied on the first step; the zero-velocity branch only runs for a
				// positive timer.
				slideTimer -= 0.016666668f;
				if (slideTimer <= 0) {
					this.body.setLinearVelocity(-1.0f, 6);
					slidingLeft = false;
				} else {
					// set velocity to zero
					this.body.setLinearVelocity(0, 0);
				}
			} else if (slidingRight) {
				
				slideTimer -= 0.016666668f;
				if (slideTimer <= 0) {
					this.body.setLinearVelocity(1.0f, 6);
					slidingRight = false;
				} else {
					// set velocity to zero
					this.body.setLinearVelocity(0, 0);
				}
			} else if (pushRight) {
				
				pushRight = false;
				// Only the x velocity changes; the vertical velocity is kept.
				this.body.setLinearVelocity(1.0f, this.body.getLinearVelocity().y);
				
			} else if (pushLeft) {
				
				pushLeft = false;
				this.body.setLinearVelocity(-1.0f, this.body.getLinearVelocity().y);
			}
			
			
			if (this.isOffScreen()) {
				active = false;
				
				// Only the body's velocity is saved and restored; the head is reactivated without
				// one.
				savedVelocity.set(body.getLinearVelocity());
				
				body.setType(BodyDef.BodyType.StaticBody);
				body.resetMassData();
				
				head.setType(BodyDef.BodyType.StaticBody);
				head.resetMassData();
				
				
				snowman.requestActive(false);
			}
			
		} else if (this.isOnScreen() && !defeated) {
			
			active = true;
			
			body.setType(BodyDef.BodyType.DynamicBody);
			body.resetMassData();
			
			body.setLinearVelocity(savedVelocity);
			
			head.setType(BodyDef.BodyType.DynamicBody);
			head.resetMassData();
			
			snowman.requestActive(true);
			
		}
	}

	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null) return;
		
		// With the normal flipped when contactFlag is false, exact checks choose: (0, y < -0.99)
		// is a landing, (x > 0.99, 0) a push left, (x < -0.99, 0) a push right; slanted normals
		// set nothing.
		if (Arrays.asList(solidTags).contains(tag.getName())) {
			
			Vector2 normal = contact.getWorldManifold().getNormal();
		
			if (!contactFlag) {
				normal.scl(-1);
			}
			
			// While shielded, the first solid contact that is not a snowman head uses up the
			// shield and skips the normal checks.
			if (shielded && !"snowman_head".equals(tag.getName())) {
				
				shielded = false;
				snowman.hitByPlayer();
				activate();
				
				activateBody(this.head);
				
				return;
			}
			
			if (normal.x == 0 && normal.y < -0.99f) {
				
				// The slide follows the sign of the current x velocity, with zero counted as left.
				if (body.getLinearVelocity().x > 0)
					slidingRight = true;
				else
					slidingLeft = true;
				slideTimer = 0;
				
			} else if (normal.x > 0.99f && normal.y == 0) {
				pushLeft = true;
			} else if (normal.x < -0.99f && normal.y == 0) {
				pushRight = true;
			}
			
		} else if ("weapon".equals(tag.getName())) {
			
			kick();
			
		}
	}
	
	@Override
	public void endContact(Contact contact) {
	}
	

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null) return;
		
		if (!Arrays.asList(solidTags).contains(tag.getName())) {
			
			contact.setEnabled(false);
		
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null) return;
		
		if (!Arrays.asList(solidTags).contains(tag.getName())) {
			
			contact.setEnabled(false);
		
		}
	}

	
	public void onStomp(Body head) {
		// The head parameter is not used; the stomp sound plays on each call until beforeStep sets
		// defeated.
		if (!defeated) {
			stompPending = true;
			SoundManager.getInstance().playSound("audio/stomp.wav");
		}
	}
	
	public void kick() {
		if (!defeated) {
			kickPending = true;
			SoundManager.getInstance().playSound("audio/kick.wav");
		}
	}
	
	public void setSnowman(Snowman s) {
		this.snowman = s;
	}
	
	private void reset() {
		pushRight = false;
		pushLeft = false;
		slidingLeft = false;
		slidingRight = false;
		
		stompPending = false;
		kickPending = false;
		
		defeated = false;
		shielded = false;
	}
	
	public Vector2 getBodyPosition() {
		// libGDX returns the body's own position vector, reused across calls, so a caller that
		// keeps it must copy it.
		return body.getPosition();
	}
	
	public Vector2 getHeadPosition() {
		return head.getPosition();
	}
	
}
