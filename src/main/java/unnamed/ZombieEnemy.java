/*
 * Controls an enemy body and drives its Penguin view through the moving, frozen, attack and defeat
 * states in beforeStep. Contact callbacks only set bumpedLeft, bumpedRight and kicked, and record
 * surfaces touched from above in fixtures; beforeStep reads those flags, steers the body and tells
 * penguin which way to face or what to play. Nearness to the player comes from world.selectedActor
 * and the facing choice from NewMaxController's player X. Off screen the body is made static with
 * its velocity saved, and on screen again it is made dynamic with that velocity restored.
 * setPenguin must be called before stepping, since every state calls penguin.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Penguin;

import java.util.Arrays;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Array;

/**
 * Enemy whose movement follows a state machine stepped once per frame in beforeStep; contact
 * callbacks only set flags that beforeStep consumes on the next step.
 */
public class ZombieEnemy extends PhysicsActor implements Sensor{

    enum ZombieState{
        attack, frozen, moving, defeat, zombie;
    }
    /**
     * Set by beginContact and cleared when beforeStep consumes one of them; only one flag is
     * handled per step, in the order left, right, kick.
     */
    private boolean bumpedLeft,bumpedRight;
    private boolean kicked;
    /**
     * Counts up by 1/60 per frozen step; the freeze ends once it exceeds 0.8.
     */
    private float frozenTime;
    private ZombieState state,previousState;

    /**
     * Surfaces this body rests on, with no duplicates; endContact removes a solid one when the
     * touch ends.
     */
    private Array<Fixture> fixtures;
    /**
     * speed is the magnitude and direction the sign (-1 or 1); velocity is always set as direction
     * * speed.
     */
    private float speed = 2;
    private float direction=1;
    /**
     * Unbounded until setBounds narrows the range the attack state clamps to.
     */
    private float minX=-Float.MAX_VALUE;
    private float maxX=Float.MAX_VALUE;
    private Penguin penguin;

    /**
     * spring is in hitTags but not solidTags, so it can cause bumps while preSolve disables the
     * collision itself.
     */
    public String[] hitTags = {"frame", "snow","ice","spring"};
    public String[] solidTags = {"frame", "snow","ice"};

    public ZombieEnemy(PhysicsWorldStage world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
        reset();
    }

    @Override
    protected void initBody(float x, float y, float width, float height)
    {
        tag = EntityTag.ofPenguin(this);

        BodyDef bd = new BodyDef();
        // Starts static so it stays put until it first comes on screen, when beforeStep switches it
        // to dynamic.
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(x, y);
        bd.angle = 0;
        PolygonShape ps = new PolygonShape();
        ps.setAsBox(0.5f * width, 0.5f * height);

        FixtureDef fd = new FixtureDef();
        fd.isSensor = false;
        fd.shape = ps;
        fd.density = 1f;
        fd.friction = 0f;

        body = world.getWorld().createBody(bd);
        body.createFixture(fd);
        body.setUserData(tag);
        body.setFixedRotation(true);

        size.set(width, height);

        // zombie has no branch in beforeStep, so while it holds, only the screen checks at the end
        // act.
        state = ZombieState.zombie;

        // savedVelocity is what the body gets the first time it comes on screen.
        savedVelocity.set(-2,0);
    }

