/*
 * Scrolls one texture endlessly by drawing two copies side by side and leapfrogging them. The
 * copies stay adjacent: the second copy's x is always the first copy's x plus one width. update
 * shifts both copies by the scroll step times the speed factor, then checks whether one copy
 * should jump past the other. The view's left x is the threshold for that jump.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class ParallaxLayer {

	private final Texture	textureRegion;
	/**
	 * The first copy's bounds; bounds 2 always sits one width to its right.
	 */
	private Rectangle			textureRegionBounds1;
	private Rectangle			textureRegionBounds2;
	/**
	 * The speed factor that multiplies each scroll step.
	 */
	private float		ratio;

	@SuppressWarnings("unused")
	private float		velocity_x;

	public ParallaxLayer(Texture textureRegion, float ratio) {
		this.textureRegion = textureRegion;

		this.textureRegionBounds1 = new Rectangle(0f, 0f, textureRegion.getWidth(), textureRegion.getHeight());
		this.textureRegionBounds2 = new Rectangle(textureRegion.getWidth(), 0f, textureRegion.getWidth(), textureRegion.getHeight());
		this.ratio = ratio;
		velocity_x = 0;

	}

	public void reset() {
		// Restores the copies to texture size at y 0, so any y offset set earlier is lost.
		this.textureRegionBounds1.set(0f, 0f, textureRegion.getWidth(), textureRegion.getHeight());
		this.textureRegionBounds2.set(textureRegion.getWidth(), 0f, textureRegion.getWidth(), textureRegion.getHeight());
		velocity_x = 0;
	}

	public void update(float scrollPixels, float viewLeftX) {
		// The speed factor scales the camera's pixel step, so a layer with a higher factor moves
		// further in each frame.
		float rate = scrollPixels * ratio;
		// Both copies move by the same amount, so they stay adjacent.
		this.updateXBounds(rate);

		// The direction comes from the sign of rate; the view's left x is compared against the
		// copies' x positions as a threshold.
		if (this.leftBoundsReached(rate, viewLeftX)) {
			// For example, with width 800, copies at 0 and 800, a positive rate and a view left x
			// of 850: copy 1 moves to 800 and copy 2 moves to 1600.
			this.leftWrapBounds();
		} else if (this.rightBoundsReached(rate, viewLeftX)) {
			// Mirror case: copy 2 takes copy 1's x, and copy 1 moves one width to the left.
			this.rightWrapBounds();
		}
	}

	public void draw(Batch batch) {
		batch.draw(this.textureRegion, this.textureRegionBounds1.x, this.textureRegionBounds1.y, this.textureRegionBounds1.width, this.textureRegionBounds1.height);
		batch.draw(this.textureRegion, this.textureRegionBounds2.x, this.textureRegionBounds2.y, this.textureRegionBounds2.width, this.textureRegionBounds2.height);
	}

	private boolean leftBoundsReached(float rate, float viewLeftX) {
		return rate > 0 && this.textureRegionBounds2.x < viewLeftX;
	}

	private boolean rightBoundsReached(float rate, float viewLeftX) {
		return rate < 0 && this.textureRegionBounds1.x > viewLeftX;
	}

	private void updateXBounds(float rate) {
		// Rounds down to whole pixels and drops the fraction each frame. For example, rate 2.7
		// gives 2 and rate -2.7 gives -3.
		float velocity_x = MathUtils.floor(rate);
		this.textureRegionBounds1.x += velocity_x;
		this.textureRegionBounds2.x += velocity_x;
	}

	private void leftWrapBounds() {
		this.textureRegionBounds1.x = this.textureRegionBounds2.x;
		this.textureRegionBounds2.x += this.textureRegionBounds2.getWidth();
	}

	private void rightWrapBounds() {
		this.textureRegionBounds2.x = this.textureRegionBounds1.x;
		this.textureRegionBounds1.x -= this.textureRegionBounds1.getWidth();
	}

	public void setY(float newY) {
		this.textureRegionBounds1.setY(newY);
		this.textureRegionBounds2.setY(newY);
	}

	public void setX(float x) {
		this.textureRegionBounds1.setX(x);
		// Uses the current width to place copy 2, so any width change should be made before
		// calling this.
		this.textureRegionBounds2.setX(x + this.textureRegionBounds1.getWidth());
	}

	public void setWidth(float width) {
		this.textureRegionBounds1.setWidth(width);
		this.textureRegionBounds2.setWidth(width);
	}

	public void setHeight(float height) {
		this.textureRegionBounds1.setHeight(height);
		this.textureRegionBounds2.setHeight(height);
	}

	public float getHeight() {
		// Both copies share a height because each setter updates both.
		return textureRegionBounds1.getHeight();
	}

}
