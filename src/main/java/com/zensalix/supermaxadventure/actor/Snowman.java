/*
 * Runs a snowman enemy whose position comes from a two-part physics object built by WorldUtils.
 * Each act copies that object's head and body positions into two screen rectangles centred on
 * them, and the body rectangle becomes the inherited screenRectangle. hitByPlayer starts a
 * vertical squash and sets leakage, after which act stops following the physics object and only
 * runs actions until the Y scale is nearly gone, then removes the actor. draw paints the head
 * itself, then hands the body texture to the inherited draw through region.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import unnamed.SnowmanEnemy;
import com.badlogic.gdx.math.Vector2;

public class Snowman extends Enemy {
    private Rectangle bodyRectangle;
    private Rectangle headRectangle;

    /**
     * Physics counterpart, created at half the map object's size; act reads head and body centres
     * from it in world units.
     */
    private SnowmanEnemy body;
    /**
     * Set by hitByPlayer; while true, act stops tracking the physics object and only runs the
     * squash action until removal.
     */
    private boolean leakage;

    /*
        Constants
     */
    private static final float headWidth    = 29.6f;
    private static final float headHeight   = 30.4f;
    private static final float bodyWidth    = 57.600002f;
    private static final float bodyHeight   = 36.8f;
    /**
     * Target Y scale of the squash. Removal fires at minSize + 0.05 = 0.1, so the action need not
     * finish exactly.
     */
    private static final float minSize      = 0.05f;

    public Snowman(MapObject2 object) {
        super(object);

        body = WorldUtils.createSnowman(object.getX(),
                object.getY(),
                object.getWidth() * 0.5f,
                object.getHeight() * 0.5f);
        // Gives the physics object a reference back to this actor.
        body.setSnowman(this);

        bodyRectangle = new Rectangle(body.getBodyPosition().x,
                body.getBodyPosition().y,
                bodyWidth,
                bodyHeight);

        headRectangle = new Rectangle(body.getHeadPosition().y,
                body.getHeadPosition().y,
                headWidth,
                headHeight);

        faceToLeft = false;
        active = true;
        leakage = false;
    }

    /*
        Config the part of snowman use different textures
        Use NewAssetsManager to get TextureRegion
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // The head uses the actor's origin, scale and rotation, so the squash also flattens
            // the head.
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.snowmanHead),
                    headRectangle.x,
                    headRectangle.y,
                    getOriginX(),
                    getOriginY(),
                    headRectangle.width,
                    headRectangle.height,
                    getScaleX(),
                    getScaleY(),
                    getRotation());
            // region is set every frame before super.draw, so the inherited draw paints the body
            // texture.
            region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.snowmanBody);
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void act(float delta) {
        if (active) {
            if (!leakage) {
                // Converts each centre to screen units and subtracts half the fixed size to get
                // the lower-left corner; a head centre at x 100 gives 100 - 14.8 = 85.2.
                headRectangle.x = transformToScreen(body.getHeadPosition().x) - headWidth * 0.5f;
                headRectangle.y = transformToScreen(body.getHeadPosition().y) - headHeight * 0.5f;
                bodyRectangle.x = transformToScreen(body.getBodyPosition().x) - bodyWidth * 0.5f;
                bodyRectangle.y = transformToScreen(body.getBodyPosition().y) - bodyHeight * 0.5f;
                // Only the body rectangle is copied, so the head is outside screenRectangle.
                screenRectangle.set(bodyRectangle);

            } else {
                // Runs the ScaleToAction added by hitByPlayer. Y scale moves from 1 to 0.05 over
                // 0.2 s and reaches 0.1 after about 0.19 s.
                super.act(delta);
                if (getScaleY() <= minSize + 0.05f) {
                    remove();
                    // Cleared after remove() so a later act on this actor does not enter this
                    // branch again.
                    leakage = false;
                }
            }
        }
    }

    @Override
    public void reset() {
        // Do nothing
    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {
        // Do nothing
    }

    /**
     * Shrinks only Y to minSize over 0.2 s while X stays at 1. Each call adds another scale
     * action.
     */
    public void hitByPlayer() {
        System.out.println("Snowman smash");
        ScaleToAction scaleAction = new ScaleToAction();
        scaleAction.setScale(1f, minSize);
        scaleAction.setDuration(0.2f);
        addAction(scaleAction);
        leakage = true;
    }
}
