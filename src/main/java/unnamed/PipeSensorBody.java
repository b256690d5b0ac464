/*
 * Builds a box-shaped kinematic Box2D sensor body and holds the PipeSensor it belongs to, set
 * through the setter. The EntityTag created in initBody is stored as the body's user data, which
 * is how contact callbacks recognise this body.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.PipeSensor;

public class PipeSensorBody extends PhysicsActor {
    PipeSensor pipeSensor;

    public PipeSensorBody(PhysicsWorldStage world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofPipeSensor(this);

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.KinematicBody;
        bd.position.set(x,y);

        PolygonShape ps = new PolygonShape();
        ps.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fd = new FixtureDef();
        fd.shape = ps;
        fd.density = 1f;
        fd.friction = 0.3f;
        // As a sensor the fixture reports contacts but never pushes other bodies.
        fd.isSensor = true;

        body = world.getWorld().createBody(bd);
        body.createFixture(fd);
        body.setUserData(tag);
        body.setFixedRotation(true);

        // The shape can be released once createFixture has copied it into the fixture.
        ps.dispose();
    }

    public PipeSensor getPipeSensor() {
        return pipeSensor;
    }

    public void setPipeSensor(PipeSensor pipeSensor) {
        this.pipeSensor = pipeSensor;
    }
}
