/*
 * Draws only the water-drop overlay of an oasis and skips the parent draw. While the drop flag is
 * set, it shows the oasisWaterDrop frame for the drop clock in a fixed 72x64 box at the drop's x
 * position and the screen rectangle's bottom.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;

public class OasisWater extends WaterActor {

	private float animationDuration;
	public OasisWater(MapObject2 mapObject) {
		super(mapObject);
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if (waterdrop == true) {
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).getKeyFrame(waterdropStateTime), waterdropPosition, screenRectangle.y, 72, 64);
			// Once the animation has played out, the flag and clock are cleared so the next drop
			// starts from its first frame.
			if(NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).isAnimationFinished(waterdropStateTime)==true){
				waterdrop=false;
				waterdropStateTime=0;
			}
			
		}
		
	}

}
