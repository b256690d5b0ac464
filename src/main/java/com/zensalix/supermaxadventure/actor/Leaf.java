/*
 * A single falling leaf sprite pooled by LeafGenerator. setInitPosition places it and switches it
 * on. Each act then moves it by a fixed downward step and a fresh random leftward drift, and once
 * it drops past a random height it fades out over half a second. When draw sees full transparency
 * it hands the leaf back to its generator and removes it from the stage.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

public class Leaf extends Actor {
	
	/**
	 * Per-frame steps in pixels, not scaled by delta.
	 */
	private float verticalSpeed = -2;
	
	private float horizontalSpeed = 0.0f;		
	
	private Rectangle screenRectangle;
	
	private TextureRegion region;
	
	private LeafGenerator generator;
	
	private boolean onScreen;
	
	private int lowestPosition;
	
	public Leaf() {
		super();
		// Picks one of three leaf textures by appending 0, 1 or 2 to the leaf path.
		int leaf = MathUtils.random(0, 2);
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.leaf + Integer.toString(leaf));
		screenRectangle = new Rectangle();
		screenRectangle.width = region.getRegionWidth();
		screenRectangle.height = region.getRegionHeight();
		// Random height between 120 and 240 at which the fade begins.
		lowestPosition = MathUtils.random(120, 240);
	}

	private void changeWind() {
		// Gives a value in (-2, 0], so a leaf only drifts left or holds its horizontal position.
		horizontalSpeed = (float) (Math.random() * -2);
	}
	
	/**
	 * Holds the actor's own Color from getColor, so the AlphaAction's changes to alpha show up
	 * here.
	 */
	private Color color;
	@Override
	public void act(float delta) {
		if(onScreen == true) {
			changeWind();
			
			screenRectangle.x += horizontalSpeed;
			screenRectangle.y += verticalSpeed;
			
			// start fading out in the frame the leaf passes its lowest position
			if(screenRectangle.y <= lowestPosition && screenRectangle.y - verticalSpeed > lowestPosition) {
				// With lowestPosition 150 and a step of -2, a move from 151 to 149 passes both
				// tests, so the fade is added exactly once.
				AlphaAction action = new AlphaAction();
				action.setAlpha(0);
				action.setDuration(0.5f);
				addAction(action);
			}
			
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(onScreen == true) {
			batch.setColor(color.r, color.r, color.b, color.a * parentAlpha);
			// Reaching zero alpha returns the leaf to the generator's pool and detaches it from
			// the stage.
			if(color.a == 0) {
				generator.recycleObject(this);
				remove();
				onScreen = false;
			}
			batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			batch.setColor(color);
		}
	}
	
	public void setInitPosition(Vector2 position) {
		this.screenRectangle.x = position.x;
		this.screenRectangle.y = position.y;
		this.onScreen = true;
		this.color = getColor();
		// Resets alpha to fully opaque so that a recycled leaf is visible again.
		this.color.a = 1;
	}

	public void setGenerator(LeafGenerator generator) {
		this.generator = generator;
	}
}
