/*
 * Builds the falling debris of a broken brick as a dynamic sensor body, so it drops under gravity
 * without colliding with anything. Once the body falls below a fixed height, it tells the linked
 * BrokenBrick to go inactive and freezes itself as a static body. setBrokenBrick must be called
 * before that height is reached.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.BrokenBrick;

public class BrokenBrickBody extends PhysicsActor {

	private BrokenBrick brokenBrick;

	public BrokenBrickBody(PhysicsWorldStage world, float x, float y, float width,
			float height) {
		super(world, x, y, width, height);
	}

	@Override
	public void initBody(float x, float y, float width, float height) {
		tag = EntityTag.ofHornetBrokenBrick(this);
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0;

		// Six corners give a box with bevelled lower corners. With width 1 and height 1, the sides
		// run from 0.5 down to -0.1, then slant inward to a bottom edge between x -0.2 and 0.2.
		Vector2[] verts = new Vector2[6];
		verts[0] = new Vector2(-width * 0.5f, height * 0.5f);
		verts[1] = new Vector2(-width * 0.5f, -height * 0.1f);
		verts[2] = new Vector2(-width * 0.2f, -height * 0.5f);
		verts[3] = new Vector2(+width * 0.2f, -height * 0.5f);
		verts[4] = new Vector2(+width * 0.5f, -height * 0.1f);
		verts[5] = new Vector2(+width * 0.5f, height * 0.5f);

		PolygonShape polygon = new PolygonShape();
		polygon.set(verts);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;
		fixtureDef.shape = polygon;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.0f;

		body = world.getWorld().createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(this.tag);
		body.setLinearDamping(2);
	}

	@Override
	public void beforeStep() {
		if (body.getPosition().y < -2) {
			brokenBrick.requestActive(false);
			body.setType(BodyType.StaticBody);
			body.resetMassData();
		}
	}
	
	public void setBrokenBrick(BrokenBrick brokenBrick) {
		this.brokenBrick = brokenBrick;
	}

}
