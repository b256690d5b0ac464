/*
 * Drives a kinematic enemy body that bobs up and down between limits set around its starting
 * height, and turns it into a falling, spinning dynamic body once hit. A hit only sets a flag,
 * from beginContact, onWeaponHit or onStompHit, and is applied at the start of the next
 * beforeStep, outside the contact callbacks. beforeStep also runs the bobbing state machine. It
 * switches the body between kinematic while on screen and static while off screen, and tells the
 * owning Spider each time. Solver contacts are disabled in preSolve and postSolve, so the body
 * exerts no push.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spider;

public class SpiderBody extends PhysicsActor
{
    private Spider spider;
    /**
     * Starts by rising. The cycle runs move_up, damp_up, move_down, damp_down and back to move_up;
     * falling has no exit.
     */
    private SpiderMoveState moveState = SpiderMoveState.move_up;
    /**
     * Bobbing range is one unit above and two below body's height when these fields are set; a
     * start at y 5 gives 3 to 6.
     */
    private float upperLimit = body.getPosition().y + 1;
    private float lowerLimit = body.getPosition().y - 2;
    /**
     * Set by the hit callbacks and consumed once in beforeStep, so the body type changes outside
     * the physics callbacks.
     */
    private boolean hitPending = false;

    public SpiderBody(PhysicsWorldStage world,
            float x,
            float y,
            float width,
            float height)
    {
        super(world, x, y, width, height);
    }
    
    @Override
    protected void initBody(float x, float y, float width, float height)
    {
        tag = EntityTag.ofSpider(this);
       //Create a BodyDef(Body Definition)
        BodyDef bd = new BodyDef();

       //Set its world position
        bd.type = BodyDef.BodyType.KinematicBody;
        bd.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box is exactly width by height.
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.friction = 0.3f;

        body = world.getWorld().createBody(bd);
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setFixedRotation(true);

       //Dispose of the PolygonShape when we're finished with it
        shape.dispose();
    }

    @Override
    public void beforeStep()
    {
        if (active)
        {
            // Sensor fixtures let the body drop through everything, and gravity scale 5 speeds the
            // fall. resetMassData gives the now-dynamic body mass from density 1.
            // MathUtils.random(-1, 1) on ints returns -1, 0 or 1, so the spin is -4, 0 or 4 rad/s.
            if (hitPending)
            {
                for (Fixture fix: body.getFixtureList())
                {
                    fix.setSensor(true);
                }
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setGravityScale(5.0f);
                body.resetMassData();
                body.setFixedRotation(false);
                body.setAngularVelocity(MathUtils.random(-1,1) * 4.0f);
                
                hitPending = false;
                spider.requestFall();
                // falling matches no bobbing branch below, so from here gravity alone moves the
                // body.
                moveState = SpiderMoveState.falling;
            }
            if (moveState == SpiderMoveState.move_down)
            {

                // Speeds up downward by 0.1 per step up to 3; starting from rest, it takes about
                // 30 steps to reach -3.
                if (body.getLinearVelocity().y > -3)
                {
                    body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1f);
                } else
                {
                    body.setLinearVelocity(0, -3);
                }

                // Braking starts only after lowerLimit is crossed, so the body overshoots a little
                // before it stops.
                if (body.getPosition().y <= lowerLimit)
                {
                    moveState = SpiderMoveState.damp_down;
                }
            } else if (moveState == SpiderMoveState.move_up)
            {

                if (body.getLinearVelocity().y < 3)
                {
                    body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1f);
                } else
                {
                    body.setLinearVelocity(0, 3);
                }

                if (body.getPosition().y >= upperLimit)
                {
                    moveState = SpiderMoveState.damp_up;
                }
            } else if (moveState == SpiderMoveState.damp_down)
            {
                // Adds 0.1 per step until velocity is no longer negative, then the else branch
                // snaps it to exactly 0 so the equality test below can fire. From -3 this takes
                // about 30 steps.
                if (body.getLinearVelocity().y < 0)
                {
                    body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1f);
                } else
                {
                    body.setLinearVelocity(0, 0);
                }
                if (body.getLinearVelocity().y == 0)
                {
                    moveState = SpiderMoveState.move_up;
                }

            } else if (moveState == SpiderMoveState.damp_up)
            {
                if (body.getLinearVelocity().y > 0)
                {
                    body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1f);
                } else
                {
                    body.setLinearVelocity(0, 0);
                }
                if (body.getLinearVelocity().y == 0)
                {
                    moveState = SpiderMoveState.move_down;
                }

            } else if (moveState == SpiderMoveState.falling)
            {

            }

            // Off screen, the body stops updating and turns static; the else branch makes it
            // kinematic again once it is back on screen.
            if (this.isOffScreen())
            {
                this.active = false;
                this.body.setType(BodyDef.BodyType.StaticBody);
                spider.requestActive(false);
            }
        } else
        {
            if (this.isOnScreen())
            {
                this.active = true;
                this.body.setType(BodyDef.BodyType.KinematicBody);
                this.body.resetMassData();
                spider.requestActive(true);
            }
        }

    }

    @Override
    public void beginContact(Contact contact)
    {
        super.beginContact(contact);
        // The EntityTag stored on fixtureA's body decides the reaction; bodies without a tag are
        // ignored.
        EntityTag tag = (EntityTag)fixtureA.getBody().getUserData();
        if(tag == null) return;
        String otherTag = tag.getName();
        if("weapon".equals(otherTag))
        {
            hitPending = true;
        }else if ("snail".equals(otherTag)){
            if (((SnailEnemy)tag.getOwner()).isMovingShell())
            {
                hitPending = true;
                SoundManager.getInstance().playSound("audio/kick.wav");
            }else{
                // Resting shells and frame bodies pass through; weapons and moving shells only set
                // the hit flag here.
                contact.setEnabled(false);
            }
        }else if ("frame".equals(otherTag)){
            contact.setEnabled(false);
        }
    }

    @Override
    public void endContact(Contact contact)
    {
        super.endContact(contact);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        contact.setEnabled(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
        contact.setEnabled(false);
    }
    
    public void setSpider(Spider spider)
    {
        this.spider = spider;
    }
    
    @Override
    public void onUnfreeze()
    {
        super.onUnfreeze();
        // Pausing keeps the body type consistent with visibility, as in beforeStep.
        if(isOnScreen())
        {
            body.setType(BodyDef.BodyType.KinematicBody);
        }else{
            body.setType(BodyDef.BodyType.StaticBody);
        }
    }

    /**
     * The hitPending guard makes repeated calls before the next step play the sound once;
     * beginContact sets the flag without this guard.
     */
    public void onWeaponHit()
    {
        if(!hitPending)
        {
            hitPending = true;
            SoundManager.getInstance().playSound("audio/kick.wav");
        }
    }

    /**
     * other is not read; only the sound differs from onWeaponHit.
     */
    public void onStompHit(Body other)
    {
        if(!hitPending)
        {
            hitPending = true;
            SoundManager.getInstance().playSound("audio/stomp.wav");
        }
    }
    
    enum SpiderMoveState
    {
        move_down, move_up, damp_down, damp_up, falling;
    }
}
