/*
 * Drives a dynamic sensor body that is thrown toward the player along an arc and switches its
 * HammerActor off once it falls below y = -1. launch places the body and sets active, chasePlayer
 * sets its velocity, and beforeStep checks for the fall on each step, so setActor must have been
 * called by then. Because the fixture is a sensor, it reports overlaps without pushing other
 * bodies.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class ChaserBody extends PhysicsActor {

    private HammerActor actor;
    private boolean ready;

    public ChaserBody(PhysicsWorldStage stage, float x, float y, float width, float height){
        super(stage, x, y, width, height);
        init();
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofEnemyWeaponChaser(this);

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);
        FixtureDef fx = new FixtureDef();
        fx.isSensor = true;
        fx.shape = shape;
        fx.density = 1.0f;
        fx.friction = 0;

        body = world.getWorld().createBody(def);
        // The body falls at twice the world's gravity.
        body.setGravityScale(2.0f);
        body.resetMassData();
        body.createFixture(fx);
        body.setUserData(tag);

        shape.dispose();
    }

    @Override
    public void beginContact(Contact c) {

    }

    @Override
    public void endContact(Contact c) {

    }

    @Override
    public void preSolve(Contact c, Manifold manifold) {

    }

    @Override
    public void postSolve(Contact c, ContactImpulse impulse) {

    }


    @Override
    public void beforeStep() {
        // Proceeds only while active and with the body's y below -1.
        if(!active || !(body.getPosition().y < -1f)) return;
        actor.requestActive(false);
    }

    public void setActor(HammerActor actor){
        this.actor = actor;
    }

    private void init(){
        ready = false;
    }

    public void chasePlayer(float vy){
        Vector2 playerPos = NewMaxController.getInstance().getPlayerBody().getPosition();
        // Estimates time in flight as vy over twice the gravity magnitude, plus the vertical gap
        // covered at speed vy. Example: vy=10, gravity -10 and a gap of 5 give 0.5 + 0.5 = 1 s. vy
        // must be non-zero.
        float flightTime = (vy / (Math.abs(world.gravity.y) * 2f)) + Math.abs(playerPos.y - body.getPosition().y) / vy;
        // The horizontal speed that covers the x gap in that time, clamped to [-7, 9]; a gap of 12
        // with a time of 1 is cut to 9.
        float vx = Math.max(-7f, Math.min((playerPos.x - body.getPosition().x) / flightTime, 9f));
        body.setLinearVelocity(vx, vy);
    }

    public void launch(float vx, float vy){
        // setTransform takes a position, so the two arguments place the body at (vx, vy) rather
        // than giving it speed.
        body.setTransform(vx, vy, 0);
        // beforeStep only acts after launch has set active.
        active = true;
    }
}
