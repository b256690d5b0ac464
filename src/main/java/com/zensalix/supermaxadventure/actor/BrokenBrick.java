/*
 * A spike piece backed by a 32 by 55 physics body. Each act copies the body's centre into
 * screenRectangle as a lower-left corner, and draw renders one of two textures chosen at random on
 * construction. Any requestActive call, whatever its argument, also removes it from the stage.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.BrokenBrickBody;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 碎裂地刺类
 */
public class BrokenBrick extends GameActor {
	
	private static final float brickWidth = 32;
	private static final float brickHeight = 55;
	
	private BrokenBrickBody body;
	private TextureRegion region;
	
	public BrokenBrick(MapObject2 mapObject) {
		super(mapObject);
		body = WorldUtils.createBrokenBrick(mapObject.getX(), mapObject.getY(), brickWidth, brickHeight);
		body.setBrokenBrick(this);
		// The screen size is set to the fixed brick dimensions, regardless of the map object's
		// size.
		screenRectangle.width = brickWidth;
		screenRectangle.height = brickHeight;
		active = true;
		
		// MathUtils.random(0, 1) includes both ends, so each texture is picked about half the
		// time.
		if (MathUtils.random(0, 1) == 0) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brokenBrick1);			
		} else {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brokenBrick2);						
		}
	}

	@Override
	public void act(float delta) {
		if (active) {
			screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
			screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
			
			super.act(delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);			
			super.draw(batch, parentAlpha);		
		}
	}
	
	@Override
	public void requestActive(boolean active) {
		super.requestActive(active);
		// Removal follows the parent call for both true and false.
		remove();
	}

}
