/*
 * Makes a fixed-size kinematic box that the hero, tagged "max", can stand on from above but pass
 * through while moving up. beginContact sorts each contact with the hero into standing or crossing
 * and stores that in contactState. preSolve and postSolve re-apply that state on every step until
 * endContact sets it back to regular. beforeStep tracks on-screen visibility and tells the linked
 * ladder when it changes, so setLadder is needed before that first happens. onUnfreeze returns the
 * body to its start position with the state cleared.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Ladder;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class LadderBody extends PhysicsActor {

	public LadderBody(PhysicsWorldStage world, float x, float y, float w, float h) {

		super(world, x, y, w, h);
	}

	/**
	 * Contact state with the hero
	 * 
	 */
	enum LadderContactState {

		max_stand, max_cross, regular
	}

	// Fields:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	private Ladder ladder;

	private Vector2 ladderPosition;

	/**
	 * Starts as regular, which forces neither enable nor disable on hero contacts.
	 */
	private LadderContactState contactState = LadderContactState.regular;

	// Box2D methods::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	@Override
	protected void initBody(float x, float y, float w, float h) {

		tag = EntityTag.ofFrameLadder(this);

		BodyDef bodyDef = new BodyDef();
		// Kinematic, so gravity and collisions never move it; only setTransform or a set velocity
		// can.
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(w * 0.5f, h * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = .3f;

		body = world.getWorld().createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(tag);

		body.setBullet(true);

		shape.dispose();
		
		// Copy of the start position for onUnfreeze to restore.
		ladderPosition = new Vector2(body.getPosition());
	}

	// ::::

	@Override
	public void beforeStep() {

		// adjust activity
		if (active) {

			// Only transitions notify the ladder, so requestActive runs once per change rather
			// than every step.
			if (isOffScreen()) {

				active = false;

				ladder.requestActive(false);
			}

		} else {

			if (isOnScreen()) {

				active = true;

				ladder.requestActive(true);
			}
		}
	}

	@Override
	public void afterStep() {

		super.afterStep();
	}

	// ::::

	@Override
	public void beginContact(Contact contact) {

		super.beginContact(contact);
		EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
		if (objectTag == null) {
			return;
		}

		if ("max".equals(objectTag.getName())) {

			WorldManifold manifold = contact.getWorldManifold();
			Vector2 normal = manifold.getNormal();
			// The normal is flipped when contactFlag is false so that the straight-up test below
			// always sees it in the same orientation.
			if (!contactFlag) {
				normal.scl(-1f);
			}

			// find the relevant contact point
			Vector2[] vectors = manifold.getPoints();
			// Only the first getNumberOfContactPoints() entries of the manifold are valid.
			Vector2 anchor1 = manifold.getPoints()[0];
			// Both anchors start at the first point, so with a single contact point the midpoint
			// is that point itself.
			Vector2 anchor2 = manifold.getPoints()[0];

			for (int i = 1; i < manifold.getNumberOfContactPoints(); i++) {

				// Keeps the rightmost and leftmost valid points; for points at x=2 and x=3 the
				// anchors are 2 and 3 and the midpoint x is 2.5.
				if (vectors[i].x > anchor2.x) {
					anchor2 = vectors[i];
				}
				if (vectors[i].x < anchor1.x) {
					anchor1 = vectors[i];
				}
			}

			Vector2 centerAnchor = new Vector2(anchor1).add(anchor2).scl(.5f);

			/*
			 * Our collision response depends on whether the hero lands on the
			 * ladder or touches it from the side.
			 */

			if (normal.y == 1f || centerAnchor.y >= body.getPosition().y + size.y * .5f) {

				// Standing means the normal is exactly straight up, or the midpoint is at or above
				// the top edge: a body at y=4 with size.y=1 has its top at 4.5, so a midpoint at
				// y=4.5 counts.
				contact.setEnabled(true);

				contactState = LadderContactState.max_stand;

			} else if (fixtureA.getBody().getLinearVelocity().y > 0) {

				// A hero that is not standing and is moving up passes through; if it is still or
				// falling, the state is left unchanged.
				contactState = LadderContactState.max_cross;

				contact.setEnabled(false);
			}
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

		super.preSolve(contact, oldManifold);
		EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
		if (objectTag == null) {
			return;
		}

		if ("max".equals(objectTag.getName())) {

			// Box2D enables a contact again before each preSolve, so the stored decision has to be
			// applied here on every step.
			if (contactState == LadderContactState.max_stand) {

				contact.setEnabled(true);

			} else if (contactState == LadderContactState.max_cross) {

				contact.setEnabled(false);
			}
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

		super.postSolve(contact, impulse);
		EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
		if (objectTag == null) {
			return;
		}

		if ("max".equals(objectTag.getName())) {

			if (contactState == LadderContactState.max_stand) {

				contact.setEnabled(true);

			} else if (contactState == LadderContactState.max_cross) {

				contact.setEnabled(false);
			}
		}
	}

	@Override
	public void endContact(Contact contact) {

		super.endContact(contact);

		EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
		if (objectTag == null) {
			return;
		}

		if ("max".equals(objectTag.getName())) {

			Vector2 normal = contact.getWorldManifold().getNormal();

			// Once the hero leaves, later contacts are classified again from scratch.
			this.contactState = LadderContactState.regular;

			contact.setEnabled(false);
		}
	}

	// ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	public void setLadder(Ladder e) {

		this.ladder = e;
	}

	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	@Override
	public void onUnfreeze() {

		// Restores the position copied in initBody and clears any standing or crossing state left
		// over from before the freeze.
		super.onUnfreeze();

		// reset contact state
		contactState = LadderContactState.regular;
		
		// reset position
		body.setTransform(ladderPosition, 0);
		
		setFixturesSolid();
	}
}
