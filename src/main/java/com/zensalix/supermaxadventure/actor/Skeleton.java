package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import unnamed.BoomerangProjectile;
import unnamed.HammerActor;
import unnamed.MapObject2;
import unnamed.SkeletonEnemy;
import unnamed.WeaponActor;
import unnamed.ei;
import unnamed.ik;
import unnamed.is;
import unnamed.ly;
import unnamed.nk;

/**
 * Enemy that throws pooled weapons, hammers or boomerangs, at random intervals between min and max
 * milliseconds.
 */
public class Skeleton extends Enemy
{
    private static final float boomerangsMonsterWidth = 47;
    private static final float boomerangsMonsterHeight = 45;
    private static final float stoneMonsterWidth = 65;
    private static final float stoneMonsterHeight = 45;
    
    private SkeletonEnemy body;
    private ly<WeaponActor> weaponsOnScreen;
    private long startMillis;
    private long deltaMillis;
    private float stateTime;
    private boolean isThrowing;
    /**
     * Pool size; the map property BulletSlots overrides it and must parse as an integer.
     */
    private int MAX_WEAPON_NUM = 3;
    private long minDeltaMillis = 500;
    private long maxDeltaMillis = 1000;
    
    private String monsterType;
    
    public Skeleton(MapObject2 object)
    {
        super(object);
        
        body = WorldUtils.createSkeleton(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        body.setSkeleton(this);
        weaponsOnScreen = new ly<WeaponActor>();
        
        // These map properties must be numeric strings or parseInt throws.
        if (object.getProperties().a("BulletSlots"))
            MAX_WEAPON_NUM = Integer.parseInt((String) object.getProperties().b("BulletSlots"));
        
        if (object.getProperties().a("minDeltaMillis"))
            minDeltaMillis = Integer.parseInt((String) object.getProperties().b("minDeltaMillis"));
        
        if (object.getProperties().a("maxDeltaMillis"))
            maxDeltaMillis = Integer.parseInt((String) object.getProperties().b("maxDeltaMillis"));
        
        // Only an explicit canJump of False makes the body vulnerable; a missing value leaves it
        // invulnerable.
        if (object.getProperties().a("canJump")
                && "False".equals((String) object.getProperties().b("canJump")))
        {
            body.setInvulnerable(false);
        }
        else
        {
            body.setInvulnerable(true);
        }
        
        // The pool is filled here, after BulletSlots is read, so the override takes effect.
        setWeaponType((String) object.getProperties().b("Weapon"));
        
        faceToLeft = true;
        stateTime = 0f;
        isThrowing = false;
    }
    
    @Override
    public void act(float delta)
    {
        if (active)
        {
            stateTime += delta;
            this.screenRectangle.c = transformToScreen(body.getX()) - this.screenRectangle.e * 0.5f;
            this.screenRectangle.d = transformToScreen(body.getY()) - this.screenRectangle.f * 0.45f;
            // Throws only when the interval has passed, the body is not jumping and the actor is
            // not facing down.
            if (nk.a(startMillis) > deltaMillis && !body.isJumping() && !faceToDown)
            {
                // Takes the first pooled weapon; deltaMillis is set to Long.MAX_VALUE when the
                // pool empties, so this never runs on an empty pool.
                WeaponActor actor = weaponsOnScreen.a(0);
                this.stateTime = 0f;
                this.isThrowing = true;
                weaponsOnScreen.b(0);
                actor.launch();
                actor.updateAim();
                this.getStage().addActor(actor);
                startMillis = nk.b();
                // With no weapons left the timer is effectively disabled until recycleObject
                // returns one.
                if (weaponsOnScreen.b > 0)
                    deltaMillis = ik.a(minDeltaMillis, maxDeltaMillis);
                else
                    deltaMillis = Long.MAX_VALUE;
            }
        }
    }
    
    @Override
    public void draw(ei batch, float parentAlpha)
    {
        if (active)
        {
            // Any type other than Hammer uses the boomerang animations.
            if ("Hammer".equals(monsterType))
            {
                if (!isThrowing)
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.stoneMonsterWalk).a(stateTime);
                }
                else
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.stoneMonsterThrow).a(stateTime);
                    if (NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.stoneMonsterThrow).c(stateTime))
                        isThrowing = false;
                }
            }
            else
            {
                if (!isThrowing)
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.boomerangsMonsterWalk).a(stateTime);
                }
                else
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.boomerangsMonsterThrow).a(stateTime);
                    if (NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.boomerangsMonsterThrow).c(stateTime))
                        isThrowing = false;
                }
            }
            super.draw(batch, parentAlpha);
        }
    }
    
    // Puts a weapon back into the pool; restarts the throw timer when the pool was empty
    public void recycleObject(WeaponActor actor)
    {
        if (weaponsOnScreen.b == 0)
        {
            startMillis = nk.b();
            deltaMillis = ik.a(minDeltaMillis, maxDeltaMillis);
        }
        weaponsOnScreen.a(actor);
    }
    
    /**
     * Unknown types fill no pool and keep the current size, so no throws ever happen.
     */
    public void setWeaponType(String type)
    {
        if ("Hammer".equals(type))
        {
            for (int i = 0; i < MAX_WEAPON_NUM; ++i)
            {
                HammerActor actor = new HammerActor();
                actor.setOwner(this);
                weaponsOnScreen.a(actor);
            }
            this.body.setStunned(true);
            this.screenRectangle.e = stoneMonsterWidth;
            this.screenRectangle.f = stoneMonsterHeight;
        }
        else if ("Boomerangs".equals(type))
        {
            for (int i = 0; i < MAX_WEAPON_NUM; ++i)
            {
                BoomerangProjectile actor = new BoomerangProjectile();
                actor.setOwner(this);
                weaponsOnScreen.a(actor);
            }
            this.body.setStunned(true);
            this.screenRectangle.e = boomerangsMonsterWidth;
            this.screenRectangle.f = boomerangsMonsterHeight;
        }
        monsterType = type;
    }
    
    public float getXVelocity()
    {
        return this.body.getVelocityX();
    }
    
    public float getYVelocity()
    {
        return this.body.getVelocityY();
    }
    
    @Override
    public void reset()
    {
        
    }
    
    @Override
    public void setMovementSpeed(is speed)
    {
        
    }
    
    public SkeletonEnemy getBody()
    {
        return this.body;
    }
    
    /**
     * Attacking means at least one weapon is out of the pool.
     */
    public boolean isAttacking()
    {
        return weaponsOnScreen.b < MAX_WEAPON_NUM;
    }
    
    public int weaponOnScreen()
    {
        return weaponsOnScreen.b;
    }
}
