/*
 * Base class for game objects that own a Box2D body and receive contact, step and freeze
 * callbacks. Both constructors store the world and the size, then call the subclass's initBody,
 * which must create body. Every contact callback records which fixture belongs to the other body;
 * subclasses call super and then read fixtureA. Removal is deferred: markForRemoval sets a flag
 * and afterStep destroys the body through the world. The helpers compare positions against the
 * world's screen-edge body, switch bodies between sensor, dynamic and static, and save and restore
 * them across a freeze.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

public abstract class PhysicsActor implements ContactListener, LifecycleListener {
	/**
	 * Set by markForRemoval and consumed by afterStep, so contact handlers can request removal
	 * without destroying the body themselves.
	 */
	protected boolean removalPending;
	/**
	 * True when this body was fixture A of the last contact seen, meaning the fixtures were
	 * swapped.
	 */
	protected boolean contactFlag;
	protected boolean active;
	protected String direction;

	protected EntityTag tag;
	/**
	 * When this body is in the contact, fixtureA holds the other body's fixture and fixtureB this
	 * body's, whatever order Box2D reported them in.
	 */
	protected Fixture fixtureA;
	protected BodyType savedBodyType;
	protected Vector2 savedVelocity;
	protected PhysicsWorldStage world;
	protected Body body;
	protected Fixture fixtureB;
	protected Vector2 size;
	public PhysicsActor(PhysicsWorldStage w, final float x, final float y,
											final float wd, final float h) {
		world = w;
		removalPending = false;
		size = new Vector2(wd, h);
		savedVelocity = new Vector2(0, 0);
		active = false;
		// Called before the subclass's own field initialisers run, so any subclass field that has
		// an initialiser is overwritten after initBody returns.
		initBody(x, y, wd, h);
	}
	protected abstract void initBody(float x, float y, float wd, float h);

	public PhysicsActor(PhysicsWorldStage w, final float x, final float y,
											final float wd, final float h, final String dir) {
		world = w;
		removalPending = false;
		size = new Vector2(wd, h);
		savedVelocity = new Vector2(0, 0);
		// Set before initBody so subclasses can choose a shape from it. This constructor leaves
		// active at its default of false.
		direction = dir;
		initBody(x, y, wd, h);
	}

	public Body getBody() {
		return body;
	}
	public void markForRemoval() {
		removalPending = true;
	}
	public float getX() {
		return body.getPosition().x;
	}
	public float getY() {
		return body.getPosition().y;
	}
	public float getWidth() {
		return size.x;
	}
	public float getHeight() {
		return size.y;
	}
	public float getVelocityX() {
		return body.getLinearVelocity().x;
	}
	public float getVelocityY() {
		return body.getLinearVelocity().y;
	}

	@Override
	public void afterStep() {
		if (removalPending) {
			world.destroyBody(body);
			removalPending = false;
		}
	}

	@Override
	public void beforeStep() {

	}

	@Override
	public void beginContact(Contact contact) {
		// Swapping when this body is fixture A leaves fixtureA as the other body's fixture in both
		// orders. The other three callbacks repeat this, so subclasses see the same arrangement in
		// each.
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		if (contactFlag) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}

	@Override
	public void endContact(Contact contact) {
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		if (contactFlag) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold) {
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		if (contactFlag) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse contactImpulse) {
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		if (contactFlag) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}
	protected boolean isFirstBodyMine(final Contact c) {
		return c.getFixtureA().getBody() == body;
	}
	/**
	 * Returns the midpoint between the contact points with the smallest and largest x. It reads
	 * only the first wm.getNumberOfContactPoints() entries, and vecs[0] must exist.
	 */
	protected Vector2 getMidpoint(final WorldManifold wm) {
		final Vector2 vecs[] = wm.getPoints();
		Vector2 min = vecs[0];
		Vector2 max = vecs[0];
		for (int i = 1; i < wm.getNumberOfContactPoints(); i++) {
			if (vecs[i].x > max.x)
				max = vecs[i];
			if (vecs[i].x < min.x)
				min = vecs[i];
		}

		// Copies min before add and scl, which change the vector in place, so the manifold's point
		// stays untouched. Example: points (1, 0) and (3, 2) give (2, 1).
		return new Vector2(min).add(max).scl(0.5f);
	}
	/**
	 * The on-screen window is measured from the ground body's x, from -size.x to +30+size.x, with
	 * y above -1.
	 */
	protected boolean isOnScreen() {
		return body != null
			&& body.getPosition().y > -1.f
			&& body.getPosition().x <= world.getScreenEdgeBody().getPosition().x + 25.f + 5.f + size.x
			&& body.getPosition().x >= world.getScreenEdgeBody().getPosition().x - size.x;
	}
	/**
	 * The thresholds are wider than isOnScreen's. With the edge body at x = 100 and size.x = 2,
	 * isOnScreen needs 98 ≤ x ≤ 132, while isOffScreen needs x > 137 or x < 87.5, or y below -5 or
	 * above 20. A body between these bands reports neither, so callers that toggle on both keep
	 * their current state.
	 */
	protected boolean isOffScreen() {
		return (body != null
			&& (body.getPosition().x > world.getScreenEdgeBody().getPosition().x + 25.f + 10.f + size.x
			|| body.getPosition().x < world.getScreenEdgeBody().getPosition().x - 25.f / 2.f))
			|| body.getPosition().y < -5.f || body.getPosition().y > 20.f;
	}
	protected boolean isLeftOfView() {
		return body != null
			&& body.getPosition().x < world.getScreenEdgeBody().getPosition().x - 25.f / 2.f;
	}
	/**
	 * Makes every fixture a sensor, so the body no longer collides physically, and switches it to
	 * dynamic. resetMassData recomputes the mass from fixture density so gravity acts on the body.
	 */
	public void activate() {
		for (Fixture fx : body.getFixtureList()) {
			fx.setSensor(true);
		}
		if (body.getType() != BodyType.DynamicBody) {
			body.setType(BodyType.DynamicBody);
			body.resetMassData();
		}
	}
	/**
	 * Does the same as activate for a body passed in, such as a second body owned by a subclass.
	 */
	public void activateBody(Body b) {
		for (Fixture fx : b.getFixtureList()) {
			fx.setSensor(true);
		}
		if (b.getType() != BodyType.DynamicBody) {
			b.setType(BodyType.DynamicBody);
			b.resetMassData();
		}
	}
	public void setFixturesSolid() {
		for (Fixture fx : body.getFixtureList()) {
			fx.setSensor(false);
		}
	}
	/**
	 * Records the body type, and the velocity if the body is not static, before forcing it static.
	 * onUnfreeze needs both to restore the body, so the save must come first.
	 */
	@Override
	public void onFreeze() {
		savedBodyType = body.getType();
		if (savedBodyType != BodyType.StaticBody) {
			savedVelocity.set(body.getLinearVelocity());
		}
		if (savedBodyType != BodyType.StaticBody && body != null) {
			body.setType(BodyType.StaticBody);
			body.resetMassData();
		}
	}
	@Override
	public void onUnfreeze() {
		// Restores only bodies that were not static when onFreeze froze them, and reapplies their
		// saved velocity.
		if (savedBodyType != BodyType.StaticBody &&
			savedBodyType != null && body != null) {
			body.setType(savedBodyType);
			body.resetMassData();
			body.setLinearVelocity(savedVelocity);
		}
	}
	/**
	 * These four edge getters treat the body position as the centre of the size box.
	 */
	public float getBottom() {
		return body.getPosition().y - size.y * 0.5f;
	}
	public float getLeft() {
		return body.getPosition().x - size.x * 0.5f;
	}
	public float getTop() {
		return body.getPosition().y + size.y * 0.5f;
	}
	public float getRight() {
		return body.getPosition().x + size.x * 0.5f;
	}
}
