/*
 * Creates a box-shaped sensor body of kinematic type and tags it as a bullet. It moves only by the
 * velocity set on it, ignores gravity, and reports contacts without any collision response.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class KinematicBlockBody extends PhysicsActor {

	public KinematicBlockBody(PhysicsWorldStage world, float x, float y, float width,
			float height) {
		super(world, x, y, width, height);
	}

	@Override
	public void initBody(float x, float y, float width, float height) {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        bodyDef.type = BodyType.KinematicBody;
        PolygonShape polygon = new PolygonShape();
        polygon.setAsBox(width*0.5f, height*0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygon;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0;
        fixtureDef.isSensor = true;
        
        body = world.getWorld().createBody(bodyDef);
        body.setActive(true);
        body.resetMassData();
        body.createFixture(fixtureDef);
        
        tag = EntityTag.ofBullet(this);
        body.setUserData(tag);
        // The fixture holds its own copy of the shape, so the polygon can be disposed once the
        // fixture exists.
        polygon.dispose();
	}
}
