/*
 * Builds a solid, untagged static box of the given size centred at (x, y) for other bodies to
 * collide with.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class StaticBlock extends PhysicsActor {
    public StaticBlock(PhysicsWorldStage stage, float fx, float fy, float fWidth, float fHeight) {
        super(stage, fx, fy, fWidth, fHeight);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        // Contact handlers that return on a null tag, such as the weapon's beginContact, ignore
        // this block.
        tag = null;

        // Create bodyDef datum
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);

        // Create shape
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box is width by height overall.
        shape.setAsBox(0.5f * width, 0.5f * height);

        // Create fixtureDef
        FixtureDef fixtureDef = new FixtureDef();
        // Not a sensor, so dynamic bodies are physically stopped by it.
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;

        // Create body
        body = world.getWorld().createBody(bodyDef);

        // Create fixture in body
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setAwake(true);

        shape.dispose();

        // Set size
        size.set(width, height);
    }
}
