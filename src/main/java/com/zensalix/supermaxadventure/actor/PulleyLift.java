/*
 * One platform of a pulley pair, drawn as a wooden lift with a rope rising to a fixed top. The
 * constructor builds a fixed-size physics body, caps its travel just under the Top map property,
 * and picks the left or right rope image from Side. Each active act moves the screen rectangle to
 * the body and, until freefall, works out how the rope splits into whole 32-pixel tiles plus one
 * partial tile. Move requests go to the paired actor from getOtherActor, so pushing one side down
 * lifts the other.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import unnamed.PulleyLiftPlatform;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PulleyLift extends GroupActor {
	private static final float textureWidth = 98;
	private static final float textureHeight = 16;
	private static final float bodyWidth = 96;
	private static final float bodyHeight = 16;
	private float topPosition;
	private PulleyLiftPlatform body;
	private TextureRegion region;
	private String side; //左右
	
	private TextureRegion ropeTexture;
	private int ropeTextureNum;
	
	private float ropeTextureX;
	private float ropeTextureY;
	private int ropeTargetX;
	private int ropeTargetY;
	private int ropeTargetWidth;
	private int ropeTargetHeight;
	
	private boolean freefall;


	public PulleyLift(MapObject2 mapObject) {
		super(mapObject);
		
		body = WorldUtils.createPulleyLift(
				mapObject.getX(), 
				mapObject.getY(), 
				bodyWidth, 
				bodyHeight
				);

		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		
		body.setPulleyLift(this);
		
		// Top must be present and numeric, or Float.valueOf throws. It is in body units, while
		// topPosition holds the same height in pixels.
		String topStr = (String) mapObject.getProperties().get("Top");
		// stop a bit below the top
		body.setTopLimit(Float.valueOf(topStr) - 0.25f);
		topPosition = transformToScreen(Float.valueOf(topStr));
		
		/////////////////////////////////////////////////////////////////
		// Pulley rope
		///////////////////////////////////////////////////////////////
		ropeTexture = new TextureRegion();
		side = (String)mapObject.getProperties().get("Side");
		if ("Left".equals(side)) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_left);
			ropeTextureX = screenRectangle.x + region.getRegionWidth() + 2;
		}else {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_right);
			ropeTextureX = screenRectangle.x + region.getRegionWidth(); 
		}
		// Number of rope tiles between the platform's top edge and topPosition: with topPosition
		// 320 and a top edge at 150, this is 10 - 4 = 6.
		ropeTextureNum = (int)(topPosition/32f) - (int)((screenRectangle.y+screenRectangle.height)/32f);
		// In the same example, the tile row holding the edge starts at 128, the edge sits 22
		// pixels into it, and the partial tile keeps 10 pixels (32 - 22).
		ropeTextureY = ((int)((screenRectangle.y+screenRectangle.height)/32f))*32;
		ropeTargetX = 0;
		ropeTargetY =  (int)((screenRectangle.y+screenRectangle.height)%32f);
		ropeTargetWidth = region.getRegionWidth();
		ropeTargetHeight = (int)(32f - ropeTargetY);
		
		
		freefall = false;
		
	}

	@Override
	public void act(float delta) {
		if (!active)
			return;
		
		
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		
		
		// In freefall these values stop updating, so the rope stays drawn at its last length while
		// the platform moves.
		if (freefall == false) {

			ropeTextureNum = (int) (topPosition / 32f) - (int) ((screenRectangle.y + screenRectangle.height) / 32f);
			ropeTextureY = ((int) ((screenRectangle.y + screenRectangle.height) / 32f)) * 32;
			ropeTargetY = (int) ((screenRectangle.y + screenRectangle.height) % 32f);
			ropeTargetWidth = region.getRegionWidth();
			ropeTargetHeight = (int) (32f - ropeTargetY);
		}
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!active)
			return;

		
		// i = 0 would start at topPosition itself, above the rope's top. With 6 tiles and top 320,
		// full tiles land at 288 down to 160, each drawn 32x32 whatever the region's width.
		for(int i=1; i<ropeTextureNum; i++) {
			batch.draw(region, 
				ropeTextureX, /*tex x*/
				topPosition - i * 32f, /*tex y*/
				32f, /*tex width*/
				32f /*tex height*/	
			);
		}
		
		// Crops the rope region from ropeTargetY to its bottom, so in the example region rows 22
		// to 31 fill 150 to 160 and meet the lowest full tile.
		ropeTexture.setRegion(
				region, 
				ropeTargetX, //target x
				ropeTargetY, //target y
				ropeTargetWidth, //target width
				ropeTargetHeight //target height
			);
		// The partial piece is skipped when it would start at or above the top.
		if (ropeTextureY+ropeTargetY < topPosition) {
			batch.draw(ropeTexture, ropeTextureX, ropeTextureY+ropeTargetY, ropeTargetWidth, ropeTargetHeight);
		}

		// The lift is drawn 2 pixels above the body's rectangle.
		batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.long_wood_lift),			
				screenRectangle.x,
				screenRectangle.y + 2,
				screenRectangle.width,
				screenRectangle.height
			);
	}
	
	// スプライトは、向こう側
	public void requestMoveDown() {
		// Expects the paired actor to be a PulleyLift; any other type fails the cast.
		PulleyLift otherSprite = (PulleyLift)getOtherActor();
		otherSprite.requestMoveUp();
	}
	
	public void requestDampDown() {
		PulleyLift otherSprite = (PulleyLift)getOtherActor();
		otherSprite.requestDampUp();
	}
	
	/**
	 * Breaks the other side's rail and freezes this rope; this body is not touched here.
	 */
	public void requestFreeFall() {
		PulleyLift otherSprite = (PulleyLift)getOtherActor();
		otherSprite.requestBreakRail();
		// turn off pulley
		freefall = true;
	}
	
	public void requestBreakRail() {
		// The side that receives the break bounces and also freezes its rope.
		body.bounce();
		freefall = true;
	}

	public void requestMoveUp() {
		body.moveUp();
	}
	
	public void requestDampUp() {
		body.dampUp();		
	}
	
	/**
	 * Recomputes the rope state from the body's current place and clears freefall, so rope
	 * tracking resumes on the next act.
	 */
	public void resetActorState() {
		
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		
		// same as in constructor above
		if ("Left".equals(side)) {
			ropeTextureX = screenRectangle.x + region.getRegionWidth() + 2;
		}else {
			ropeTextureX = screenRectangle.x + region.getRegionWidth();
		}
		ropeTextureNum = (int)(topPosition/32f) - (int)((screenRectangle.y+screenRectangle.height)/32f);
		ropeTextureY = ((int)((screenRectangle.y+screenRectangle.height)/32f))*32;
		ropeTargetX = 0;
		ropeTargetY =  (int)((screenRectangle.y+screenRectangle.height)%32f);
		ropeTargetWidth = region.getRegionWidth();
		ropeTargetHeight = (int)(32f - ropeTargetY);
		
		freefall = false;
	}
	
}
