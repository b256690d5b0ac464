package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.ItemActor;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class ItemBody extends PhysicsActor {

	public ItemBody(PhysicsWorldStage world, float x, float y, float w, float h) {

		super(world, x, y, w, h);
	}

	private ItemActor item;

	private boolean leftPending, rightPending, launched;

	@Override
	public void initBody(float x, float y, float w, float h) {

		// Named "item" so other bodies can recognise it by tag name.
		tag = EntityTag.ofNamed("item", this);

		BodyDef bodyDef = new BodyDef();
		// Static until a launch method switches it to dynamic.
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(w * 0.5f, h * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = .0f;

		body = world.getWorld().createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(tag);

		body.setBullet(true);

		shape.dispose();

		leftPending = rightPending = launched = false;
	}

	// ::::

	@Override
	public void beginContact(Contact contact) {

		/*
		 * detect if hero touches item, or item touches frame
		 */

		boolean a = isFirstBodyMine(contact);

		// fixture of the other body
		Fixture fixture = contact.getFixtureA();
		// Picks the fixture belonging to the other body.
		fixture = a ? contact.getFixtureB() : fixture;

		EntityTag tag = (EntityTag) fixture.getBody().getUserData();
		if (tag == null) {
			return;
		}

		String name = tag.getName();
		if ("max".equals(name)) {

			// The hero's sensor fixtures do not collect items.
			if (fixture.isSensor()) {
				return;
			}

			// pieces are not eaten here
			if (item instanceof PieceItem) {
				return;
			}

			// launched item can't be taken while rising
			if (launched && body.getLinearVelocity().y >= 1f) {
				return;
			}

			// mark body for removal
			markForRemoval();

			// item interaction
			if (item != null) {
				item.eaten();
			}

			return;

		} else if ("brick".equals(name)) {

			// bricks are ignored
			return;

		} else if (!"frame".equals(name)) {

			// disable contact with everything else
			contact.setEnabled(false);

			// Anything not the hero, a brick or a frame passes through.
			return;
		}

		// exit if we have sensors
		if (a && contact.getFixtureA().isSensor()) {
			return;
		} else if (!a && contact.getFixtureB().isSensor()) {
			return;
		}

		Vector2 normal = contact.getWorldManifold().getNormal();
		if (!a) {
			// Flipped so the normal points from the other body toward this one.
			normal.scl(-1f);
		}

		// we've touched left or right
		if (normal.x < 0) {

			// normal points left, move right on next update
			leftPending = true;

		} else if (normal.x > 0) {

			// normal points right, move left on next update
			rightPending = true;

		} else if (launched) {

			/*
			 * landed on something while falling - halve horizontal speed
			 */

			if (body.getLinearVelocity().y < 0f && normal.y < -.99f) {
				body.setLinearVelocity(body.getLinearVelocity().x * .5f, body.getLinearVelocity().y);
			}
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

		super.preSolve(contact, oldManifold);
		// Assumes the parent preSolve set fixtureA to the other body's fixture.
		EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();

		if (objectTag == null) {
			return;
		}

		// passthrough
		if ("item".equals(objectTag.getName()) || "max".equals(objectTag.getName())
				|| "weapon".equals(objectTag.getName())) {

			contact.setEnabled(false);
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

		super.postSolve(contact, impulse);
		EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
		if (tag == null) {
			return;
		}

		// passthrough
		if ("item".equals(tag.getName()) || "max".equals(tag.getName())
				|| "weapon".equals(tag.getName())) {

			contact.setEnabled(false);
		}
	}

	@Override
	public void beforeStep() {


		if (active) {

			// Body destruction waits for the update, outside contact callbacks where the world
			// cannot be changed.
			if (removalPending) {

				world.destroyBody(body);
				removalPending = false;

			} else if (leftPending) {

				// A side hit bounces at a fixed 3 units per second, keeping vertical speed.
				leftPending = false;
				body.setLinearVelocity(3f, body.getLinearVelocity().y);

			} else if (rightPending) {

				rightPending = false;
				body.setLinearVelocity(-3f, body.getLinearVelocity().y);
			}

			if (isOffScreen()) {

				active = false;

				// Requires setItem to have been called.
				item.requestActive(false);
			}

		} else {

			if (isOnScreen()) {

				active = true;

				item.requestActive(true);
			}
		}
	}

	@Override
	public void afterStep() {
	}

	// ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	public void setItem(ItemActor item) {

		this.item = item;
	}

	/**
	 * Make body dynamic and move it to the right.
	 */
	public void launchUp() {

		body.setType(BodyType.DynamicBody);
		body.setGravityScale(5f);

		// Mass must be recomputed after becoming dynamic, or it keeps the static body's zero mass.
		body.resetMassData();

		// Moves right with no upward speed despite the method name.
		body.setLinearVelocity(3f, 0f);
	}
	
	/**
	 * Move to location and shoot up.
	 * 
	 * @param tx
	 * @param ty
	 */
	public void dropAt(float tx, float ty) {
		
		body.setType(BodyType.DynamicBody);
		body.setGravityScale(3f);
		
		body.resetMassData();
		// Moved after the type change so it starts from the target point with 8 units per second
		// upward.
		body.setTransform(tx, ty, 0);

		body.setLinearVelocity(0, 8);
	}

	/**
	 * Launch with the given velocity.
	 * 
	 * @param vx
	 * @param vy
	 */
	public void launchAt(float vx, float vy) {

		body.setType(BodyType.DynamicBody);
		body.setGravityScale(5f);

		body.resetMassData();
		body.setLinearVelocity(vx, vy);
	}

	/**
	 * Turn all fixtures into sensors.
	 */
	public void disableSensors() {

		for (Fixture fixture : body.getFixtureList()) {

			fixture.setSensor(true);
		}
	}

	/**
	 * Make body dynamic.
	 */
	public void wakeDynamic() {

		body.setType(BodyType.DynamicBody);
		body.resetMassData();
	}

	/**
	 * Make body dynamic and solid.
	 */
	public void launchAndStop() {

		body.setType(BodyType.DynamicBody);
		body.setGravityScale(5f);
		body.resetMassData();

		// solid fixtures with friction
		for (Fixture fixture : body.getFixtureList()) {

			fixture.setSensor(false);
			fixture.setFriction(.5f);
		}

		// Enables the rising and landing rules in beginContact.
		launched = true;
	}

	/**
	 * Move body to position.
	 * 
	 * @param tx
	 * @param ty
	 */
	public void moveTo(float tx, float ty) {

		body.setTransform(tx, ty, 0);
	}

	public void setVelocity(float vx, float vy) {

		body.setLinearVelocity(vx, vy);
	}
}
