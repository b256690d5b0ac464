/*
 * A snail whose movement is limited by optional Left, Right, Top and Bottom map properties, drawn
 * from the smartSnail and smartShell animations. SnailBase supplies movement, state changes and
 * removal; this class only picks frames and restores vertically flipped frames once the snail is
 * removed.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class SmartSnail extends SnailBase {

    public SmartSnail(MapObject2 object) {
        super(object);

        // Each limit is optional and read from a string property, so a non-numeric value throws
        // NumberFormatException here; setBounds receives them in left, right, top, bottom order.
        float left = object.getProperties().containsKey("Left")
                ? Float.parseFloat((String) object.getProperties().get("Left")) : Float.MIN_VALUE;
        float right = object.getProperties().containsKey("Right")
                ? Float.parseFloat((String) object.getProperties().get("Right")) : Float.MAX_VALUE;
        float top = object.getProperties().containsKey("Top")
                ? Float.parseFloat((String) object.getProperties().get("Top")) : Float.MAX_VALUE;
        float bottom = object.getProperties().containsKey("Bottom")
                ? Float.parseFloat((String) object.getProperties().get("Bottom")) : Float.MIN_VALUE;

        snailBody.setBounds(left, right, top, bottom);
        setMovementSpeed(new Vector2(-1, 0));
    }

    @Override
    public void act(float delta) {
        if (active) {
            super.act(delta);
            // A removed snail that was facing down unflips every Y-flipped frame of both
            // animations. TextureRegion.flip changes the region itself, so without this step later
            // draws of those frames would stay upside down.
            if (state == SNAIL_STATE.removed) {
                for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrames()) {
                    if (faceToDown) {
                        if (region.isFlipY()) {
                            region.flip(false, true);
                        }
                    }
                }
                for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrames()) {
                    if (faceToDown) {
                        if (region.isFlipY()) {
                            region.flip(false, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // getKeyFrame takes a time in seconds, not an index. A moving snail animates with
            // stateTime, shells show the frame at 1 s and a falling snail the frame at 0 s; any
            // other state keeps the region set earlier.
            if (state == SNAIL_STATE.moving) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(stateTime);
            } else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrame(1);
            } else if (state == SNAIL_STATE.falling_snail) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(0);
            }
            super.draw(batch, parentAlpha);
        }
    }

}
