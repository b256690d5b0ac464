package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class ChaserBody extends PhysicsActor {

    private HammerActor actor;
    private boolean ready;

    public ChaserBody(CameraController stage, float x, float y, float width, float height){
        super(stage, x, y, width, height);
        init();
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.of(this);

        BodyDefinition def = new BodyDefinition();
        def.type = BodyDefinition.BodyKind.DynamicBody;
        def.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.a(width * 0.5f, height * 0.5f);
        FixtureDefinition fx = new FixtureDefinition();
        fx.isSensor = true;
        fx.shape = shape;
        fx.density = 1.0f;
        fx.friction = 0;

        body = world.getWorld().a(def);
        body.c(2.0f);
        body.h();
        body.a(fx);
        body.a(tag);

        shape.c();
    }

    @Override
    public void beginContact(Contact c) {

    }

    @Override
    public void endContact(Contact c) {

    }

    @Override
    public void preSolve(Contact c, LocalManifold manifold) {

    }

    @Override
    public void postSolve(Contact c, CollisionImpulse impulse) {

    }


    @Override
    public void onCreate() {
        // Only an active chaser that has fallen below y = -1 deactivates its actor.
        if(!active || !(body.b().y < -1f)) return;
        actor.requestActive(false);
    }

    public void setActor(HammerActor actor){
        this.actor = actor;
    }

    private void init(){
        ready = false;
    }

    public void chasePlayer(float vy){
        FloatVector playerPos = NewMaxController.getInstance().getPlayerBody().b();
        // Time to the apex plus the vertical gap divided by vy. Example: vy=10, gravity -10, gap 5
        // gives 0.5 + 0.5 = 1.0 s.
        float flightTime = (vy / (Math.abs(world.gravity.y) * 2f)) + Math.abs(playerPos.y - body.b().y) / vy;
        // Horizontal speed is clamped to the range -7 to 9.
        float vx = Math.max(-7f, Math.min((playerPos.x - body.b().x) / flightTime, 9f));
        body.a(vx, vy);
    }

    public void launch(float vx, float vy){
        body.a(vx, vy, 0);
        // onCreate only acts after launch has set active.
        active = true;
    }
}
