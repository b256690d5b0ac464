/*
 * Runs one flying enemy that HornetGenerator launches and later takes back for reuse. The
 * generator calls reset, setMovementSpeed and setInitPosition, and act then keeps the screen
 * rectangle centered on the physics body each frame. Once the body drops below a height of -3, act
 * returns the hornet to its generator and takes it off the stage.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.HornetBody;
import unnamed.MapObject2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Hornet extends Enemy
{
    private float textureWidth = 130f;
    private float textureHeight = 118f;
    private HornetBody hornetBody;
    private boolean onScreen;
    private HornetGenerator generator;
    private float stateTime;

    public Hornet(MapObject2 object)
    {
        super(object);
        hornetBody = WorldUtils.createHornet(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        hornetBody.setHornet(this);
        onScreen = false;
        faceToLeft = false;
        faceToDown = false;
        stateTime = 0f;
        screenRectangle.width = 46;
        // The height keeps the 130 by 118 texture's aspect ratio: 46 * 118 / 130 is about 41.7.
        screenRectangle.height = screenRectangle.width * textureHeight / textureWidth;
        // Half the width and height are subtracted so the rectangle is centered on the body's
        // converted position.
        screenRectangle.x = transformToScreen(hornetBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(hornetBody.getY()) - screenRectangle.height * 0.5f;
    }

    @Override
    public void reset()
    {
        hornetBody.reset();
    }

    /**
     * 设置移动速度
     */
    @Override
    public void setMovementSpeed(Vector2 velocity)
    {
        hornetBody.pushVelocity(velocity);
        // Marking it on screen lets act and draw run again, and clearing stateTime restarts the
        // animation at its first frame.
        onScreen = true;
        stateTime = 0f;
        // In this class faceToLeft is set true only here, for a leftward start, and act clears it
        // when the hornet is recycled.
        if (velocity.x < 0)
        {
            faceToLeft = true;
        }
    }

    /**
     * 设置初始位置
     */
    public void setInitPosition(Vector2 pos)
    {
        hornetBody.setPosition(pos);
    }

    /**
     * 设置产生了这个实体的generator
     */
    public void setGenerator(HornetGenerator generator)
    {
        this.generator = generator;
    }

    @Override
    public void act(float delta)
    {
        if (onScreen)
        {
            stateTime += delta;

            screenRectangle.x = transformToScreen(hornetBody.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(hornetBody.getY()) - screenRectangle.height * 0.5f;

            // Passing under -3 ends the flight; the generator launches at -2 with an upward speed,
            // so a fresh hornet starts just above this line. setGenerator must have been called
            // before this point.
            if (hornetBody.getY() < -3)
            {
                // 胖子出界
                hornetBody.pushVelocity(new Vector2(0, 0));

                // 回收
                generator.recycleObject(this);

                onScreen = false;
                faceToLeft = false;

                if (faceToDown)
                {
                    // Any key frame of the hornet animation still flipped vertically is flipped
                    // back, so the next flight is drawn upright.
                    for (TextureRegion item : NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrames())
                    {
                        if (faceToDown && item.isFlipY())
                        {
                            item.flip(false, true);
                        }
                    }
                }
                faceToDown = false;
                remove();
            }

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (onScreen)
        {
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrame(stateTime);
            super.draw(batch, parentAlpha);
        }
    }

    public void requestFallDown()
    {
        turnDown();
    }
}
