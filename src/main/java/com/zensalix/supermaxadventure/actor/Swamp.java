/*
 * A water tile that draws only the water-drop splash animation, keyed to the drop time WaterActor
 * advances, and clears the drop once that animation finishes.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;

public class Swamp extends WaterActor {

	private float animationDuration; // duration of each animation;

	public Swamp(MapObject2 properties) {
		super(properties);
		animationDuration = NewAssetsManager.getInstance()
				.getAnimation(AnimationPath.swamp).getAnimationDuration();
		// The start time is offset by frame whole animation durations; WaterActor's constructor
		// sets frame to 0, so the offset here is 0.
		this.stateTime = animationDuration * frame;
	}

	@Override
	public void draw(Batch batch, float delta) {
		if (waterdrop) {
			batch.draw(NewAssetsManager.getInstance()
					.getAnimation(AnimationPath.waterDrop)
					.getKeyFrame(waterdropStateTime), waterdropPosition,
					screenRectangle.y, 72, 64);
			if (NewAssetsManager.getInstance()
					.getAnimation(AnimationPath.waterDrop)
					.isAnimationFinished(waterdropStateTime)) {
				// Clearing the flag matters because playDrop ignores calls while waterdrop is
				// true, so this lets the next drop start.
				waterdrop = false;
				waterdropStateTime = 0f;
			}
		}
	}
}
