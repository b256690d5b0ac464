/*
 * The plain snail walks left at speed 1 and is drawn from the snailmove and snailshell animations.
 * When a SnailGenerator owns it, the snail hands itself back for reuse once SnailBase marks it
 * removed.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Snail extends SnailBase {

    public Snail(MapObject2 object) {
        super(object);

        setMovementSpeed(new Vector2(-1, 0));
    }

    @Override
    public void act(float delta) {
        if (active) {
            super.act(delta);
            if (state == SNAIL_STATE.removed) {
                for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrames()) {
                    if (faceToDown) {
                        if (region.isFlipY()) {
                            region.flip(false, true);
                        }
                    }
                }
                for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.snailshell).getKeyFrames()) {
                    if (faceToDown) {
                        if (region.isFlipY()) {
                            region.flip(false, true);
                        }
                    }
                }
                // The snail returns to the generator first, which may re-arm its spawn timer. It
                // then resets to walking and leaves the stage, so the same object can be added
                // again later.
                if (generator != null) {
                    generator.recycleObject(this);
                    reset();
                    remove();
                }
            }

        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // stateTime drives the walk, time 1 gives the shell frame and time 0 gives the falling
            // frame.
            if (state == SNAIL_STATE.moving) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrame(stateTime);
            } else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailshell).getKeyFrame(1);
            } else if (state == SNAIL_STATE.falling_snail) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrame(0);
            }
            super.draw(batch, parentAlpha);
        }
    }

}
