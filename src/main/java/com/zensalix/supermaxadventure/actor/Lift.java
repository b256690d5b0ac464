/*
 * Draws a moving platform whose position comes from a Lift2 physics body built from the map
 * object. The constructor creates and links the body, applies an optional Speed, and passes all
 * map properties to configure. act then copies the body's position into the screen rectangle each
 * frame for draw.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import unnamed.MapObject2;
import unnamed.Lift2;

public class Lift extends GameActor {

	private Lift2 liftBody;
	
	private TextureRegion region;
	
	private float textureBias;
	
	public Lift(MapObject2 mapObject) {
		super(mapObject);
		liftBody = WorldUtils.createLift(mapObject.getX(), mapObject.getY(), mapObject.getWidth(), mapObject.getHeight());
		liftBody.setActor(this);
		screenRectangle.x = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f);
		// Without a Speed property the body keeps its own speed; a non-numeric value makes
		// Float.parseFloat throw.
		if(mapObject.getProperties().containsKey("Speed") == true)
			liftBody.setSpeed(Float.parseFloat((String) mapObject.getProperties().get("Speed")));
		liftBody.configure(mapObject.getProperties());
		
		// bias for texture.
		if(mapObject.getProperties().containsKey("Texture") == true && mapObject.getProperties().get("Texture") != null) {
			region = NewAssetsManager.getInstance().getTextureRegion((String) mapObject.getProperties().get("Texture"));
			textureBias = 4;
		} else {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.lift);
			textureBias = 0;
		}
	}

	@Override
	public void act(float delta) {
		if(active == true) {
			screenRectangle.x = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
			// The bias is added only here, so it first takes effect on the first act call, not in
			// the constructor.
			screenRectangle.y = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f) + textureBias;
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(active == true) {
			super.draw(batch, parentAlpha);
			// The region is stretched to the screen rectangle's size.
			batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		}
	}
	
	public void reset() {
		
	}
}
