/*
 * Shows remaining freeze time as nine bar segments inside a frame. setTotalTime spreads the given
 * seconds over the nine segments; act drops one segment each time that much time passes, turns the
 * bar yellow then red, and removes the actor once none are left.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 用于表示冰冻时间的剩余时间
 */
public class ItemStopTimer extends Actor
{
    /** 进度条进度时间比例，与totalTime配合实现比例进度 */
    private float timeScale;
    /** 进度条剩余格数，初始为9 */
    private float totalTime;
    /** 进度条图片 */
    private TextureRegion progressBar;
    /** 进度条容器 */
    private TextureRegion progressFrame;
    /** 累积时间 */
    private float elapsedTime;

    public ItemStopTimer()
    {
        timeScale = 1.0f;
        totalTime = 9.0f;
        progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
        progressFrame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressframe);
        elapsedTime = 0;
        setScale(1f);
    }
    
    /** 设置进度控件总时间 */
    public void setTotalTime(float timeSecond)
    {
        // Example: 4.5 seconds gives 0.5 s per segment; the default scale of 1 makes the bar last
        // 9 seconds.
        this.timeScale = timeSecond / 9.0f;
        this.totalTime = 9.0f;
        this.elapsedTime = 0f;
        this.progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
    }
    
    /** 获取是否进度已经完成 */
    public boolean isTimeOut()
    {
        return totalTime <= 0.0f;
    }
    
    @Override
    public void act(float delta)
    {
        elapsedTime += delta;
        if (elapsedTime >= timeScale)
        {
            totalTime = totalTime - 1;
            // Resetting to zero drops any time beyond timeScale, so with long frames each segment
            // can last somewhat more than one step.
            elapsedTime = 0;
        }

        // The segment count steps down by whole numbers: 5 and 4 show yellow, 2 and 1 red, while 6
        // keeps green and 3 keeps yellow because neither range includes them.
        if (totalTime < 6 && totalTime > 3)
        {
            progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowprogress);

        }
        else if (totalTime < 3 && totalTime > 0)
        {
            progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.redprogress);
        }
        else if(totalTime <= 0)
        {
            remove();
        }
        
        super.act(delta);
    }

    @Override
    public float getWidth()
    {
        return progressFrame.getRegionWidth();
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {

        // Nothing is drawn while timeScale is not positive, as after setTotalTime with zero or
        // less.
        if (this.timeScale > 0)
        {

            batch.draw(progressFrame, getX(), getY(), progressFrame.getRegionWidth(), progressFrame.getRegionHeight());
            // One bar image per remaining segment, laid side by side 2 pixels in from the frame's
            // left and bottom edges.
            for (int i = 0; i < totalTime; i++)
            {
                batch.draw(progressBar, getX() + (progressBar.getRegionWidth() * i) + 2,
                        getY() + 2, progressBar.getRegionWidth(), progressBar.getRegionHeight());
            }
        }
    }
}
