/*
 * An enemy fish whose position follows a JumpingFish body and whose picture comes from the
 * fishTurnDown animation. Until diveDown is called, draw shows that animation's first frame;
 * afterwards act advances stateTime and draw plays it, and on completion resets the time, calls
 * turnDown and stops diving. Horizontal turns and speed changes are ignored.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.JumpingFish;
import unnamed.MapObject2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class SwordFish extends Enemy {

	private JumpingFish body;
	private boolean isDiving;
	private static final float textureWidth = 48;
	private static final float textureHeight = 60;
	private float stateTime;

	public SwordFish(MapObject2 properties) {
		super(properties);
		body = WorldUtils.createSwordFish(properties.getX(),
				properties.getY(), properties.getWidth(),
				properties.getHeight());
		body.setFish(this);
		// The screen rectangle uses a fixed 48 by 60 texture size rather than the map object's
		// size, centred on the body.
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

		stateTime = 0f;
		isDiving = false;
	}

	@Override
	public BODY_STATE getBodyState() {
		return super.getBodyState();
	}

	@Override
	public void act(float delta) {
		if(active) {
			if (isDiving == true)
				stateTime += delta;
			screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
			screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float delta) {
		if(active) {
			if (isDiving == true) {
				region = NewAssetsManager
						.getInstance()
						.getAnimation(AnimationPath.fishTurnDown)
						.getKeyFrame(stateTime);
				if (NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.fishTurnDown)
						.isAnimationFinished(stateTime)) {
					stateTime = 0f;

					// turnDown runs only once the turn animation has completed.
					turnDown();
					isDiving = false;
				}
			} else {
				region = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.fishTurnDown)
						.getKeyFrame(0f);
			}
			super.draw(batch, delta);
		}
	}

	@Override
	public void turnLeft() {
	}

	@Override
	public void turnRight() {
	}

	@Override
	public void turnDown() {
		super.turnDown();
	}

	@Override
	public void turnUp() {
		// This only clears the flag; no frames are flipped back here, unlike in requestRemove.
		super.faceToDown = false;
	}
	
	@Override
	public void requestRemove() {
		if(faceToDown) {
			// Frames come from the asset manager's single animation instance, so a vertical flip
			// left on them carries over to later draws; each flipped frame is flipped back.
			for(TextureRegion textureRegion : NewAssetsManager.getInstance().getAnimation(AnimationPath.fishTurnDown).getKeyFrames())
				if(super.faceToDown == true) {
					if(textureRegion.isFlipY()) 
						textureRegion.flip(false, true);
				}
		}
		super.faceToDown = false;
		super.requestRemove();
	}

	public void defeated() {

	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
	
	}

	public void diveDown() {
		isDiving = true;
	}

	@Override
	public void reset() {
		
	}
}
