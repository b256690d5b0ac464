package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import unnamed.MapObject2;
import unnamed.ei;

public class SeaWater extends WaterActor
{
    
    private float animationDuration;
    
    public SeaWater(MapObject2 object)
    {
        super(object);
    }
    
    @Override
    public void draw(ei batch, float parentAlpha)
    {
        
        // Draws only the splash animation, at a 72 by 64 size, and stops it once the animation
        // finishes.
        if (waterdrop)
        {
            batch.a(
                    NewAssetsManager.getInstance().getAnimation(AnimationPath.seaWaterDrop)
                            .a(waterdropStateTime), waterdropPosition, screenRectangle.d, 72, 64);
            // Clearing the flag and time lets the next splash start from the first frame.
            if (NewAssetsManager.getInstance().getAnimation(AnimationPath.seaWaterDrop)
                    .c(waterdropStateTime))
            {
                waterdrop = false;
                waterdropStateTime = 0f;
            }
        }
    }
}
