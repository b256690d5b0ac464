/*
 * Runs a boss as a kinematic body that cycles between a ceiling height and an attack height,
 * lining up with the player and diving at them. beforeStep is a state machine: move_down and
 * move_up ramp velocity toward a cap, and damp_down and damp_up brake to zero and start a timed
 * wait. From wait_top, the boss either makes a short prepare drop or, once prepared, a fast attack
 * dive. beginContact only raises weaponHit or snailHit. applyHitDamage, called from the moving,
 * damping and bottom-wait states, spends these flags against stamina and sends the body to hide
 * or, at zero, into a dynamic fall reported to the owning SpiderKing. hideCooldown blocks new hits
 * for two seconds after each one.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.TimeUtils;
import com.zensalix.supermaxadventure.actor.SpiderKing;

public class SpiderKingBody extends PhysicsActor
{
    private SpiderKing spiderKing;
    /**
     * Wall-clock milliseconds from TimeUtils, so waits last real time regardless of step rate.
     */
    private long stateStartTime, stateDuration;
    private SpiderKingState state = SpiderKingState.move_down;
    private boolean weaponHit = false; //weapon hit flag
    private boolean snailHit = false; //snail hit flag
    private boolean readyToAttack = false; //flag for verifying prepared to attack
    
    /**
     * Seconds left before another hit can register; isHiding reports whether it is above zero.
     */
    private float hideCooldown = 0;
    /**
     * Starting stamina; getStaminaRatio divides by the same 12, so a change here needs a matching
     * change there.
     */
    private float stamina = 12;
    /**
     * Ceiling height, 14.5, that ends hide and move_up.
     */
    private float hideHeight = 7.5f + 7;
    /**
     * First bottom of the cycle, 8. damp_up replaces it with the player's y plus 1 at each top
     * alignment.
     */
    private float attackHeight = 1 + 7;

    public SpiderKingBody(PhysicsWorldStage world,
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
        tag = EntityTag.ofSpiderKing(this);
       //Create a BodyDef(Body Definition)
        BodyDef bd = new BodyDef();

       //Set its world position
        bd.type = BodyDef.BodyType.KinematicBody;
        bd.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.friction = 0.3f;

        body = world.getWorld().createBody(bd);
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setFixedRotation(true);
    }

    @Override
    public void beforeStep()
    {
        if(hideCooldown > 0){
            //one fixed step of 1/60 s
            hideCooldown -= 0.016666668f;
        }
        // The attack dive gains 1 per step up to 12 units/s, against 0.2 per step up to 5 in
        // move_down.
        if (state == SpiderKingState.attack)
        {
           //dive down to the attack height
            if (body.getLinearVelocity().y > -12)
            {
                body.setLinearVelocity(0, body.getLinearVelocity().y - 1.0f);
            } else
            {
                body.setLinearVelocity(0, -12);
            }
            if (body.getPosition().y <= attackHeight)
            {
                state = SpiderKingState.damp_down;
            }
            //check for hits
            applyHitDamage();
        } else if (state == SpiderKingState.hide)
        {
           //was hit, elevate to ceiling
            if (body.getPosition().y >= hideHeight)
            {
                // hide sets no velocity here; the body keeps the upward 10 it was given until it
                // reaches hideHeight, and no hits are checked meanwhile.
                state = SpiderKingState.damp_up;
            }
        } else if (state == SpiderKingState.move_down)
        {

            if (body.getLinearVelocity().y > -5)
            {
                body.setLinearVelocity(0, body.getLinearVelocity().y - 0.2f);
            } else
            {
                body.setLinearVelocity(0, -5);
            }

            // Crossing attackHeight starts braking, so the body stops a little below that height.
            if (body.getPosition().y <= attackHeight)
            {
                state = SpiderKingState.damp_down;
            }
            //check for hits
            applyHitDamage();

        } else if (state == SpiderKingState.move_up)
        {

            if (body.getLinearVelocity().y < 5)
            {
                body.setLinearVelocity(0, body.getLinearVelocity().y + 0.2f);
            } else
            {
                body.setLinearVelocity(0, 5);
            }

            if (body.getPosition().y >= hideHeight)
            {
                state = SpiderKingState.damp_up;
            }

            //check for hits
            applyHitDamage();

        } else if (state == SpiderKingState.damp_down)
        {
            // Brakes by 1 per step; the non-negative test below ends damp_down as soon as the body
            // stops.
            if (body.getLinearVelocity().y < 0)
            {
                body.setLinearVelocity(0, body.getLinearVelocity().y + 1.0f);
            } else
            {
                body.setLinearVelocity(0, 0);
            }

            if (body.getLinearVelocity().y >= 0)
            {
                state = SpiderKingState.wait_bottom;
                stateStartTime = TimeUtils.millis();
                // Waits a random 500 to 1000 ms at the bottom before rising.
                stateDuration = MathUtils.random(500,1000);
            }

            //check for hits
            applyHitDamage();

        } else if (state == SpiderKingState.damp_up)
        {
            if (body.getLinearVelocity().y > 0)
            {
                body.setLinearVelocity(0, body.getLinearVelocity().y - 0.2f);
            } else
            {
                body.setLinearVelocity(0, 0);
            }
            // The exact zero test works because the else branch snaps velocity to 0.
            if (body.getLinearVelocity().y == 0)
            {
                state = SpiderKingState.wait_top;
                stateStartTime = TimeUtils.millis();
                stateDuration = MathUtils.random(500,1000);
                //align horizontally to player
                body.setTransform(NewMaxController.getInstance().getPlayerX(), body.getPosition().y, 0);
                
                // The next dive stops one unit above the player's y as read at this moment.
                attackHeight = NewMaxController.getInstance().getPlayerY() + 1;
            }

            //check for hits
            applyHitDamage();

        } else if(state == SpiderKingState.wait_top){
            
            // wait_top alternates. The first timeout starts prepare, a drop at 5 that brakes back
            // to 0 and then sets readyToAttack and waits again for 100 to 500 ms. The next timeout
            // starts the attack dive. No hits are checked while waiting at the top.
            if (TimeUtils.timeSinceMillis(stateStartTime) > stateDuration)
            {
                if (readyToAttack){
                    readyToAttack = false;
                    state = SpiderKingState.attack;
                }else
                {
                    body.setLinearVelocity(0, -5);
                    state = SpiderKingState.prepare;
                }
            }
        } else if(state == SpiderKingState.wait_bottom){
            
            if (TimeUtils.timeSinceMillis(stateStartTime) > stateDuration)
            {
                state = SpiderKingState.move_up;
            }

            //check for hits
            applyHitDamage();

        } else if(state == SpiderKingState.prepare){

            if (body.getLinearVelocity().y < 0)
            {
                body.setLinearVelocity(0, body.getLinearVelocity().y + 0.2f);
            } else
            {
                body.setLinearVelocity(0, 0);
            }

            if (body.getLinearVelocity().y >= 0)
            {
                readyToAttack = true;
                state = SpiderKingState.wait_top;
                stateStartTime = TimeUtils.millis();
                stateDuration = MathUtils.random(100, 500);
            }
            
        }else if(state == SpiderKingState.falling)
        {

        }
    }
    
    /**
     * Acts only when a hit flag is set and the cooldown has run out. A weapon costs 1 stamina and
     * a moving snail 3. If both flags are set, only the weapon flag is spent, and the snail flag
     * waits for a later call. Starting from 12, the boss survives 11 weapon hits, and 3 snail hits
     * leave 3.
     */
    private void applyHitDamage()
    {
        if ((weaponHit || snailHit) && hideCooldown <= 0 )
        {
            hideCooldown = 2;

            if (weaponHit)
            {
                stamina--;
                weaponHit = false;
            } else
            {
                stamina -= 3;
                snailHit = false;
            }

            System.out.println("Spider stamina: " + stamina);

           //lost all stamina, fall down
            if (stamina <= 0)
            {
                // Sensor fixtures let the body fall through the level under gravity scale 5;
                // random(-1, 1) on ints gives a spin of -4, 0 or 4 rad/s.
                for (Fixture fix: body.getFixtureList())
                {
                    fix.setSensor(true);
                }
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setGravityScale(5.0f);
                body.resetMassData();
                body.setFixedRotation(false);
                body.setAngularVelocity(MathUtils.random(-1, 1) * 4.0f);
                spiderKing.requestFall();
                state = SpiderKingState.falling;
            } else
            {
               //still alive, escape up to ceiling
                state = SpiderKingState.hide;
                // hide only waits for hideHeight, so this velocity is what carries the body up.
                body.setLinearVelocity(0, 10);
            }
        }
    }

    @Override
    public void beginContact(Contact contact)
    {
        super.beginContact(contact);
        EntityTag tag = (EntityTag)fixtureA.getBody().getUserData();
        if(tag == null) return;
        String otherTag = tag.getName();
        
        // Hits during the cooldown are dropped, not queued.
        if("weapon".equals(otherTag) && hideCooldown <= 0)
        {
            weaponHit = true;
            SoundManager.getInstance().playSound("audio/kick.wav");
        }else if ("snail".equals(otherTag))
        {
            if (((SnailEnemy) tag.getOwner()).isMovingShell() && hideCooldown <= 0)
            {
                snailHit = true;
                SoundManager.getInstance().playSound("audio/kick.wav");
            } else
            {
                contact.setEnabled(false);
            }
        }else{
            // Every other tagged body passes through.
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
        // Solver contacts are always disabled, so even accepted hits exert no force.
        contact.setEnabled(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
        contact.setEnabled(false);
    }

    public void setSpiderKing(SpiderKing spiderKing)
    {
        this.spiderKing = spiderKing;
    }

    public boolean isHiding()
    {
        // True for the 2 s after a hit, independent of whether the state is still hide.
        return hideCooldown > 0;
    }

    public float getStaminaRatio()
    {
        return stamina / 12.0f;
    }

    @Override
    public void onFreeze()
    {
        super.onFreeze();
        // Clearing the flags and the cooldown drops any hit registered just before freezing.
        weaponHit = false;
        snailHit = false;
        hideCooldown = 0;
    }

    @Override
    public void onUnfreeze()
    {
        super.onUnfreeze();
        // hide sets no velocity in beforeStep, so the upward climb is reapplied here.
        if(state == SpiderKingState.hide)
        {
            body.setLinearVelocity(0, 10);
        }
    }

    enum SpiderKingState
    {
        move_down, move_up, wait_top, wait_bottom, prepare, hide, attack, damp_down, damp_up, falling;
    }
}
