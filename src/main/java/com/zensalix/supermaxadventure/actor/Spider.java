/*
 * Runs a spider enemy hanging from a string, tied to a SpiderBody built by WorldUtils. It starts
 * inactive, so act and draw do nothing until active is set elsewhere. While hanging, the string
 * stretches from the spider's centre up to y = 480; after requestFall, the string moves up 10
 * units per frame and the sprite turns to face its velocity. Each act also rescales the spider
 * animation's frame duration from vertical speed, and draw picks one of two frames from the sign
 * of that speed.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.math.Rectangle;
import unnamed.SpiderBody;
import com.badlogic.gdx.math.Vector2;

public class Spider extends Enemy {
    private static final float textureWidth = 60f;
    private static final float textureHeight = 45f;

    private SpiderBody body;
    /**
     * String strip drawn above the spider; act recomputes it each frame while hanging.
     */
    private Rectangle stringRectange;
    private float stateTime;
    private boolean falling;

    public Spider(MapObject2 object) {
        super(object);
        body = WorldUtils.createSpider(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        body.setSpider(this);

        // Init screen rectangle
        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

        // String rectangle
        stringRectange = new Rectangle();
        stringRectange.width = 20f;
        // A sprite at screen y 300 with height 45 gives 480 - 300 - 22.5 = 157.5, so the top edge
        // stays at 480.
        stringRectange.height = 480 - screenRectangle.y - screenRectangle.height * 0.5f;
        // Centres the 20-wide string on the 60-wide sprite: sprite x + 20.
        stringRectange.x = screenRectangle.x + (screenRectangle.width - stringRectange.width) * 0.5f;
        stringRectange.y = screenRectangle.y + screenRectangle.height * 0.5f;

        setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);

        stateTime = 0;
        falling = false;
        // Inactive until enabled elsewhere; act and draw both check this flag.
        active = false;
    }

    @Override
    public void act(float delta) {
        if (active) {
            stateTime += delta;

            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

            // The 10-unit rise happens once per frame and does not scale with delta.
            if (falling) {
                // Radians to degrees
                setRotation(body.getBody().getLinearVelocity().angleRad() * 57.295776f);
                // move up
                stringRectange.y = stringRectange.y + 10;
            } else {
                // Re-anchors the string to the sprite centre and stretches it back to 480 as the
                // body moves.
                stringRectange.y = screenRectangle.y + screenRectangle.height * 0.5f;
                stringRectange.height = 480 - screenRectangle.y - screenRectangle.height * 0.5f;
            }

            updateAnimation();

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // Time 0 gives the first frame. updateAnimation keeps the frame duration at or below
            // 0.2 s, so time 0.2 is always at least one frame later.
            if (body.getVelocityY() < 0) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).getKeyFrame(0);
            } else {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).getKeyFrame(0.2f);
            }

            // The string is drawn before the spider so the sprite covers its lower end.
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.spiderString),
                    stringRectange.x,
                    stringRectange.y,
                    stringRectange.width,
                    stringRectange.height);

            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {

    }

    @Override
    public void requestRemove() {
        super.requestRemove();
    }

    public void requestFall() {
        this.falling = true;
    }

    /**
     * Frame duration follows vertical speed: below 1 (including negative) gives 0.12 s, below 2
     * gives 0.16 s, below 4 gives 0.18 s, and 4 or more gives 0.2 s. For example, a speed of 1.5
     * gives 0.8 * 0.2 = 0.16 s.
     */
    private void updateAnimation() {
        float velocity = body.getVelocityY();
        float ratio = 1.0f;
        if (velocity < 1.0f) {
            ratio = 0.6f;
        } else if (velocity < 2.0f) {
            ratio = 0.8f;
        } else if (velocity < 4.0f) {
            ratio = 0.9f;
        }
        // Changes the animation object the asset manager returns, not a copy held by this actor.
        NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).setFrameDuration(ratio * 0.2f);
    }
}
