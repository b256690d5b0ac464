package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SandBrick;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class SandBrickPlatform extends PhysicsActor {

    private SandBrick brick;
    /**
     * x holds the left edge and y the right edge, both fixed at creation. For x = 10 and sizeX = 2
     * this gives 9 and 11.
     */
    private Vector2 span; // keep original left and right horizontal range at creation time
    /**
     * Top is taken once here, so getTop2 keeps this value even if the body is moved later.
     */
    private float topY; // keep original top y value at creation time

    public SandBrickPlatform(PhysicsWorldStage world, float x, float y, float sizeX, float sizeY) {
        super(world, x, y, sizeX, sizeY);
    }

    @Override
    public void initBody(float x, float y, float sizeX, float sizeY) {
        // custom body tag
        tag = EntityTag.ofSand(this);

        // define body
        BodyDef bodyDef = new BodyDef(); // body definition
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        // create shape
        PolygonShape rectangle = new PolygonShape();
        rectangle.setAsBox(sizeX * 0.5f, sizeY * 0.5f); // half-width, half-height

        // attach shape to body using fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectangle;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.8f;
        fixtureDef.isSensor = false;

        // create body associated with stage world
        body = world.getWorld().createBody(bodyDef);

        // attach shape to body
        body.createFixture(fixtureDef);

        // user data for collision interface
        body.setUserData(tag);
        body.setFixedRotation(true);

        // clean up
        rectangle.dispose();
        size.set(sizeX, sizeY);
        span = new Vector2(x - sizeX * 0.5f, x + sizeX * 0.5f);
        topY = body.getPosition().y + sizeY * 0.5f;
    }

    /**
     * Visibility is pushed to the brick every frame, with no stored active flag.
     */
    @Override
    public void beforeStep() {
        if (isOnScreen()) {
            brick.requestActive(true);
        } else {
            brick.requestActive(false);
        }
    }

    @Override
    public void beginContact(Contact contact) {

    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    public void setBrick(SandBrick brick) {
        this.brick = brick;
    }

    /**
     * getLeft2, getRight2 and getTop2 return the creation-time values, not the current body
     * position.
     */
    public float getLeft2() {
        return span.x;
    }

    public float getRight2() {
        return span.y;
    }

    public float getTop2() {
        return topY;
    }
}
