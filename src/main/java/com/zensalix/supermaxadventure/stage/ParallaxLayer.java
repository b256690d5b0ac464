package com.zensalix.supermaxadventure.stage;

import unnamed.eb;
import unnamed.ei;
import unnamed.ik;
import unnamed.ir;

/**
 * Draws one texture twice, side by side, and wraps the two copies so the strip never shows a gap
 * while it scrolls.
 */
public class ParallaxLayer {

	private final eb	textureRegion;
	private ir			textureRegionBounds1;
	private ir			textureRegionBounds2;
	private float		ratio;

	/**
	 * The field is only zeroed; update uses a local of the same name.
	 */
	@SuppressWarnings("unused")
	private float		velocity_x;

	public ParallaxLayer(eb textureRegion, float ratio) {
		this.textureRegion = textureRegion;

		this.textureRegionBounds1 = new ir(0f, 0f, textureRegion.d(), textureRegion.e());
		// The second copy starts exactly one texture width to the right of the first.
		this.textureRegionBounds2 = new ir(textureRegion.d(), 0f, textureRegion.d(), textureRegion.e());
		this.ratio = ratio;
		velocity_x = 0;

	}

	public void reset() {
		this.textureRegionBounds1.a(0f, 0f, textureRegion.d(), textureRegion.e());
		this.textureRegionBounds2.a(textureRegion.d(), 0f, textureRegion.d(), textureRegion.e());
		velocity_x = 0;
	}

	public void update(float delta, float cameraVelocityX) {
		// The speed factor scales the frame delta, so a layer with a higher factor moves further
		// in each frame.
		float rate = delta * ratio;
		this.updateXBounds(rate);

		// The direction comes from the sign of rate; the camera value is compared against the
		// copies' x positions as a threshold.
		if (this.leftBoundsReached(rate, cameraVelocityX)) {
			this.leftWrapBounds();
		} else if (this.rightBoundsReached(rate, cameraVelocityX)) {
			this.rightWrapBounds();
		}
	}

	public void draw(ei batch) {
		batch.a(this.textureRegion, this.textureRegionBounds1.c, this.textureRegionBounds1.d, this.textureRegionBounds1.e, this.textureRegionBounds1.f);
		batch.a(this.textureRegion, this.textureRegionBounds2.c, this.textureRegionBounds2.d, this.textureRegionBounds2.e, this.textureRegionBounds2.f);
	}

	private boolean leftBoundsReached(float rate, float cameraVelocityX) {
		return rate > 0 && this.textureRegionBounds2.c < cameraVelocityX;
	}

	private boolean rightBoundsReached(float rate, float cameraVelocityX) {
		return rate < 0 && this.textureRegionBounds1.c > cameraVelocityX;
	}

	private void updateXBounds(float rate) {
		float velocity_x = ik.e(rate);
		this.textureRegionBounds1.c += velocity_x;
		this.textureRegionBounds2.c += velocity_x;
	}

	private void leftWrapBounds() {
		// Leapfrog: the first copy takes the second's place, and the second moves one width
		// further on, keeping the two adjacent.
		this.textureRegionBounds1.c = this.textureRegionBounds2.c;
		this.textureRegionBounds2.c += this.textureRegionBounds2.c();
	}

	private void rightWrapBounds() {
		// Mirror of the left wrap: the second copy takes the first's place, and the first moves
		// one width back.
		this.textureRegionBounds2.c = this.textureRegionBounds1.c;
		this.textureRegionBounds1.c -= this.textureRegionBounds1.c();
	}

	public void setY(float newY) {
		this.textureRegionBounds1.b(newY);
		this.textureRegionBounds2.b(newY);
	}

	public void setX(float x) {
		this.textureRegionBounds1.a(x);
		// The gap is the first copy's width, so the copies stay touching after any x change.
		this.textureRegionBounds2.a(x + this.textureRegionBounds1.c());
	}

	public void setWidth(float width) {
		this.textureRegionBounds1.c(width);
		this.textureRegionBounds2.c(width);
	}

	public void setHeight(float height) {
		this.textureRegionBounds1.d(height);
		this.textureRegionBounds2.d(height);
	}

	public float getHeight() {
		return textureRegionBounds1.d();
	}

}
