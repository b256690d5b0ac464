/*
 * Abstract base for enemies. Subclasses choose a texture region and set the facing flags; draw
 * flips that region to match, draws it over screenRectangle, then calls the Actor draw. Subclasses
 * supply reset and setMovementSpeed. The defence hooks do nothing by default, and isDefencing
 * returns false.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Body;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import unnamed.ObjectInfo;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public abstract class Enemy extends GameActor {

    protected TextureRegion region;
    public ObjectInfo tileObject;
    protected Body body;
    /**
     * Exposed through getBodyState and set only by subclasses.
     */
    protected BODY_STATE body_state;
    protected boolean faceToLeft;
    protected boolean faceToDown;

    public Enemy(MapObject2 mapObject) {
        super(mapObject);
    }

    public BODY_STATE getBodyState() {
        return body_state;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // A null region means the enemy draws nothing of its own.
        if (region != null) {
            // flip toggles the region in place, so each axis flips only when its current state
            // disagrees with the flag; an unconditional flip would invert it every frame, and the
            // region may be a frame shared with other actors.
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
            batch.draw(region, screenRectangle.x, screenRectangle.y,
                    getOriginX(), getOriginY(),
                    screenRectangle.width, screenRectangle.height,
                    getScaleX(), getScaleY(), getRotation());
        }
        super.draw(batch, alpha);
    }

    public void turnLeft() {
        faceToLeft = true;
    }

    public void turnRight() {
        faceToLeft = false;
    }

    public void turnDown() {
        faceToDown = true;
    }

    public void turnUp() {
        faceToDown = false;
    }

    public boolean isFaceLeft() {
        return faceToLeft;
    }

    public boolean isFaceDown() {
        return faceToDown;
    }

    public abstract void reset();

    public abstract void setMovementSpeed(Vector2 speed);

    public void requestRemove() {
        // Actor.remove detaches this enemy from its parent and stage.
        remove();
    }

    public float getScreenRectangeX() {
        return screenRectangle.x;
    }

    public float getScreenRectangeY() {
        return screenRectangle.y;
    }

    public float getScreenRectangeWidth() {
        return screenRectangle.width;
    }

    public float getScreenRectangeHeight() {
        return screenRectangle.height;
    }

    public void startDefence(Batch batch) {
    }

    public void endDefence(Batch batch) {
    }

    public boolean isDefencing() {
        return false;
    }

    /**
     * Only the values are defined here; subclasses decide the transitions.
     */
    public enum BODY_STATE {
        immune, active, zombie
    }

}
