/*
 * Controls an enemy body that crawls along brick surfaces, turns at side contacts and falls when
 * struck. beginContact only records pending flags. Each beforeStep applies at most one of them, in
 * the order turn left, turn right, fall, become worm, and forwards it to the owning SpineWorm. The
 * body starts static and inactive with wormMode true. launch makes it dynamic, and the first floor
 * contact after that switches it to crawling toward the player. Going off screen resets the state,
 * makes the body static again and asks the owner to remove it. As a Sensor it registers with
 * BrickPartition floors and tracks the floor fixtures it touches.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.SpineWorm;

public class SpineWormBody extends PhysicsActor implements Sensor
{
    private SpineWorm spineWorm;
    /**
     * Set in the contact callbacks and consumed in beforeStep, so body changes happen outside the
     * solver.
     */
    private boolean turnLeftPending, turnRightPending, fallPending, becomeWormPending;
    /**
     * Latches the first weapon hit or deactivate call, so later ones do not queue another fall.
     */
    private boolean weaponHit;
    /**
     * True until the first floor landing, which queues becomeWormPending; that branch sets it
     * false.
     */
    private boolean wormMode;
    /**
     * Floor fixtures of BrickPartition owners currently touched, kept free of duplicates by
     * reference.
     */
    private Array<Fixture> contactFixtures = new Array<Fixture>();

    public SpineWormBody(PhysicsWorldStage world,
            float x,
            float y,
            float width,
            float height)
    {
        super(world, x, y, width, height);
        // Starts inactive; only launch sets active.
        resetState();
    }

    @Override
    public void initBody(float x, float y, float width, float height)
    {
        tag = EntityTag.ofSpikeWorm(this);
       //Create a BodyDef(Body Definition)
        BodyDef bd = new BodyDef();

       //Set its world position
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.friction = 0.0f;

        body = world.getWorld().createBody(bd);
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setFixedRotation(true);

       //Dispose of the PolygonShape when we're finished with it
        shape.dispose();
    }

    @Override
    public void afterStep()
    {
    }

    @Override
    public void beforeStep()
    {

        if (active)
        {
           //transition when executing turn left/right
            if (turnLeftPending)
            {
                turnLeftPending = false;
                // A contact whose normal points left sets velocity to +3 on x, and the owner's
                // turnLeft is called to match.
                body.setLinearVelocity(3,0);
                spineWorm.turnLeft();
            } else if (turnRightPending)
            {
                turnRightPending = false;
                body.setLinearVelocity(-3,0);
                spineWorm.turnRight();
            } else if (fallPending)
            {

                // Sensors let the body drop through everything, and gravity scale 5 speeds the
                // fall; the upward 6 gives a short hop first.
                fallPending = false;
                for (Fixture f : body.getFixtureList())
                {
                    f.setSensor(true);
                }
                body.setGravityScale(5.0f);
                body.resetMassData();
                body.setLinearVelocity(0, 6);
                spineWorm.requestFallDown();
            }else if(becomeWormPending)
            {
                // Direction comes from the player's x: a body left of the player moves at +3 with
                // turnLeft, otherwise at -3 with turnRight. Solid fixtures and gravity scale 6
                // then let it walk on the floor.
                this.wormMode = false;
                becomeWormPending = false;
                if (body.getPosition().x < NewMaxController.getInstance().getPlayerX())
                {
                    body.setLinearVelocity(3,0);
                    spineWorm.turnLeft();
                } else
                {
                    body.setLinearVelocity(-3,0);
                    spineWorm.turnRight();
                }
                for (Fixture f : body.getFixtureList())
                {
                    f.setSensor(false);
                }
                spineWorm.requestBecomeWorm();
                body.setGravityScale(6.0f);
                body.resetMassData();
            }

           //determine if spine worm is offscreen
            if (this.isOffScreen())
            {
                // Full reset so the body can be launched again: flags cleared, wormMode true,
                // tracked floors emptied, static, gravity scale 1 and solid fixtures.
                this.active = false;
                wormMode = true;
                this.turnLeftPending  = false;
                this.turnRightPending = false;
                this.fallPending = false;
                this.becomeWormPending = false;
                this.weaponHit = false;
                
                this.wormMode = true;
                contactFixtures.clear();
                
                this.body.setType(BodyDef.BodyType.StaticBody);
                body.setGravityScale(1.0f);
                body.resetMassData();
                for (Fixture f : body.getFixtureList())
                {
                    f.setSensor(false);
                }
                spineWorm.requestRemove();
            }
        }

    }

    @Override
    public void beginContact(Contact contact)
    {
        super.beginContact(contact);
        EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
        // Contacts without a tag, or whose fixtureB is a sensor, are ignored entirely.
        if (tag == null || fixtureB.isSensor())
        {
            return;
        }
        String otherTag = tag.getName();
        if ("snake".equals(otherTag))
        {
            contact.setEnabled(false);
        } else if ("snail".equals(otherTag))
        {
            if (((SnailEnemy) tag.getOwner()).isMovingShell())
            {
                fallPending = true;
                SoundManager.getInstance().playSound("audio/kick.wav");
            } else
            {
                contact.setEnabled(false);
            }
        } else if ("item".equals(otherTag))
        {
            contact.setEnabled(false);
        } else if("frame".equals(otherTag) || "sand".equals(otherTag))
        {
            // contactFlag decides whether the manifold normal is flipped. Then x below 0 turns
            // left, x above 0 turns right, y above 0 falls, and y below 0 is a floor landing. A
            // diagonal normal counts as a side hit because x is tested first.
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!contactFlag)
            {
                normal.scl(-1);
            }
            if (normal.x < 0)
            {
                //collision on left side
                turnLeftPending = true;
            } else if (normal.x > 0)
            {
                //collision on right side
                turnRightPending = true;
            } else if(normal.y > 0)
            {
                //hit from below, fall down
                fallPending = true;
            } else if (normal.y < 0)
            {
                if(wormMode)
                {
                    becomeWormPending = true;
                }
                // Landing on a BrickPartition records the fixture and registers this body with the
                // partition as a Sensor.
                if(tag.getOwner() instanceof BrickPartition)
                {
                    this.addContactFixture(fixtureA);
                    ((BrickPartition)tag.getOwner()).addSensor(this);
                }
            }
        }else if("weapon".equals(otherTag))
        {
            // Only the first weapon hit queues a fall and plays the sound.
            if(!weaponHit)
            {
                weaponHit = true;
                fallPending = true;
                SoundManager.getInstance().playSound("audio/kick.wav");
            }
        }
    }
    
    @Override
    public void endContact(Contact contact)
    {
        super.endContact(contact);
        EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
        if (tag == null || fixtureB.isSensor())
        {
            return;
        }
        String otherTag = tag.getName();
        if ("frame".equals(otherTag))
        {
            // Ending a frame contact drops that fixture from the tracked list; an untracked
            // fixture is left alone.
            this.removeContactFixture(fixtureA);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        super.preSolve(contact, oldManifold);

        EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
        if (tag == null || fixtureB.isSensor())
        {
            return;
        }

        String otherTag = tag.getName();
       //not a brick wall
        if (!"frame".equals(otherTag) && !"sand".equals(otherTag))
        {
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
        super.postSolve(contact, impulse);
        EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
        if (tag == null || fixtureB.isSensor())
        {
            return;
        }

        String otherTag = tag.getName();
       //not a brick wall
        if (!"frame".equals(otherTag) && !"sand".equals(otherTag))
        {
            contact.setEnabled(false);
        }
    }
    
    /**
     * Starts movement; until this is called, active is false and beforeStep does nothing.
     */
    public void launch(Vector2 velocity)
    {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.resetMassData();
        body.setLinearVelocity(velocity);
        active = true;
    }
    
    public void setPosition(Vector2 position)
    {
        body.setTransform(position, 0);
    }
    
    public void setSpineWorm(SpineWorm spineWorm)
    {
        this.spineWorm = spineWorm;
    }

    /**
     * Compares by reference, so a fixture already listed is not added again.
     */
    public void addContactFixture(Fixture fixA)
    {
        int index = indexOfFixture(fixA);
        if(index == -1)
            this.contactFixtures.add(fixA);
    }

    public int indexOfFixture(Fixture fixA)
    {
        for(int index = 0, size = contactFixtures.size; index < size; index++)
        {
            if(fixA == this.contactFixtures.get(index))
            {
                return index;
            }
        }
        return -1;
    }

    public void removeContactFixture(Fixture fixA)
    {
        int index = indexOfFixture(fixA);
        if(index > -1)
        {
            this.contactFixtures.removeIndex(index);
        }
    }

    /**
     * Sensor callback handled like a weapon hit: the body falls once, on the next step.
     */
    @Override
    public void deactivate()
    {
        if(!weaponHit)
        {
            weaponHit = true;
            fallPending = true;
        }
    }

    @Override
    public Vector2 getRange()
    {
        // Returns the x span as (left, right): from half the width left of centre to a full width
        // right. With centre 10 and width 2, the span is 9 to 12.
        return new Vector2(body.getPosition().x - this.size.x * 0.5f, body.getPosition().x + this.size.x);
    }
    
    public void resetState()
    {
        this.active = false;
        this.turnLeftPending = false;
        this.turnRightPending = false;
        this.fallPending = false;
        this.becomeWormPending = false;
        this.weaponHit = false;

        this.wormMode = true;
        // Empties the tracked floor fixtures when any are present.
        if(this.contactFixtures.size > 0){
            this.contactFixtures.removeRange(0, this.contactFixtures.size - 1);
        }
    }

    public void playKickSound()
    {
        // Also queues a fall, not just the sound.
        fallPending = true;
        SoundManager.getInstance().playSound("audio/kick.wav");
    }
}
