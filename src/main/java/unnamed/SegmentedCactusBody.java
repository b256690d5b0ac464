/*
 * Builds a column of unit box bodies joined by rope joints that walks left and right between two
 * bounds while on screen. The head is the lowest body and is also `body`; it is the one driven,
 * and the others follow through the ropes. Kicks and weapon grabs only set flags, and beforeStep
 * acts on them: it destroys the joints, turns segments into sensors that are thrown or slowed, and
 * re-joints what remains. Off screen the column goes static and resets to its start. Back on
 * screen it turns dynamic and walks left.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Cactus;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;

public class SegmentedCactusBody extends PhysicsActor {
	
	private Cactus cactus;
	private boolean grabRequested = false;
	private boolean detachRequested = false;
	
	private float leftBound, rightBound;
	private Vector2 startPosition;
	
	/**
	 * segments holds the bodies still in the column, head first. allSegments keeps every body
	 * created, so indexes stay stable after segments are removed.
	 */
	private Array<Body> segments, allSegments;
	private Body grabbedBody;
	private Array<RopeJoint> joints;
	
	public SegmentedCactusBody(PhysicsWorldStage world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
	}

	@Override
	protected void initBody(float x, float y, float width, float height) {
		tag = EntityTag.ofCactusSegmented(this);
		
		segments = new Array<Body>();
		allSegments = new Array<Body>();
		joints = new Array<RopeJoint>();
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0;

		PolygonShape polygon = new PolygonShape();
		polygon.setAsBox(0.5f, 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygon;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.0f;

		// Head segment
		Body head = world.getWorld().createBody(bodyDef);
		head.createFixture(fixtureDef);
		head.setUserData(tag);
		head.setBullet(true);
		head.setLinearDamping(20);
		
		allSegments.add(head);
		segments.add(head);
		body = head;
		
		// Attached segments
		for (int i = 1; i < height; i++) {
			bodyDef.position.set(x, y + i*1.0f);
			Body segmentBody = world.getWorld().createBody(bodyDef);
			segmentBody.createFixture(fixtureDef);
			segmentBody.setUserData(tag);
			segmentBody.setBullet(true);
			segmentBody.setLinearDamping(20);
			segmentBody.resetMassData();
			
			segments.add(segmentBody);
			allSegments.add(segmentBody);
		}
		
		polygon.dispose();
		
		size.set(1.0f, 1.0f);
		
		createJoints();
		savedVelocity.set(-2, 0);
		startPosition = new Vector2(x, y);
		
		// Starts inactive with every body static. beforeStep activates it when it comes on screen.
		active = false;
	}
	
	private void createJoints() {
		// Each rope ties neighbouring centres at most 1 apart, matching the build spacing, so a
		// column of n bodies gets n-1 joints.
		for (int i = 0; i < segments.size - 1; i++) {
			RopeJointDef ropeDef = new RopeJointDef();
			ropeDef.bodyA = segments.get(i);
			ropeDef.bodyB = segments.get(i + 1);
			ropeDef.collideConnected = true;
			ropeDef.maxLength = 1.0f;
			
			ropeDef.localAnchorA.set(0.0f, 0.0f);
			ropeDef.localAnchorB.set(0.0f, 0.0f);
			RopeJoint ropeJoint = (RopeJoint) world.getWorld().createJoint(ropeDef);
			joints.add(ropeJoint);
		}
	}
	
	private void destroyJoints() {
		for(RopeJoint j : joints) {
			world.getWorld().destroyJoint(j);
		}
		if (joints.size > 0) {
			joints.removeRange(0, joints.size-1);
		}
	}

	@Override
	public void beforeStep() {
		if (active) {
			if (detachRequested) {
				destroyJoints();
				
				// turn every segment into a slowing sensor
				for (int i = 0; i < segments.size; i++) {
					Body segment = segments.get(i);
					// Damping falls with height, so the lowest detached segment slows hardest: 10
					// for the head, 9 for the next, and so on.
					segment.setLinearDamping(10-i);
					segment.setLinearVelocity(0, 0);
					for(Fixture fixture : segment.getFixtureList()) {
						fixture.setSensor(true);
					}
				}
				
				segments.removeRange(0, segments.size-1);
				detachRequested = false;
			} else if (grabRequested) {
				grabRequested = false;
				destroyJoints();
				
				for(Fixture fixture : grabbedBody.getFixtureList()) {
					fixture.setSensor(true);
				}
				
				// throw the segment away from the player
				if (NewMaxController.getInstance().getPlayerX() < body.getPosition().x) {
					grabbedBody.setLinearVelocity(10, 10);
				} else {
					grabbedBody.setLinearVelocity(-10, 10);
				}
				
				segments.removeValue(grabbedBody, true);
				// If the head was taken, the next body becomes the driven head. The remaining
				// bodies are then re-jointed in order.
				if (grabbedBody == body && segments.size > 0) {
					body = segments.get(0);
					grabbedBody = null;
				}
				
				createJoints();
			} else {
				if (segments.size > 0) {
					// When the head passes a bound while still moving toward it, it is put back on
					// the bound and the saved velocity flips to 2 in the other direction. That
					// velocity is reapplied every step, so the walk speed holds against the heavy
					// damping.
					if (segments.get(0).getPosition().x < leftBound && body.getLinearVelocity().x < 0) {
						segments.get(0).setTransform(leftBound, segments.get(0).getPosition().y, 0);
						savedVelocity.set(2, 0);
					} else if (segments.get(0).getPosition().x > rightBound && body.getLinearVelocity().x > 0) {
						segments.get(0).setTransform(rightBound, segments.get(0).getPosition().y, 0);
						savedVelocity.set(-2, 0);
					}
					
					segments.get(0).setLinearVelocity(savedVelocity);
				}
			}
			
			// Leaving the screen stacks the segments back at their start positions. The walk
			// restarts leftward at -2 when the column returns.
			if (isOffScreen()) {
				active = false;
				cactus.requestActive(false);
				setSegmentsActive(false);
			}
		} else {
			if (isOnScreen()) {
				active = true;
				cactus.requestActive(true);
				setSegmentsActive(true);
				savedVelocity.set(-2, 0);
			}
		}
	}
	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		
		// fixtureA is read as the other body here, and a weapon hit queues a grab for the next
		// beforeStep rather than changing bodies inside the callback.
		EntityTag collisionObject = (EntityTag) fixtureA.getBody().getUserData();
		if (collisionObject == null) return;
			
		if ("weapon".equals(collisionObject.getName())) {
			grabBody(fixtureB);
		} else if ("cannon_bullet".equals(collisionObject.getName())) {
			contact.setEnabled(false);
		}
	}
	
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		EntityTag collisionObject = (EntityTag) fixtureA.getBody().getUserData();
		// Solid contacts with a cannon bullet are disabled here and in preSolve, so the bullet
		// passes through the cactus.
		if (collisionObject == null || fixtureA.isSensor()) return;
			
		if ("cannon_bullet".equals(collisionObject.getName())) {
			contact.setEnabled(false);
		} 
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		
		EntityTag collisionObject = (EntityTag) fixtureA.getBody().getUserData();
		if (collisionObject == null || fixtureA.isSensor()) return;
			
		if ("cannon_bullet".equals(collisionObject.getName())) {
			contact.setEnabled(false);
		} 
	}
	
	public void setCactus(Cactus cactus) {
		this.cactus = cactus;
	}
	
	/**
	 * Reads from allSegments, so an index still finds its segment after it has been thrown or
	 * detached.
	 */
	public Vector2 getSegmentPosition(int index) {
		return allSegments.get(index).getPosition();
	}
	
	public void setBounds(float left, float right) {
		// Bounds are pulled in by half the segment width so the head's edge stops on the given
		// limit. With size 1, left 3 and right 10 give 3.5 and 9.5.
		this.leftBound = left + size.x*0.5f;
		this.rightBound = right + size.x*-0.5f;
	}
	
	@Override
	public void onFreeze() {		
		// While paused the velocity is saved and every segment is frozen static; onUnfreeze restores
		// them and the saved velocity.
		savedVelocity.set(body.getLinearVelocity());
		for (int i = 0; i < segments.size; i++) {
			segments.get(i).setType(BodyType.StaticBody);
			segments.get(i).resetMassData();
		}
	}
	
	@Override
	public void onUnfreeze() {
		// Off screen, the segments are kept static to match the inactive state that beforeStep
		// gives off-screen columns.
		if (isOnScreen()) {
			for (int i = 0; i < segments.size; i++) {
				segments.get(i).setType(BodyType.DynamicBody);
				segments.get(i).resetMassData();
			}
			
			body.setLinearVelocity(savedVelocity);
		} else {
			for (int i = 0; i < segments.size; i++) {
				segments.get(i).setType(BodyType.StaticBody);
				segments.get(i).resetMassData();
			}
			
			body.setLinearVelocity(savedVelocity);
		}
	}
	
	public void requestKick() {
		// A kick is ignored while one is pending or once no segments remain, so the sound plays
		// only for a kick that will take effect.
		if (detachRequested || segments.size <= 0) {
			return;
		}
		
		detachRequested = true;
		SoundManager.getInstance().playSound("audio/kick.wav");
	}
	
	public void grabBody(Fixture body) {
		// Only one grab is pending at a time. A second hit before the next step replaces the body
		// to be thrown.
		grabRequested = true;
		grabbedBody = body.getBody();
	}
	
	private void setSegmentsActive(boolean active) {
		if (!active) {
			for (int i = 0; i < segments.size; i++) {
				segments.get(i).setType(BodyType.StaticBody);
				segments.get(i).resetMassData();
				segments.get(i).setTransform(startPosition.x, startPosition.y + i, 0);
			}
		} else {
			for (int i = 0; i < segments.size; i++) {
				segments.get(i).setType(BodyType.DynamicBody);
				segments.get(i).resetMassData();
			}
		}
	}
		
}
