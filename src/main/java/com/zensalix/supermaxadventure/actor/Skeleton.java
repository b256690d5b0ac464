/*
 * Runs an enemy that throws weapons from a pool of hammers or boomerangs built at construction.
 * Map properties set the pool size, the random throw-delay range and whether the body is
 * invulnerable, and the Weapon property picks the weapon class and sprite size. act launches the
 * first pooled weapon when the delay has passed, the body isn't jumping and faceToDown is false,
 * and thrown weapons come back through recycleObject. draw shows the walk animation, or the throw
 * animation until it finishes.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import unnamed.BoomerangProjectile;
import unnamed.HammerActor;
import unnamed.MapObject2;
import unnamed.SkeletonEnemy;
import unnamed.WeaponActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class Skeleton extends Enemy
{
    private static final float boomerangsMonsterWidth = 47;
    private static final float boomerangsMonsterHeight = 45;
    private static final float stoneMonsterWidth = 65;
    private static final float stoneMonsterHeight = 45;
    
    private SkeletonEnemy body;
    private Array<WeaponActor> weaponsOnScreen;
    /**
     * startMillis and deltaMillis both start at 0, so the first throw can happen on the first
     * active act that meets the other conditions.
     */
    private long startMillis;
    private long deltaMillis;
    private float stateTime;
    private boolean isThrowing;
    /**
     * Parsed before setWeaponType runs, since that call builds exactly this many weapons.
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
        weaponsOnScreen = new Array<WeaponActor>();
        
        // Values are read as strings; a non-numeric value makes parseInt throw and the constructor
        // fail.
        if (object.getProperties().containsKey("BulletSlots"))
            MAX_WEAPON_NUM = Integer.parseInt((String) object.getProperties().get("BulletSlots"));
        
        if (object.getProperties().containsKey("minDeltaMillis"))
            minDeltaMillis = Integer.parseInt((String) object.getProperties().get("minDeltaMillis"));
        
        if (object.getProperties().containsKey("maxDeltaMillis"))
            maxDeltaMillis = Integer.parseInt((String) object.getProperties().get("maxDeltaMillis"));
        
        // Only the exact string False makes the body vulnerable; a missing property or any other
        // value leaves it invulnerable.
        if (object.getProperties().containsKey("canJump")
                && "False".equals((String) object.getProperties().get("canJump")))
        {
            body.setInvulnerable(false);
        }
        else
        {
            body.setInvulnerable(true);
        }
        
        // With no Weapon property the pool stays empty, screenRectangle keeps the size the parent
        // gave it, and draw falls back to the boomerang animations.
        setWeaponType((String) object.getProperties().get("Weapon"));
        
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
            // The sprite is centred horizontally on the body, and its bottom sits 45% of its
            // height below the body point.
            this.screenRectangle.x = transformToScreen(body.getX()) - this.screenRectangle.width * 0.5f;
            this.screenRectangle.y = transformToScreen(body.getY()) - this.screenRectangle.height * 0.45f;
            if (TimeUtils.timeSinceMillis(startMillis) > deltaMillis && !body.isJumping() && !faceToDown
                    && weaponsOnScreen.size > 0)
            {
                WeaponActor actor = weaponsOnScreen.get(0);
                // Restarting stateTime makes the throw animation begin at its first frame.
                this.stateTime = 0f;
                this.isThrowing = true;
                // The weapon leaves the pool before launch, so the pool holds only weapons not yet
                // thrown.
                weaponsOnScreen.removeIndex(0);
                actor.launch();
                actor.updateAim();
                this.getStage().addActor(actor);
                startMillis = TimeUtils.millis();
                // With an empty pool the delay becomes Long.MAX_VALUE, so no throw fires until
                // recycleObject returns a weapon and picks a new random delay.
                if (weaponsOnScreen.size > 0)
                    deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
                else
                    deltaMillis = Long.MAX_VALUE;
            }
        }
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active)
        {
            // The Hammer type uses stone-monster frames; every other value, including null, uses
            // boomerang frames.
            if ("Hammer".equals(monsterType))
            {
                if (!isThrowing)
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.stoneMonsterWalk).getKeyFrame(stateTime);
                }
                else
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.stoneMonsterThrow).getKeyFrame(stateTime);
                    if (NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.stoneMonsterThrow).isAnimationFinished(stateTime))
                        isThrowing = false;
                }
            }
            else
            {
                if (!isThrowing)
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.boomerangsMonsterWalk).getKeyFrame(stateTime);
                }
                else
                {
                    this.region = NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.boomerangsMonsterThrow).getKeyFrame(stateTime);
                    if (NewAssetsManager.getInstance()
                            .getAnimation(AnimationPath.boomerangsMonsterThrow).isAnimationFinished(stateTime))
                        isThrowing = false;
                }
            }
            super.draw(batch, parentAlpha);
        }
    }
    
    // Puts a weapon back into the pool; restarts the throw timer when the pool was empty
    public void recycleObject(WeaponActor actor)
    {
        if (weaponsOnScreen.size == 0)
        {
            startMillis = TimeUtils.millis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }
        weaponsOnScreen.add(actor);
    }
    
    public void setWeaponType(String type)
    {
        // Each call appends MAX_WEAPON_NUM new weapons, so calling it again grows the pool rather
        // than replacing it.
        if ("Hammer".equals(type))
        {
            for (int i = 0; i < MAX_WEAPON_NUM; ++i)
            {
                HammerActor actor = new HammerActor();
                actor.setOwner(this);
                weaponsOnScreen.add(actor);
            }
            this.body.setStunned(true);
            this.screenRectangle.width = stoneMonsterWidth;
            this.screenRectangle.height = stoneMonsterHeight;
        }
        else if ("Boomerangs".equals(type))
        {
            for (int i = 0; i < MAX_WEAPON_NUM; ++i)
            {
                BoomerangProjectile actor = new BoomerangProjectile();
                actor.setOwner(this);
                weaponsOnScreen.add(actor);
            }
            this.body.setStunned(true);
            this.screenRectangle.width = boomerangsMonsterWidth;
            this.screenRectangle.height = boomerangsMonsterHeight;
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
    public void setMovementSpeed(Vector2 speed)
    {
        
    }
    
    public SkeletonEnemy getBody()
    {
        return this.body;
    }
    
    public boolean isAttacking()
    {
        // True whenever at least one weapon is out: with 3 slots and 2 pooled, it returns true.
        return weaponsOnScreen.size < MAX_WEAPON_NUM;
    }
    
    public int weaponOnScreen()
    {
        // Counts weapons still pooled, not those thrown.
        return weaponsOnScreen.size;
    }
}
