package unnamed;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import unnamed.BodyDef.BodyType;

/**
 * Kinematic sensor that loops around a centre until its linked skeleton is defeated. It then turns
 * dynamic and is moved out of play.
 */
public class KinematicOrbiter extends PhysicsActor {
	private BoomerangProjectile controller;
	private SkeletonEnemy linkedSkeleton;

	private float angleDegrees;
	private float angleOffset;
	private boolean flipped;
	private Vector2 center;
	private float angularSpeed = 100.f;
	private boolean detached = true;

	public KinematicOrbiter(final PhysicsWorldStage w,
			float x, float y, float wd, float h) {

		// resetState runs after initBody, then the field initializers set angularSpeed to 100 and
		// detached to true.
		super(w, x, y, wd, h);
		resetState();
	}
	@Override
	public void initBody(float x, float y,final float wd,final float h) {
		tag = EntityTag.ofEnemyWeaponOrbiter(this);
		{
			final BodyDef fxDef = new BodyDef();
			fxDef.type = BodyType.KinematicBody;
			fxDef.b.a(x, y);
			
			final CircleShape sh = new CircleShape();
			sh.a(wd * 0.5f);
			
			final FixtureDef fd = new FixtureDef();
			fd.e = true;
			fd.a = sh;
			fd.d = 1;
			fd.b = 0.f;
			
			body = world.getWorld().a(fxDef);
			body.a(fd);
			body.a(tag);
			sh.c();
		}
	}

	@Override
	public void onCreate() {
		if (active) {
			// attachSkeleton and start must both be called before this runs while active, or
			// linkedSkeleton and center are null.
			if (!linkedSkeleton.isDefeated()) {
				// advance by one frame at 60 per second
				angleDegrees += angularSpeed
						* 0.016666668f;

				body.a(center.d + 4.f * (
						MathUtils.b(angleDegrees * MathUtils.degreesToRadians) - 1.f) + angleOffset,
						center.e + 2.5f * (MathUtils.a(angleDegrees * MathUtils.degreesToRadians)),
						body.c());
			} else {
				// The type check makes the switch to dynamic happen only once, on the first call
				// after the defeat.
				if (body.i() == BodyType.KinematicBody) {
					activate();
					body.a(0.f);
					body.a(0.f, 0.f);
					body.c(5.f);
					body.h();
				}
			}
		}
		// Runs only once per attachment, sending the body to (-10,-10) after the skeleton's
		// defeat.
		if (!detached) {
			if (linkedSkeleton.isDefeated()) {
				body.a(-10.f, -10.f, 0.f);
				body.h();
				detached = true;
			}
		}
	}

	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		EntityTag tag = (EntityTag) fixtureA.e().o();
		if(tag == null) {
			return;
		}
		if ("skeleton".equals(tag.getName())) {
            SkeletonEnemy sk = (SkeletonEnemy) tag.getOwner();
            if (sk == linkedSkeleton) {
						// A right orbit ends when it touches its own skeleton after passing 270
						// degrees. A left orbit, which starts at 180 and counts down, ends when it
						// touches below -90.
						if (angleOffset == 0.f && (angleDegrees > 270.f)) {
							controller.requestActive(false);
							active = false;
							body.a(0.f, 0.f);
						} else if (angleOffset > 0.f && (angleDegrees < -90.f)) {
							controller.requestActive(false);
							active = false;
							body.a(0.f, 0.f);
						}
				}
        }
	}
	
	@Override
	public void endContact(Contact contact) {

	}
	@Override
	public void postSolve(Contact contact, ContactImpulse contactImpulse) {

	}
	@Override
	public void preSolve(Contact contact, Manifold manifold) {

	}
	
	public void setController(final BoomerangProjectile c) {
		controller = c;
	}
	private void resetState() {
		flipped = false;
		angleDegrees = 0.f;
		angleOffset = 0.f;
	}
	/**
	 * Sets the start angle and the sweep sign for the chosen side. It must come before start() so
	 * the first step uses the right angle.
	 */
	public void setDirection(boolean right) {
		if (!right) {
			angleOffset = 6.8f;
			angleDegrees = 180.f;
			angularSpeed = -150.f;
			body.a(-8.726646f);
		} else {
			angularSpeed = 150.f;
			angleOffset = 0.f;
			angleDegrees = 0.f;
			body.a(8.726646f);
		}
	}
	public void start(float x, float y) {
		body.a(x, y, 0.f);
		center = new Vector2(x, y);
		active = true;
	}
	public void attachSkeleton(final SkeletonEnemy sk) {
		detached = false;
		this.linkedSkeleton = sk;
	}
	public float getAngleDegrees() {
		return body.c() * MathUtils.radiansToDegrees;
	}
}
