/*
 * Animated arrow shown beside a pipe sensor, pointing the way the pipe is entered. The constructor
 * reads the sensor's direction and offsets a 40x41 box from the sensor's rectangle for that
 * direction. When no animation was passed, it supplies a one-frame arrow animation. It then adds a
 * shake along the arrow's axis, and the box becomes the actor's bounds.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.AnimationActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Rectangle;
import unnamed.ShakeActions;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PipeSymbol extends AnimationActor {

	Rectangle symbolBounds;
	public PipeSymbol(PipeSensor pipeSensor, Animation<TextureRegion> symbolAnim) {
		super(symbolAnim);
		
		symbolBounds = new Rectangle();
		symbolBounds.width = 40;
		symbolBounds.height = 41;
		
		
		String direction = pipeSensor.getDirection();
		// DOWN uses the passed animation as given; unlike the other directions, it builds none
		// when that animation is null.
		if ("DOWN".equals(direction)) {
			
			symbolBounds.x = (int) pipeSensor.getRect().getX() + 30;
			// The arrow's bottom sits 91 pixels above the rectangle's bottom (41 + 50), 30 pixels
			// in from its left.
			symbolBounds.y = pipeSensor.getRect().getY() + symbolBounds.height +50;
			this.addAction(ShakeActions.shakeVertical(10f, -1, 2f));
		}else
		if ("RIGHT".equals(direction)) {
			
			if (symbolAnim == null) {
				Array<TextureRegion> symbolTexs = new  Array<TextureRegion>();
				// RIGHT draws the shared right-arrow region directly, without copying it.
				symbolTexs.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
				
				// With a single frame, the 0.01 second duration has no visible effect and that
				// frame is always shown.
				symbolAnim = new Animation<TextureRegion>(0.01f, symbolTexs);
				this.setAnimation(symbolAnim);
				
			}
			
			// The int cast cuts x to a whole pixel; the arrow sits 50 pixels left of the
			// rectangle.
			symbolBounds.x = (int) pipeSensor.getRect().getX() - 50;
			// Centres the arrow on the pipe's height: the body height in units is halved and
			// scaled by 32, so a sensor 2 units tall puts the arrow 32 pixels above the
			// rectangle's bottom.
			symbolBounds.y = pipeSensor.getRect().getY() + ((pipeSensor.getBodyTop() - pipeSensor.getBodyBottom()) *0.5f)*32;
			this.addAction(ShakeActions.shakeHorizontal(10f, -1, 2f));
		}else if("LEFT".equals(direction)){
			if(symbolAnim == null){
				Array<TextureRegion> symbolTexs = new  Array<TextureRegion>();
				TextureRegion tempRegion = new TextureRegion(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
				// Flips a copy of the shared right-arrow region, so other users of that region
				// are unaffected.
				tempRegion.flip(true, false);
				
				symbolTexs.add(tempRegion);
				symbolAnim = new Animation<TextureRegion>(0.01f, symbolTexs);
				this.setAnimation(symbolAnim);
			}
			
			
			// Mirrors RIGHT: 50 pixels right of the rectangle, at the same height.
			symbolBounds.x = (int) pipeSensor.getRect().getX() + 50;
			symbolBounds.y = pipeSensor.getRect().getY() + ((pipeSensor.getBodyTop() - pipeSensor.getBodyBottom()) *0.5f)*32;
			this.addAction(ShakeActions.shakeHorizontal(10f, -1, 2f));
		}else
		if ("UP".equals(direction)) {
			
			if (symbolAnim == null) {
				
				Array<TextureRegion> symbolTexs = new  Array<TextureRegion>();
				// Copies the down arrow and flips it vertically, leaving the shared down region
				// unchanged.
				TextureRegion tempRegion = new TextureRegion(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_down));
				tempRegion.flip(false, true);
				
				symbolTexs.add(tempRegion);
				symbolAnim = new Animation<TextureRegion>(0.01f, symbolTexs);
				this.setAnimation(symbolAnim);
			}
			
			symbolBounds.x = (int) pipeSensor.getRect().getX() + 30;
			// Puts the arrow's bottom 9 pixels below the rectangle's bottom (41 - 50).
			symbolBounds.y = pipeSensor.getRect().getY() + symbolBounds.height - 50;
			this.addAction(ShakeActions.shakeVertical(10f, -1, 2f));
		}
		
		
		
		// Any other direction, including null, leaves the box at (0, 0) with no shake added.
		super.setBounds(symbolBounds.x, symbolBounds.y, symbolBounds.width, symbolBounds.height);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
	}
}
