/*
 * Flying snail enemy. The constructor reads the optional Left, Right, Top and Bottom map
 * properties as movement bounds, spreads the body's wings, sets speed (-1, 1) and starts in the
 * flying state. draw picks the region for the current state and hands it to Enemy.draw, which
 * flips it to match the facing. When the state becomes removed, act flips back any vertically
 * flipped frames of the three animations it uses.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class FlySnail extends SnailBase {

    public FlySnail(MapObject2 mapObject) {
        super(mapObject);

        // Missing properties keep these defaults; a value that is present must parse as a float,
        // or the constructor throws.
        float minX = Float.MIN_VALUE;
        float maxX = Float.MAX_VALUE;
        float maxY = Float.MAX_VALUE;
        float minY = Float.MIN_VALUE;

        if (mapObject.getProperties().containsKey("Left")) {
            minX = Float.parseFloat((String) mapObject.getProperties().get("Left"));
        }
        if (mapObject.getProperties().containsKey("Right")) {
            maxX = Float.parseFloat((String) mapObject.getProperties().get("Right"));
        }
        if (mapObject.getProperties().containsKey("Top")) {
            maxY = Float.parseFloat((String) mapObject.getProperties().get("Top"));
        }
        if (mapObject.getProperties().containsKey("Bottom")) {
            minY = Float.parseFloat((String) mapObject.getProperties().get("Bottom"));
        }

        // The argument order is minX, maxX, maxY, minY.
        snailBody.setBounds(minX, maxX, maxY, minY);
        snailBody.spreadWings();
        setMovementSpeed(new Vector2(-1, 1));
        state = SnailBase.SNAIL_STATE.flying;
    }

    @Override
    public void act(float delta) {
        if (active) {
            super.act(delta);

            // Enemy.draw flips shared key frames in place, so undoing the Y flip on removal keeps
            // other users of these animations from drawing them upside down; this runs only while
            // faceToDown is set.
            if (state == SNAIL_STATE.removed) {
                for (TextureRegion keyFrame : NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrames()) {
                    if (faceToDown && keyFrame.isFlipY()) {
                        keyFrame.flip(false, true);
                    }
                }
                for (TextureRegion keyFrame : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrames()) {
                    if (faceToDown && keyFrame.isFlipY()) {
                        keyFrame.flip(false, true);
                    }
                }
                for (TextureRegion keyFrame : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrames()) {
                    if (faceToDown && keyFrame.isFlipY()) {
                        keyFrame.flip(false, true);
                    }
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (active) {
            if (state == SNAIL_STATE.flying) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrame(stateTime);
            } else if (state == SNAIL_STATE.moving) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(stateTime);
            } else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell) {
                // Shell states freeze on the frame at time 1 and the falling snail on the frame at
                // time 0; any other state, such as removed, keeps the previous region.
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrame(1);
            } else if (state == SNAIL_STATE.falling_snail) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(0);
            }
            super.draw(batch, alpha);
        }
    }

}
