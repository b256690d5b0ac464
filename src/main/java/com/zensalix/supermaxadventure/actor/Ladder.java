/*
 * Places a fixed-size ladder section at the top of its map object and draws one of three snow
 * ladder textures for it. The constructor creates the physics body through WorldUtils, links it
 * back, and derives the screen rectangle from the body's center. act repeats that derivation each
 * frame so the sprite follows the body.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import unnamed.MapObject2;
import unnamed.LadderBody;

public class Ladder extends GameActor {
	
	/**
	 * The body and the sprite are always 32 by 32, whatever size the map object has.
	 */
	private static final float textureWidth = 32f;
	
	private static final float textureHeight = 32f;
	
	private LadderBody body;
	
	private TextureRegion region;
	
	public Ladder(MapObject2 mapObject) {
		super(mapObject);
		float x = mapObject.getX();
		// Example: a map object at y 0 with height 96 gives y = 0 + (96 - 32) = 64.
		float y = mapObject.getY() + (mapObject.getHeight() - textureHeight); // the ladder is at the top, so we need to translate the y position.
		body = WorldUtils.createLadder(x, y, textureWidth, textureHeight);
		body.setLadder(this);
		// Body coordinates are center-based, so half the size is subtracted before
		// transformToScreen.
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		
		// Any Part value other than Left or Middle, including an absent one, selects the
		// right-hand texture.
		if("Left".equals(mapObject.getProperty("Part"))) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.Snowworld_SnowLadder_Left);
		} else if("Middle".equals(mapObject.getProperty("Part"))) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.Snowworld_SnowLadder_Middle);
		} else {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.Snowworld_SnowLadder_Right);
		}
		// Centers the origin so that rotation and scale in draw work around the middle of the
		// sprite.
		setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
	}
	
	@Override
	public void act(float delta) {
		if(active == true) {
			screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
			screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(active == true) {
			super.draw(batch, parentAlpha);
			batch.draw(region,
					screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(),
					screenRectangle.width,  screenRectangle.height,
					getScaleX(), getScaleY(), getRotation());
		}
	}
}
