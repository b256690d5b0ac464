/*
 * Moves a kinematic sensor body along an elliptical path measured from a start point, and stops or
 * drops the body depending on a linked skeleton. setDirection picks the starting angle, the sweep
 * direction and the spin. start fixes the centre and sets active, and attachSkeleton links the
 * skeleton. Each beforeStep then advances the angle while the skeleton is undefeated. Touching its
 * own skeleton after sweeping more than 270 degrees tells the BoomerangProjectile controller to go
 * inactive. A defeated skeleton makes the body dynamic so it falls, and also moves it to (-10,
 * -10).
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

public class KinematicOrbiter extends PhysicsActor {
	private BoomerangProjectile controller;
	private SkeletonEnemy linkedSkeleton;

	private float angleDegrees;
	private float angleOffset;
	private boolean flipped;
	private Vector2 center;
	private float angularSpeed = 100.f;
	/**
	 * Starts true so beforeStep skips the defeat check until attachSkeleton clears it.
	 */
	private boolean detached = true;

	public KinematicOrbiter(final PhysicsWorldStage w,
			float x, float y, float wd, float h) {

		super(w, x, y, wd, h);
		// Runs after the superclass constructor has already called initBody. initBody only sets
		// inherited fields, so it does not depend on this class's field initialisers.
		resetState();
	}
	@Override
	public void initBody(float x, float y,final float wd,final float h) {
		tag = EntityTag.ofEnemyWeaponOrbiter(this);
		{
			final BodyDef fxDef = new BodyDef();
			fxDef.type = BodyType.KinematicBody;
			fxDef.position.set(x, y);
			
			final CircleShape sh = new CircleShape();
			sh.setRadius(wd * 0.5f);
			
			final FixtureDef fd = new FixtureDef();
			fd.isSensor = true;
			fd.shape = sh;
			fd.density = 1;
			fd.friction = 0.f;
			
			body = world.getWorld().createBody(fxDef);
			body.createFixture(fd);
			body.setUserData(tag);
			sh.dispose();
		}
	}

	@Override
	public void beforeStep() {
		if (active) {
			if (!linkedSkeleton.isDefeated()) {
				// advance by one frame at 60 per second
				angleDegrees += angularSpeed
						* 0.016666668f;

				// Example for a right-hand sweep with centre (10, 5): at 0 degrees the body sits
				// at (10, 5), and at 180 degrees at (2, 5). Each step adds 150 * 1/60 = 2.5
				// degrees. Passing body.getAngle() back in lets the spin set by setDirection keep
				// accumulating.
				body.setTransform(center.x + 4.f * (
						MathUtils.cos(angleDegrees * MathUtils.degreesToRadians) - 1.f) + angleOffset,
						center.y + 2.5f * (MathUtils.sin(angleDegrees * MathUtils.degreesToRadians)),
						body.getAngle());
			} else {
				// The type check makes this run once: after activate turns the body dynamic, later
				// steps skip it.
				if (body.getType() == BodyType.KinematicBody) {
					activate();
					body.setAngularVelocity(0.f);
					body.setLinearVelocity(0.f, 0.f);
					body.setGravityScale(5.f);
					body.resetMassData();
				}
			}
		}
		if (!detached) {
			if (linkedSkeleton.isDefeated()) {
				body.setTransform(-10.f, -10.f, 0.f);
				body.resetMassData();
				detached = true;
			}
		}
	}

	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		// After super.beginContact, fixtureA holds the other body's fixture whenever this body is
		// part of the contact.
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if(tag == null) {
			return;
		}
		if ("skeleton".equals(tag.getName())) {
            SkeletonEnemy sk = (SkeletonEnemy) tag.getOwner();
            if (sk == linkedSkeleton) {
						if (angleOffset == 0.f && (angleDegrees > 270.f)) {
							controller.requestActive(false);
							active = false;
							body.setLinearVelocity(0.f, 0.f);
						} else if (angleOffset > 0.f && (angleDegrees < -90.f)) {
							controller.requestActive(false);
							active = false;
							body.setLinearVelocity(0.f, 0.f);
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
	public void setDirection(boolean right) {
		if (!right) {
			angleOffset = 6.8f;
			angleDegrees = 180.f;
			angularSpeed = -150.f;
			body.setAngularVelocity(-8.726646f);
		} else {
			angularSpeed = 150.f;
			angleOffset = 0.f;
			angleDegrees = 0.f;
			body.setAngularVelocity(8.726646f);
		}
	}
	public void start(float x, float y) {
		body.setTransform(x, y, 0.f);
		center = new Vector2(x, y);
		active = true;
	}
	public void attachSkeleton(final SkeletonEnemy sk) {
		detached = false;
		this.linkedSkeleton = sk;
	}
	/**
	 * Reports the body's spin angle from setAngularVelocity, not the orbit angle angleDegrees.
	 */
	public float getAngleDegrees() {
		return body.getAngle() * MathUtils.radiansToDegrees;
	}
}
