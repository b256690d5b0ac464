package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import unnamed.BodyDef.BodyType;

/**
 * Base for box2d-backed actors. It holds one body, its tag, the last contact's fixtures, and a
 * saved body type and velocity used to freeze and resume.
 */
public abstract class PhysicsActor implements ContactListener, LifecycleListener {
	protected boolean disabled;
	protected boolean contactFlag;
	protected boolean active;
	protected String direction;

	protected EntityTag tag;
	protected Fixture fixtureA;
	protected BodyType savedBodyType;
	protected Vector2 savedVelocity;
	protected PhysicsWorldStage world;
	protected Body body;
	protected Fixture fixtureB;
	protected Vector2 size;
	/**
	 * initBody runs inside this constructor, before subclass field initializers. Any subclass
	 * field that has an initializer is reset after initBody returns.
	 */
	public PhysicsActor(PhysicsWorldStage w, final float x, final float y,
											final float wd, final float h) {
		world = w;
		disabled = false;
		size = new Vector2(wd, h);
		savedVelocity = new Vector2(0, 0);
		active = false;
		initBody(x, y, wd, h);
	}
	protected abstract void initBody(float x, float y, float wd, float h);

	/**
	 * Unlike the other constructor, this one leaves active at its default false and stores the
	 * direction before initBody reads it.
	 */
	public PhysicsActor(PhysicsWorldStage w, final float x, final float y,
											final float wd, final float h, final String dir) {
		world = w;
		disabled = false;
		size = new Vector2(wd, h);
		savedVelocity = new Vector2(0, 0);
		direction = dir;
		initBody(x, y, wd, h);
	}

	public Body getBody() {
		return body;
	}
	public void markForRemoval() {
		disabled = true;
	}
	public float getX() {
		return body.b().d;
	}
	public float getY() {
		return body.b().e;
	}
	public float getWidth() {
		return size.d;
	}
	public float getHeight() {
		return size.e;
	}
	public float getVelocityX() {
		return body.e().d;
	}
	public float getVelocityY() {
		return body.e().e;
	}

	@Override
	public void onDispose() {
		if (disabled) {
			world.destroyBody(body);
			disabled = false;
		}
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void beginContact(Contact contact) {
		// After these lines fixtureA is the other party's fixture and fixtureB is this actor's,
		// whichever order box2d reports them in.
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		if (contactFlag) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}

	@Override
	public void endContact(Contact contact) {
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		if (contactFlag) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold) {
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		if (contactFlag) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse contactImpulse) {
		contactFlag = isFirstBodyMine(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		if (contactFlag) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}
	protected boolean isFirstBodyMine(final Contact c) {
		return c.b().e() == body;
	}
	/**
	 * Returns the midpoint between the contact points with the smallest and largest x. It reads
	 * only the first wm.c() entries, and vecs[0] must exist.
	 */
	protected Vector2 getMidpoint(final WorldManifold wm) {
		final Vector2 vecs[] = wm.b();
		Vector2 min = vecs[0];
		Vector2 max = vecs[0];
		for (int i = 1; i < wm.c(); i++) {
			if (vecs[i].d > max.d)
				max = vecs[i];
			if (vecs[i].d < min.d)
				min = vecs[i];
		}

		return new Vector2(min).c(max).a(0.5f);
	}
	/**
	 * The on-screen window is measured from the ground body's x, from -size.d to +30+size.d, with
	 * y above -1.
	 */
	protected boolean isOnScreen() {
		return body != null
			&& body.b().e > -1.f
			&& body.b().d <= world.getGroundBody().b().d + 25.f + 5.f + size.d
			&& body.b().d >= world.getGroundBody().b().d - size.d;
	}
	/**
	 * The off-screen margins (+35, -12.5) are wider than the on-screen ones, so an actor near an
	 * edge does not flip every frame.
	 */
	protected boolean isOffScreen() {
		return (body != null
			&& (body.b().d > world.getGroundBody().b().d + 25.f + 10.f + size.d
			|| body.b().d < world.getGroundBody().b().d - 25.f / 2.f))
			|| body.b().e < -5.f || body.b().e > 20.f;
	}
	protected boolean isLeftOfView() {
		return body != null
			&& body.b().d < world.getGroundBody().b().d - 25.f / 2.f;
	}
	public void activate() {
		for (Fixture fx : body.l()) {
			fx.a(true);
		}
		if (body.i() != BodyType.DynamicBody) {
			body.a(BodyType.DynamicBody);
			body.h();
		}
	}
	public void activateBody(Body b) {
		for (Fixture fx : b.l()) {
			fx.a(true);
		}
		if (b.i() != BodyType.DynamicBody) {
			b.a(BodyType.DynamicBody);
			b.h();
		}
	}
	public void deactivate2() {
		for (Fixture fx : body.l()) {
			fx.a(false);
		}
	}
	/**
	 * Records the body type, and the velocity if the body is dynamic, before forcing it static.
	 * onPause needs both to restore the body, so the save must come first.
	 */
	@Override
	public void onUpdate() {
		savedBodyType = body.i();
		if (savedBodyType == BodyType.DynamicBody) {
			savedVelocity.a(body.e());
		}
		if (savedBodyType != BodyType.StaticBody && body != null) {
			body.a(BodyType.StaticBody);
			body.h();
		}
	}
	@Override
	public void onPause() {
		// Restores only bodies that were not static when onUpdate froze them, and reapplies their
		// saved velocity.
		if (savedBodyType != BodyType.StaticBody &&
			savedBodyType != null && body != null) {
			body.a(savedBodyType);
			body.h();
			body.a(savedVelocity);
		}
	}
	/**
	 * Top is y minus half the height, so these edge helpers treat y as growing downward.
	 */
	public float getTop() {
		return body.b().e - size.e * 0.5f;
	}
	public float getLeft() {
		return body.b().d - size.d * 0.5f;
	}
	public float getBottom() {
		return body.b().e + size.e * 0.5f;
	}
	public float getRight() {
		return body.b().d + size.d * 0.5f;
	}
}
