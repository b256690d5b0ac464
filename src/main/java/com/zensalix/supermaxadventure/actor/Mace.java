/*
 * A spinning mace, drawn as a bar that rotates with a Mace2 physics body centered on the map
 * object. The constructor sets the spin direction from optional map keys and sizes the sprite to
 * the mace's length and width. act copies the body angle into the actor rotation, and draw renders
 * the mace texture with it.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.Mace2;

public class Mace extends StaticBrick {

	private float maceLength = 100f;
	private float maceWidth = 35f;
	private Mace2 maceBody;
	
	public Mace(MapObject2 mapObject) {
		super(mapObject);
		maceBody = WorldUtils.createMace(
				mapObject.getX() + mapObject.getWidth() * 0.5f,
				mapObject.getY() + mapObject.getHeight() * 0.5f,
				maceLength, maceWidth);
		maceBody.setMace(this);
		
		// Only the presence of a key matters: if both are set Clockwise wins, and if neither is
		// set the body keeps its own default direction.
		if(mapObject.getProperties().containsKey("Clockwise") == true) {
			maceBody.setReversed(true);
		} else if(mapObject.getProperties().containsKey("AntiClockwise") == true) {
			maceBody.setReversed(false);
		}
		
		screenRectangle.x = mapObject.getX() + 8;
		screenRectangle.y = mapObject.getY();
		screenRectangle.width = maceLength;
		screenRectangle.height = maceWidth;
		
		// The pivot sits 8 px into the 100 px bar at half its 35 px height, so the bar swings
		// around a point near one end, at map x + 16 and map y + 17.5.
		setOrigin(screenRectangle.width * 0.08f, screenRectangle.height * 0.5f);
	}

	@Override
	public void act(float delta) {
		// radians to degrees
		if(active == true)
			setRotation(maceBody.getAngle() * 57.295776f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(active == true) {
			// Resets to Max's z index on every frame.
			setZIndex(NewMaxController.getInstance().getZIndex());
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.mace),
					screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(), screenRectangle.width, screenRectangle.height,
					getScaleX(), getScaleY(), getRotation());
		}
	}
}
