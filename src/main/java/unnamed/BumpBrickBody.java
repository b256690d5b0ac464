/*
 * Drives a brick that stays static until it is struck from below, then turns dynamic to bounce and
 * snaps back to its recorded rest height. Outside requests (jump, hit, break) only set flags.
 * beforeStep applies at most one of them per step, in that priority order, so body changes happen
 * outside the contact callbacks. The contact callbacks track which BrickPartition lies beneath the
 * brick, and preSolve uses that to detect a landing. Once in Sleep, every callback and step
 * returns immediately.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.ItemBrick;

public class BumpBrickBody extends PhysicsActor {
	enum State {
		ON_FLOOR, Jumping, Empty, Broken, Sleep
	}

	/**
	 * Partition given by setPlatform. It is kept for requestBreak even after a bounce clears
	 * platform.
	 */
	private BrickPartition contactPlatform;
	private ItemBrick item;
	private float restY;

	private BrickPartition platform = null;
	State state;

	boolean landed = false;
	boolean hitRequested = false;
	boolean jumpRequested = false;
	boolean breakRequested = false;

	public BumpBrickBody(PhysicsWorldStage world, float x, float y, float width,
			float height, String name) {
		super(world, x, y, width, height);
		
		state = State.ON_FLOOR;
	}

	@Override
	public void initBody(float x, float y, float width, float height) {
		tag = EntityTag.ofNamed("brick", this);
		
		body = world.createStaticPolygonBody(x, y, width, height, tag, this);
		// Rest height that the landing snap in beforeStep restores.
		restY = body.getPosition().y;
	}

	@Override
	public void beginContact(Contact contact) {
		if (state == State.Sleep) {
			return;
		}

		boolean first = isFirstBodyMine(contact);
		if (platform == null) {
			// The world normal points from fixture A to fixture B. After the flip it points from
			// this brick to the other body, so a negative y means the other body is underneath.
			Vector2 normal = contact.getWorldManifold().getNormal();
			if (!first)
				normal.scl(-1);
			if (normal.y < 0) { // contact on bottom
				try {
					EntityTag tag = null;
					if (first)
						tag = (EntityTag) contact.getFixtureB().getBody()
								.getUserData();
					else
						tag = (EntityTag) contact.getFixtureA().getBody()
								.getUserData();
					if (tag != null
							&& tag.getOwner().getClass() == BrickPartition.class) {
						platform = (BrickPartition) tag.getOwner();
					}
				} catch (ClassCastException ex) {
					System.out.println(ex);
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		if (state == State.Sleep) {
			return;
		}

		WorldManifold manifold = contact.getWorldManifold();
		Vector2[] points = manifold.getPoints();
		Vector2 firstPoint = points[0], secondPoint = points[0];
		// Picks the leftmost and rightmost contact points. If both lie below the brick's y, the
		// partition underneath is no longer touching and is forgotten.
		for (int i = 1; i < manifold.getNumberOfContactPoints(); i++) {
			if (points[i].x > secondPoint.x)
				secondPoint = points[i];
			if (points[i].x < firstPoint.x)
				firstPoint = points[i];
		}

		if (secondPoint.y < getY() && firstPoint.y < getY()) {
			this.platform = null;
		}
	}
	
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		// Landing is detected once the body is back on a platform and its vertical velocity is
		// exactly zero; the snap back to rest happens in beforeStep.
		if (state != State.ON_FLOOR && this.platform != null && body.getLinearVelocity().y == 0) {
			state = State.ON_FLOOR;
			landed = true;
		}
	}

	@Override
	public void beforeStep() {
		if (state == State.Sleep) {
			return;
		}
		
		if (jumpRequested && state == State.ON_FLOOR) {
			jumpRequested = false;
			state = State.Jumping;
			
			body.setType(BodyType.DynamicBody);
			body.resetMassData();
			// With an item, the platform is cleared and the brick is launched upward at 5 so it
			// leaves the partition. With no item, it only turns dynamic and keeps its platform, so
			// preSolve can land it again straight away.
			if (!item.isEmpty()) {
				platform = null;
				body.setLinearVelocity(0, 5);
				
				item.setHit(true);
			} else {
				SoundManager.getInstance().playSound("audio/bump.wav");
			}
		} else if (hitRequested && state == State.ON_FLOOR) {
			hitRequested = false;
			landed = false;
			
			makeStatic();
			state = State.Sleep;
		} else if (breakRequested) {
			setFixturesSensor();
			
			contactPlatform.markDivided();
			state = State.Sleep;
			platform = null;
			contactPlatform = null;
			landed = false;
			breakRequested = false;
		} else if (landed) {
			body.setTransform(body.getPosition().x, restY, 0);

			landed = false;
			body.setType(BodyType.StaticBody);
			body.resetMassData();
		}
	}

	public void setPlatform(BrickPartition platform) {
		this.contactPlatform = platform;
		this.platform = platform;
	}

	public void requestJump() {
		if (state == State.ON_FLOOR
				&& body.getType() == BodyType.StaticBody) {
			jumpRequested = true;
		}
	}

	public void requestBreak() {
		breakRequested = true;
	}

	public void requestHit() {
		hitRequested = true;
	}

	private void makeStatic() {
		body.setType(BodyType.StaticBody);
		body.resetMassData();
	}

	private void setFixturesSensor() {
		for (Fixture fnt : body.getFixtureList()) {
			fnt.setSensor(true);
		}
	}

	public void setItem(ItemBrick item) {
		this.item = item;
	}
}