    @Override
    public void beforeStep() {
        if (active) {
            if(state == ZombieState.attack){
                if (bumpedLeft)
                {
                    bumpedLeft = false;
                    direction = -1;
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    penguin.turnLeft();
                }
                else if (bumpedRight)
                {
                    bumpedRight = false;
                    direction = 1;
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    penguin.turnRight();
                }
                else if(kicked){
                    kicked = false;
                    state = ZombieState.defeat;
                    activate();
                    body.setGravityScale(5);
                    body.resetMassData();
                    body.setLinearVelocity(0,0);
                    penguin.turnDown();
                }
                else {
                    // Snaps back to the bound and turns only when past it and still heading
                    // outward, so a body already turning is not pulled back.
                    if (body.getPosition().x < minX && body.getLinearVelocity().x<0) {
                        body.setTransform(minX, body.getPosition().y, 0);
                        direction = 1;
                        penguin.turnRight();
                    }
                    else if (body.getPosition().x > maxX && body.getLinearVelocity().x>0) {
                        body.setTransform(maxX, body.getPosition().y, 0);
                        direction = -1;
                        penguin.turnLeft();
                    }
                    // Patrols at speed 2, rushing at 10 while the player is within reach (see
                    // isPlayerNear).
                    if(!isPlayerNear()){
                        speed = 2;
                    }
                    else{
                        speed = 10;
                    }
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                }
            }
            else if (state == ZombieState.defeat) {
                // A defeated enemy stays in this state until isOffScreen turns it inactive.
                if (isOffScreen()) {
                    active = false;
                }
            }
            else if(state == ZombieState.frozen){
                if(kicked){
                    kicked = false;
                    state = ZombieState.defeat;
                    activate();
                    body.setGravityScale(5);
                    body.resetMassData();
                    body.setLinearVelocity(0,0);
                    penguin.turnDown();
                }
                else if (frozenTime > 0.8f){
                    // Turns to face the player before starting to move again.
                    if(body.getPosition().x < NewMaxController.getInstance().getPlayerX()) {
                        direction = 1;
                        penguin.turnRight();
                    } else {
                        direction = -1;
                        penguin.turnLeft();
                    }
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.resetMassData();
                    // A near player leads to attack at speed 2, otherwise moving resumes at speed
                    // 10.
                    if(isPlayerNear()) {
                        state = ZombieState.attack;
                        penguin.requestAttack();
                        speed = 2;
                        body.setLinearVelocity(speed * direction, 0);
                    }
                    else{
                        state = ZombieState.moving;
                        penguin.requestMoving();
                        speed = 10;
                        body.setLinearVelocity(speed * direction, 0);
                    }

                }
                else {
                    frozenTime += 0.016666668f;
                }
            }
            else if (state == ZombieState.moving) {
                if (bumpedLeft)
                {
                    bumpedLeft = false;
                    direction = -1;
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    penguin.turnLeft();
                }
                else if (bumpedRight)
                {
                    bumpedRight = false;
                    direction = 1;
                    body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
                    penguin.turnRight();
                }
                else if(kicked){
                    kicked = false;
                    state = ZombieState.defeat;
                    activate();
                    body.setGravityScale(5);
                    body.resetMassData();
                    body.setLinearVelocity(0,0);
                    penguin.turnDown();
                }
                else if(isPlayerNear()){
                    body.setType(BodyDef.BodyType.KinematicBody);
                    body.resetMassData();
                    body.setLinearVelocity(0, 0);
                    frozenTime = 0;
                    state = ZombieState.frozen;
                    penguin.requestFrozen();
                }
                else if(penguin.isFaceLeft()&&body.getLinearVelocity().x>0) {
                    penguin.turnRight();
                    direction = 1;
                    speed = 2;
                    body.setLinearVelocity(direction * speed, 0);
                }

            }
            // Runs in every state: the current velocity is kept for the return, and a static body
            // is not moved by the world while off screen.
            if(isOffScreen()) {
                savedVelocity.set(body.getLinearVelocity());
                body.setType(BodyDef.BodyType.StaticBody);
                body.resetMassData();
                penguin.requestActive(false);

                active = false;
            }
        }
        else {
            // Coming back on screen restores dynamic physics, gravity scale 5 and the saved
            // velocity.
            if(isOnScreen()) {
                active = true;
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setGravityScale(5);
                body.resetMassData();
                body.setLinearVelocity(savedVelocity);
                penguin.requestActive(true);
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
        if (udA == null) return;

        EntityTag etA = (EntityTag) udA;

        // A defeated enemy ignores all further contacts.
        if(state == ZombieState.defeat) {
            return;
        }

        if ("weapon".equals(etA.getName())) {
            kicked = true;
        }
        else if (Arrays.asList(hitTags).contains(etA.getName())) {
            WorldManifold worldManifold = contact.getWorldManifold();

            Vector2 normal = worldManifold.getNormal();

            if (!contactFlag) {
                normal.scl(-1);
            }
            // Only an exactly horizontal normal counts as a wall: -x sets bumpedRight and +x
            // bumpedLeft, so sloped surfaces never turn the enemy.
            if (normal.x == -1 && normal.y == 0) {
                bumpedRight = true;
            }
            else if (normal.x == 1 && normal.y == 0) {
                bumpedLeft = true;
            }
            else if(normal.y<0){
                try {
                    addFixture(fixtureA);
                    if (etA.getOwner() instanceof BrickPartition)
                        ((BrickPartition) etA.getOwner()).addSensor(this);
                } catch (ClassCastException e) {
                    System.out.println(e);
                }
            }
        }
    }

    @Override
    public void endContact(Contact contact)
    {
        super.endContact(contact);

        Object udA = fixtureA.getBody().getUserData();
        // Contacts where fixtureB is a sensor are ignored here and in preSolve and postSolve.
        if (udA == null || fixtureB.isSensor()) return;

        EntityTag etA = (EntityTag) udA;

        // Losing a solid surface removes it from fixtures and reapplies gravity scale 5.
        if (Arrays.asList(solidTags).contains(etA.getName())) {
                removeFixture(fixtureA);
                body.setGravityScale(5);
                body.resetMassData();
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        super.preSolve(contact, oldManifold);

        Object udA = fixtureA.getBody().getUserData();

        if (udA == null || fixtureB.isSensor()) return;
        EntityTag etA = (EntityTag) udA;

        if (!Arrays.asList(solidTags).contains(etA.getName())) { // not a solid surface
            contact.setEnabled(false); // skip collision for this contact
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
        super.postSolve(contact, impulse);

        Object udA = fixtureA.getBody().getUserData();
        if (udA == null || fixtureB.isSensor()) return;
        EntityTag etA = (EntityTag) udA;

        if (!Arrays.asList(solidTags).contains(etA.getName())) { // not a solid surface
            contact.setEnabled(false); // skip collision for this contact
        }
    }

    /**
     * Stomping only sets kicked; the defeat itself happens on the next beforeStep.
     */
    public void stomp(Body target){
        previousState = state;
        SoundManager.getInstance().playSound("audio/stomp.wav");
        kicked = true;
    }

    public void kick(){
        kicked = true;
        SoundManager.getInstance().playSound("audio/kick.wav");
    }

    @Override
    public void deactivate(){
        // Only the state changes; the body keeps its type and velocity until the next beforeStep
        // runs the defeat branch.
        if(state != ZombieState.defeat) {
            state = ZombieState.defeat;
        }
    }

    @Override
    public Vector2 getRange(){
        // Horizontal extent as (left, right); with x 5 and width 1 this is (4.5, 5.5).
        return new Vector2(body.getPosition().x-size.x*0.5f, body.getPosition().x+size.x*0.5f);
    }

    @Override
    public void onUnfreeze() {
        super.onUnfreeze();
        // A frozen enemy is stopped again with its timer at 0, so the full freeze wait restarts.
        if(state == ZombieState.frozen){
            body.setType(BodyDef.BodyType.KinematicBody);
            body.resetMassData();
            body.setLinearVelocity(0, 0);
            frozenTime = 0;
            penguin.requestMoving();
        }
    }

    public void faceDirection(float dir){
        speed = 2;
        // A dir of 0 counts as facing right.
        direction = dir<0?-1:1;
        // The sign in direction is applied here as well as the next time beforeStep sets the
        // velocity.
        body.setLinearVelocity(direction * speed,0);
    }

    public void addFixture(Fixture fixture)
    {
        // Fixtures are compared by identity, so the same fixture is stored only once.
        if (indexOfFixture(fixture) == -1) {
            fixtures.add(fixture);
        }
    }

    public int indexOfFixture(Fixture fixture)
    {
        for (int i = 0, n = fixtures.size; i < n; i++)
        {
            Fixture shape = fixtures.get(i);
            if (fixture == shape)
                return i;
        }
        return -1;
    }

    public void removeFixture(Fixture fixture)
    {
        int index = indexOfFixture(fixture);
        if (index > -1) fixtures.removeIndex(index);
    }

    public void setPenguin(Penguin penguin){
        this.penguin = penguin;
    }

    /**
     * Insets the bounds by half the width so the body's centre is clamped; setBounds(0, 10) with
     * width 1 gives minX 0.5 and maxX 9.5.
     */
    public void setBounds(float minX, float maxX){
        this.minX = minX+size.x*0.5f;
        this.maxX = maxX-size.x*0.5f;
    }

    public void setPosition(float x, float y){
        body.setTransform(x,y,0);
    }

    /**
     * Splits a signed speed into direction and magnitude, for example -3 gives direction -1 and
     * speed 3.
     */
    public void setSpeed(float signedSpeed){
        if(signedSpeed < 0){
            direction = -1;
            speed = -1 * signedSpeed;
        }
        else{
            direction = 1;
            speed = signedSpeed;
        }
        // The body is stopped here and the new speed is applied the next time beforeStep sets the
        // velocity.
        body.setLinearVelocity(0,0);
    }

    public void reset(){

        if(fixtures == null){
            fixtures = new Array<Fixture>();
        }
        else if(fixtures.size > 0) fixtures.removeRange(0,fixtures.size-1);

        setFixturesSolid();
        body.setGravityScale(5);
        body.resetMassData();
        // With speed 0, the bump branches of moving set a horizontal velocity of 0 until setSpeed
        // or faceDirection gives a speed.
        speed = 0;
        bumpedLeft = false;
        bumpedRight = false;
        state = ZombieState.moving;
        previousState = state;
        frozenTime = 0;
    }

    public boolean isPlayerNear(){
        // Near means a horizontal gap under 10 units; the player at x 12 and the enemy at x 3 are
        // 9 apart, so that counts as near.
        return Math.abs(world.selectedActor.getBody().getPosition().x-body.getPosition().x)<10;
    }
}
