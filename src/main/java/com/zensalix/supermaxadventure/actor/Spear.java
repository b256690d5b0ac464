/*
 * Draws a spear item tied to a SpearAttacker physics object. The optional "Direction" property
 * sets the shine rotation, the screen size and the rotation origin; the size keeps the texture's
 * 74:78 ratio. act keeps screenRectangle on the body's lower-left corner and removes the actor
 * once the inherited removed flag is set. draw forces the spear to the bottom of the z-order,
 * paints the base through the inherited draw, then overlays a shine animation rotated by angle.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import unnamed.ObjectInfo;
import unnamed.SpearAttacker;

public class Spear extends ItemActor {
    SpearAttacker spearBody;
    public ObjectInfo tileObject;
    private static final float assetWidth = 74;
    private static final float assetHeight = 78;
    /**
     * Rotation in degrees, used only for the shine overlay in draw.
     */
    private float angle;

    /*
        State time
     */
    float stateTime;

    public Spear(MapObject2 object) {
        super(object);
        spearBody = WorldUtils.createSpear(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        spearBody.setSpear(this);
        String direction = (String)object.getProperties().get("Direction");
        // A missing Direction is treated as "Up". A width of 32 gives a height of 32 * 74 / 78 ≈
        // 30.36.
        if ("Up".equals(direction) || !object.getProperties().containsKey("Direction")) {
            angle = 0;
            screenRectangle.setWidth(object.getWidth());
            screenRectangle.setHeight(object.getWidth() * assetWidth/assetHeight);
            setOrigin(screenRectangle.getWidth() * 0.5f, screenRectangle.getHeight() * 0.5f);
        } else if ("Down".equals(direction)) {
            angle = 180;
            screenRectangle.setWidth(object.getWidth());
            screenRectangle.setHeight(object.getWidth() * assetWidth/assetHeight);
            setOrigin(screenRectangle.getWidth() * 0.5f, screenRectangle.getHeight() * 0.4f);
        } else if ("Left".equals(direction)) {
            angle = 90;
            // Sideways spears size from the object's height with the inverse ratio; a height of 32
            // gives a 32 x ≈33.73 rectangle.
            screenRectangle.setWidth(object.getHeight());
            screenRectangle.setHeight(object.getHeight() * assetHeight/assetWidth);
            setOrigin(screenRectangle.getWidth() * 0.4f, screenRectangle.getHeight() * 0.4f);
        } else if ("Right".equals(direction)) {
            angle = -90;
            screenRectangle.setWidth(object.getHeight());
            screenRectangle.setHeight(object.getHeight() * assetHeight/assetWidth);
            setOrigin(screenRectangle.getWidth() * 0.5f, screenRectangle.getHeight() * 0.5f);
        } else {
            // Any other direction keeps the current rectangle size and angle 0.
            setOrigin(screenRectangle.getWidth() * 0.5f, screenRectangle.getHeight() * 0.5f);
        }
        // The raw property is passed on, which may be null when Direction is absent.
        spearBody.setDirection(direction);

        // The body position is a centre in world units, so half the body size is subtracted before
        // converting to screen units.
        screenRectangle.x = transformToScreen(spearBody.getX() - spearBody.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(spearBody.getY() - spearBody.getHeight() * 0.5f);
        stateTime = 0;

    }

    @Override
    public void act(float delta) {
        if (active) {
            stateTime += delta;

            screenRectangle.x = transformToScreen(spearBody.getX() - spearBody.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(spearBody.getY() - spearBody.getHeight() * 0.5f);

            // remove() detaches the actor from its stage, but super.act still runs for this frame.
            if (removed) {
                remove();
            }

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // Draw the spear behind the other actors
            setZIndex(0);

            // Spear base
            super.draw(batch, parentAlpha);
            // Spear shine
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.spearShine).getKeyFrame(stateTime),
                    screenRectangle.x,
                    screenRectangle.y,
                    getOriginX(),
                    getOriginY(),
                    screenRectangle.width,
                    screenRectangle.height,
                    getScaleX(),
                    getScaleY(),
                    angle);
        }
    }

    @Override
    public void eaten() {
        // Do nothing
    }

    @Override
    public void pop() {
        // Do nothing
    }

    @Override
    public void reset() {
        // Do nothing
    }
}
