/*
 * Drives one platform of a PulleyLift as a small state machine stepped in beforeStep. A "max"
 * contact starts move_down and its end starts damp_down, each reported to pulleyLift, while moveUp
 * and dampUp switch the state from outside. Rising past topLimit turns the kinematic body into a
 * falling dynamic one, and dropping below y -5 makes it static and removes the lift. beforeStep
 * also toggles active as the body leaves or enters the screen. pulleyLift is dereferenced in
 * beforeStep and the contact handlers, so setPulleyLift has to be called first.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.PulleyLift;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class PulleyLiftPlatform extends PhysicsActor {

    /**
     * move_* states accelerate the body, damp_* states slow it to rest, and falling hands it to
     * gravity; stop leaves the velocity alone.
     */
    enum PulleyState{
        move_up, move_down, damp_up, damp_down, stop, falling;
    }
    /**
     * Stays 0 until setTopLimit is called, so an unset limit triggers a fall once the platform
     * rises above y 0.
     */
    private float topLimit;
    private PulleyLift pulleyLift;
    private PulleyState state = PulleyState.stop;
    private float restY;

    public PulleyLiftPlatform(PhysicsWorldStage world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height)
    {
        tag = EntityTag.ofFramePulleyLift(this);

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.KinematicBody;
        bd.position.set(x,y);

        PolygonShape ps = new PolygonShape();
        ps.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fd = new FixtureDef();
        fd.shape = ps;
        fd.density = 1f;
        fd.friction = 0.3f;

        body = world.getWorld().createBody(bd);
        body.createFixture(fd);
        body.setUserData(tag);
        body.setFixedRotation(true);

        ps.dispose();

        // Start height that onUnfreeze returns the body to.
        restY = y;
    }

    @Override
    public void beforeStep() {
        if (active) {

            if (state!=PulleyState.stop){
                if (state==PulleyState.move_down){
                    // Speeds up downward by 0.1 per step, capped at 8; from rest the cap is
                    // reached after 80 steps.
                    if (body.getLinearVelocity().y >-8){
                        body.setLinearVelocity(0, body.getLinearVelocity().y - .1f);
                    }
                    else {
                        body.setLinearVelocity(0, -8);
                    }
                }
                else if (state==PulleyState.move_up){
                    if (body.getLinearVelocity().y <8){
                        body.setLinearVelocity(0, body.getLinearVelocity().y + .1f);
                    }
                    else {
                        body.setLinearVelocity(0, 8);
                    }

                    // Passing topLimit while rising makes this platform fall and asks pulleyLift
                    // for a free fall.
                    if (body.getPosition().y > topLimit){
                        startFalling();
                        pulleyLift.requestFreeFall();
                    }
                }
                else if (state==PulleyState.damp_up){
                    // Only an upward velocity is reduced, by 0.1 per step, until the body comes to
                    // rest at 0.
                    if (body.getLinearVelocity().y > 0){
                        body.setLinearVelocity(0, body.getLinearVelocity().y - .1f);
                    }
                    else {
                        body.setLinearVelocity(0, 0);
                    }

                    if (body.getPosition().y > topLimit){
                        startFalling();
                        pulleyLift.requestFreeFall();
                    }
                }
                else if(state == PulleyState.damp_down){
                    // Mirror of damp_up: downward velocity shrinks by 0.1 per step until it is 0.
                    if (body.getLinearVelocity().y < 0){
                        body.setLinearVelocity(0, body.getLinearVelocity().y + .1f);
                    }
                    else {
                        body.setLinearVelocity(0, 0);
                    }
                }
                else if (state == PulleyState.falling){
                    // The window (-2, 0] is hit right after startFalling zeroes the velocity or at
                    // the top of a bounce, and turning the fixtures into sensors then lets the
                    // platform drop through whatever is below.
                    if (body.getLinearVelocity().y <=0 && body.getLinearVelocity().y >-2){
                        System.out.println("velocity: " + body.getLinearVelocity().y);
                        for (Fixture fixture:body.getFixtureList()){
                            fixture.setSensor(true);
                        }
                    }
                    // Once well below the level (y under -5) the platform is parked as a static
                    // body and the whole lift is removed.
                    if (body.getPosition().y < -5){
                        state = PulleyState.stop;
                        body.setType(BodyDef.BodyType.StaticBody);
                        body.resetMassData();
                        pulleyLift.remove();
                    }
                }

            }

            // Leaving the screen stops the state handling above until isOnScreen sets active
            // again; each change is reported to pulleyLift.
            if(isOffScreen())
            {
                active = false;
                pulleyLift.requestActive(false);
            }
        }
        else
        {
            if(isOnScreen())
            {
                active = true;
                pulleyLift.requestActive(true);
            }
        }
    }

    @Override
    public void afterStep() {

    }

    @Override
    public void beginContact(Contact contact)
    {
        super.beginContact(contact);

        // Bodies without user data are ignored; otherwise the user data is cast to EntityTag.
        Object udA = fixtureA.getBody().getUserData();
        if (udA == null) return;

        EntityTag etA = (EntityTag) udA;

        // A falling platform cannot be pulled back into move_down by touching "max".
        if("max".equals(etA.getName()) && state != PulleyState.falling) {
            state = PulleyState.move_down;
            pulleyLift.requestMoveDown();
        }
    }

    @Override
    public void endContact(Contact contact)
    {
        super.endContact(contact);

        Object udA = fixtureA.getBody().getUserData();

        if (udA == null) return;

        EntityTag etA = (EntityTag) udA;

        // Ending contact only damps the downward motion; the state stays unchanged while falling.
        if("max".equals(etA.getName())&& state != PulleyState.falling) {
            state = PulleyState.damp_down;
            pulleyLift.requestDampDown();
        }
    }

    public void setPulleyLift(PulleyLift pulleyLift){
        this.pulleyLift = pulleyLift;
    }

    public void moveUp(){
        state = PulleyState.move_up;
    }

    public void dampUp(){state = PulleyState.damp_up;}

    /**
     * resetMassData recomputes the mass for the new dynamic type, and zeroing the velocity starts
     * the fall from rest under four times normal gravity.
     */
    public void startFalling(){
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(4);
        body.resetMassData();
        body.setLinearVelocity(0,0);
        state = PulleyState.falling;
    }

    /**
     * Same as startFalling but with an upward push of 6, so the platform rises briefly before
     * dropping.
     */
    public void bounce(){
        startFalling();
        body.setLinearVelocity(0,6);
    }

    public void setTopLimit(float topLimit){
        this.topLimit = topLimit;
    }

    /**
     * Returns the body to its starting height as a solid kinematic body at rest and tells
     * pulleyLift to reset its own state.
     */
    @Override
    public void onUnfreeze() {
        super.onUnfreeze();
        body.setTransform(body.getPosition().x, restY, 0);
        body.setLinearVelocity(0,0);
        body.setType(BodyDef.BodyType.KinematicBody);
        body.resetMassData();
        setFixturesSolid();
        state = PulleyState.stop;
        pulleyLift.resetActorState();
    }
}
