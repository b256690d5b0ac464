/*
 * Draws only the sea water-drop animation, driven by the waterdrop flag, state time and x position
 * inherited from WaterActor. Once the animation finishes, the flag and state time are cleared so
 * the next drop starts from the first frame.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import unnamed.MapObject2;
import com.badlogic.gdx.graphics.g2d.Batch;

public class SeaWater extends WaterActor
{
    
    private float animationDuration;
    
    public SeaWater(MapObject2 object)
    {
        super(object);
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        
        if (waterdrop)
        {
            // Each frame is drawn at 72 by 64 pixels.
            batch.draw(
                    NewAssetsManager.getInstance().getAnimation(AnimationPath.seaWaterDrop)
                            .getKeyFrame(waterdropStateTime), waterdropPosition, screenRectangle.y, 72, 64);
            if (NewAssetsManager.getInstance().getAnimation(AnimationPath.seaWaterDrop)
                    .isAnimationFinished(waterdropStateTime))
            {
                waterdrop = false;
                waterdropStateTime = 0f;
            }
        }
    }
}
