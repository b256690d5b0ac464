/*
 * A turret enemy that fires projectiles from a fixed pool at random intervals while it is active.
 * The constructor reads map properties for the pool size, the interval bounds, always-active,
 * direction and an extra delay before the first shot. When the interval runs out, act turns toward
 * the player, takes a projectile from the pool, launches it onto the stage and starts the fire
 * animation. It then schedules the next shot, or waits indefinitely when the pool is empty.
 * recycleObject puts a projectile back and restarts the timer if the pool had run dry. draw flips
 * the region to match facing and shows the muzzle effect until both animations finish.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.CannonActivator;
import unnamed.CannonBulletProjectile;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;
import unnamed.WeaponActor;

public class Cannon extends Enemy {

    private final static float cannonWidth = 84f;
    private final static float cannonHeight = 70f;
    private final static float bulletEffectWidth = 27f;
    private final static float bulletEffectHeight = 57f;

    private CannonActivator body;

    private float stateTime;

    private int MAX_WEAPON_NUM = 1;

    private Array<WeaponActor> bulletOnScreen;

    private long minDeltaMillis = 1000L;
    private long maxDeltaMillis = 1500L;

    // 是否是通过MapProperty中的AlwaysActive字段决定一直处于激活状态
    private boolean isAlwaysActive;
    private String direction;
    private float bulletEffectX;
    private float bulletEffectY;
    private long startMillis;
    private long deltaMillis;
    private boolean isFire;

    public Cannon(MapObject2 obj) {
        super(obj);

        body = WorldUtils.createCannon(obj.getX(), obj.getY(), cannonWidth, cannonHeight);
        body.setCannon(this);

        // The screen rectangle uses the map object's coordinates directly, with the fixed 84x70
        // cannon size.
        screenRectangle.x = obj.getX();
        screenRectangle.y = obj.getY();
        screenRectangle.width = cannonWidth;
        screenRectangle.height = cannonHeight;

        if (obj.getProperties().containsKey("BulletSlots")) {
            String bulletSlots = (String) obj.getProperties().get("BulletSlots");
            // Sets how many projectiles can be out at once; Integer.parseInt throws
            // NumberFormatException on a non-numeric value.
            MAX_WEAPON_NUM = Integer.parseInt(bulletSlots);
        }

        bulletOnScreen = new Array<WeaponActor>();

        // Each pooled projectile gets this cannon as owner before it is ever fired.
        for (int i = 0; i < MAX_WEAPON_NUM; i++) {
            CannonBulletProjectile bullet = new CannonBulletProjectile();
            bullet.setOwner(this);
            bulletOnScreen.add(bullet);
        }

        if (obj.getProperties().containsKey("minDeltaMillis")) {
            String minDeltaMillis = (String) obj.getProperties().get("minDeltaMillis");
            this.minDeltaMillis = Long.parseLong(minDeltaMillis);
        }

        if (obj.getProperties().containsKey("maxDeltaMillis")) {
            String maxDeltaMillis = (String) obj.getProperties().get("maxDeltaMillis");
            this.maxDeltaMillis = Long.parseLong(maxDeltaMillis);
        }

        if (obj.getProperties().containsKey("AlwaysActive")) {
            // Without AlwaysActive the cannon starts inactive, and act and draw do nothing until
            // active becomes true.
            active = true;
            isAlwaysActive = true;
        } else {
            active = false;
            isAlwaysActive = false;
        }

        direction = (String) obj.getProperties().get("Direction");
        if ("Left".equals(direction)) {
            // The muzzle effect sits 15 left of the cannon when it faces left and 73 right of its
            // x otherwise, 18 above its bottom in both cases.
            bulletEffectX = screenRectangle.x - 15f;
            bulletEffectY = screenRectangle.y + 18f;
        } else {
            bulletEffectX = screenRectangle.x + 73f;
            bulletEffectY = screenRectangle.y + 18f;
        }

        startMillis = TimeUtils.millis();
        // MathUtils.random(long, long) picks from the inclusive range, so by default the first
        // shot comes 1000 to 1500 ms after construction.
        deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        if (obj.getProperties().containsKey("ActiveDelay")) {
            float activeDelay = Float.parseFloat((String) obj.getProperties().get("ActiveDelay"));
            // ActiveDelay is added as milliseconds; the compound assignment to a long drops the
            // fraction, so "250.7" adds 250.
            deltaMillis += activeDelay;
        }

        isFire = false;
        // Always starts facing left; act re-aims toward the player before every shot anyway.
        turnLeft();
    }

    @Override
    public void reset() {

    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(active){
            if(isFire){
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cannonFire).getKeyFrame(stateTime);
            } else {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cannon);
            }

            // flip toggles the region in place, so it is flipped only when its current state
            // differs from the wanted facing; an unconditional flip would toggle it every frame.
            if (faceToLeft && !region.isFlipX()) {
                region.flip(true, false);
            } else if (!faceToLeft && region.isFlipX()) {
                region.flip(true, false);
            }

            if (faceToDown && !region.isFlipY()) {
                region.flip(false, true);
            } else if (!faceToDown && region.isFlipY()) {
                region.flip(false, true);
            }

            batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);

            if(isFire){
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.bulletEffect).getKeyFrame(stateTime),
                        bulletEffectX, bulletEffectY, bulletEffectWidth, bulletEffectHeight);

                // Both animations are checked against the same stateTime, so firing ends only
                // after the longer of the two has finished.
                if(NewAssetsManager.getInstance().getAnimation(AnimationPath.cannonFire).isAnimationFinished(stateTime)
                        && NewAssetsManager.getInstance().getAnimation(AnimationPath.bulletEffect).isAnimationFinished(stateTime)){
                    isFire = false;
                }
            }

            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void act(float delta) {
        if(active){
            stateTime += delta;

            if(TimeUtils.timeSinceMillis(startMillis) > deltaMillis){

                // Compares the cannon's horizontal centre with the player's x converted to the
                // screen; if the player is to the right, the cannon turns right and the muzzle
                // effect moves to that side.
                if(screenRectangle.x + screenRectangle.width * 0.5f <
                        transformToScreen(NewMaxController.getInstance().getPlayerX())){
                    bulletEffectX = screenRectangle.x + 73f;
                    turnRight();
                } else {
                    bulletEffectX = screenRectangle.x - 15f;
                    turnLeft();
                }

                // The projectile leaves the pool before launch, so the pool size counts only
                // projectiles not in flight.
                WeaponActor weapon = bulletOnScreen.get(0);
                bulletOnScreen.removeIndex(0);
                weapon.launch();
                weapon.updateAim();
                getStage().addActor(weapon);

                isFire = true;
                stateTime = 0;

                startMillis = TimeUtils.millis();
                if(bulletOnScreen.size > 0){
                    deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
                } else {
                    // Long.MAX_VALUE keeps the elapsed-time check from ever passing until
                    // recycleObject sets a real interval.
                    deltaMillis = Long.MAX_VALUE;
                }
            }
        }
    }

    public void recycleObject(WeaponActor bullet) {
        // The timer is restarted only when the pool was empty; otherwise the interval already
        // running is kept.
        if(bulletOnScreen.size == 0){
            startMillis = TimeUtils.millis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }
        bulletOnScreen.add(bullet);
    }

    public boolean isAlwaysActive() {
        return isAlwaysActive;
    }
}
