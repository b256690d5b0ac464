/*
 * Runs a one-way platform for a RubberRing: "max" passes through it from below and can stand on it
 * from above. Contact callbacks pick the state from the contact normal and position, and preSolve
 * and postSolve keep the contact enabled or disabled to match that state. While max_stand holds,
 * beforeStep counts steps, asks for a shake at 50 and at 60 turns the fixtures into sensors and
 * sends the body down at speed 8. beforeStep also toggles active and reports it to rubberRing, and
 * onUnfreeze puts the platform back at its start position. rubberRing must be set before stepping
 * or contacts.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.RubberRing;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class RubberRingPlatform extends PhysicsActor {

    /**
     * max_stand means "max" is on top, max_cross that it is passing up through the platform,
     * regular is idle and falling means the platform has dropped away.
     */
    enum RubberState{
        max_stand, max_cross, regular, falling;
    }
    private RubberRing rubberRing;
    private RubberState state = RubberState.regular;
    /**
     * Steps spent in max_stand; beginContact sets it to 0 on each new stand and the fall sets it
     * to 0 again.
     */
    private int standFrames = 0;
    /**
     * A copy of the spawn point, so later movement of the body does not change where onUnfreeze
     * returns it.
     */
    private Vector2 startPosition;

    public RubberRingPlatform(PhysicsWorldStage world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height)
    {
        tag = EntityTag.ofFrameRubberRing(this);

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
        startPosition = new Vector2(body.getPosition());
    }

    @Override
    public void beforeStep() {
        if (active) {
            if (state == RubberState.max_stand){
                // Example: 50 steps of standing trigger the shake request, and 10 steps later the
                // fall begins.
                ++standFrames;
                if (standFrames == 50)
                    rubberRing.requestShake();
                else if (standFrames == 60){
                    standFrames = 0;
                    for (Fixture fixture:body.getFixtureList()){
                        fixture.setSensor(true);
                    }
                    // A kinematic body ignores gravity, so the fall is this fixed 8 downward
                    // speed.
                    body.setLinearVelocity(0,-8);
                    state = RubberState.falling;
                    rubberRing.becomeYellow();
                }
            }

            if(isOffScreen())
            {
                active = false;
                rubberRing.requestActive(false);
            }
        }
        else
        {
            if(isOnScreen())
            {
                active = true;
                rubberRing.requestActive(true);
            }
        }
    }

    @Override
    public void afterStep() {
        super.afterStep();
    }

    @Override
    public void beginContact(Contact contact)
    {
        super.beginContact(contact);
        Object udA = fixtureA.getBody().getUserData();

        if (udA == null|| state == RubberState.falling) return;

        EntityTag etA = (EntityTag) udA;

        if("max".equals(etA.getName())) {
            WorldManifold worldManifold = contact.getWorldManifold();
            Vector2 normal = worldManifold.getNormal();
            // Flips the manifold normal when contactFlag is false, so the checks below read it in
            // one fixed orientation.
            if (!contactFlag) {
                normal.scl(-1);
            }
            Vector2[] contactPoints = worldManifold.getPoints();
            // Only the points the manifold holds are read; a contact with one point leaves the
            // second slot unset.
            Vector2 minp = worldManifold.getPoints()[0];
            Vector2 maxp = worldManifold.getPoints()[0];
            // Finds the leftmost and rightmost contact points so their midpoint stands for the
            // contact.
            for (int i = 1;i<worldManifold.getNumberOfContactPoints();i++){
                if (contactPoints[i].x>maxp.x){
                    maxp = contactPoints[i];
                }
                if (contactPoints[i].x<minp.x){
                    minp = contactPoints[i];
                }
            }
            // Example: points at (1, 4.5) and (3, 4.5) give a midpoint of (2, 4.5).
            Vector2 avg = new Vector2(minp).add(maxp).scl(.5f);
            // Counts as standing if the normal points straight up or the midpoint is at or above
            // the top face; with the body at y 4 and height 1 the top is 4.5, so the example above
            // qualifies.
            if (normal.y==1|| avg.y>=body.getPosition().y +size.y*.5f) {//standing
                contact.setEnabled(true);
                state = RubberState.max_stand;
                rubberRing.becomeRed();
                standFrames = 0;
            }
            else {
                // A side or underside contact only becomes a pass-through while "max" is moving
                // up; moving down there leaves the state unchanged.
                if (fixtureA.getBody().getLinearVelocity().y>0)
                {
                    state = RubberState.max_cross;
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        super.preSolve(contact, oldManifold);
        Object udA = fixtureA.getBody().getUserData();

        if (udA == null) return;
        EntityTag etA = (EntityTag) udA;

        if ("max".equals(etA.getName())){
            // The enabled flag is reapplied here and in postSolve because Box2D turns a contact
            // back on at each step.
            if (state==RubberState.max_stand){
                contact.setEnabled(true);
            }
            else if (state==RubberState.max_cross||state==RubberState.falling){
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
        super.postSolve(contact, impulse);
        Object udA = fixtureA.getBody().getUserData();

        if (udA == null) return;
        EntityTag etA = (EntityTag) udA;

        if ("max".equals(etA.getName())){
            if (state==RubberState.max_stand){
                contact.setEnabled(true);
            }
            else if (state==RubberState.max_cross||state==RubberState.falling){
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void endContact(Contact contact)
    {
        super.endContact(contact);

        Object udA = fixtureA.getBody().getUserData();
        if (udA == null||state == RubberState.falling) return;
        EntityTag etA = (EntityTag) udA;

        if("max".equals(etA.getName())) {
            // Leaving the platform while standing turns it yellow; every exit sets regular, which
            // stops standFrames from counting.
            if (state==RubberState.max_stand){
                rubberRing.becomeYellow();
            }
            WorldManifold worldManifold = contact.getWorldManifold();
            Vector2 normal = worldManifold.getNormal();
            state = RubberState.regular;
            contact.setEnabled(false);
        }
    }

    public void setRubberRing(RubberRing rubberRing){
        this.rubberRing = rubberRing;
    }

    /**
     * Velocity is left as it was; only state, position and solid fixtures are reset.
     */
    @Override
    public void onUnfreeze() {
        super.onUnfreeze();
        state = RubberState.regular;
        body.setTransform(startPosition, 0);
        setFixturesSolid();
    }
}
