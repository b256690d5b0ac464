/*
 * A rope swing whose physics chain comes from WorldUtils.createSwing, sized by the map object's
 * Length property. While active, act centres one screen rectangle on each rope point and sets the
 * actor's rotation from the body's angle; draw then paints each rectangle as a rotated mid
 * segment, with the last as the tip.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Rectangle;
import unnamed.SwingSeat;

public class Swing extends GameActor {
	private SwingSeat body;
	private Array<Rectangle> bodyRectangles;
	private float swingLength;
	private float swingWidth = 14;

	public Swing(MapObject2 properties) {
		super(properties);
		// Length is stored as a string; parseFloat throws when it is absent or not a number.
		swingLength = Float.parseFloat((String) properties.getProperties()
				.get("Length"));

		body = WorldUtils.createSwing(properties.getX(), properties.getY(),
				swingWidth, swingLength * properties.getHeight());
		body.setSwing(this);

		bodyRectangles = new Array<Rectangle>();
		// This adds ceil(Length) rectangles, e.g. 3 for a Length of 2.5, plus one tip, so act
		// expects getRopePoint to answer every index up to that count.
		for (int i = 0; i < swingLength; ++i) {
			bodyRectangles.add(new Rectangle(-10, 0, properties.getWidth(),
					properties.getHeight()));
		}
		bodyRectangles.add(new Rectangle(-10, 0, properties.getWidth(),
				properties.getHeight())); // tip
	}

	@Override
	public void act(float delta) {
		if(active) {
			super.act(delta);
			for (int i = 0; i < bodyRectangles.size; ++i) {
				// Subtracting half the width and height centres the rectangle on the rope point.
				bodyRectangles.get(i).x = transformToScreen(body.getRopePoint(i).x)
						- bodyRectangles.get(i).width * 0.5f;
				bodyRectangles.get(i).y = transformToScreen(body.getRopePoint(i).y)
						- bodyRectangles.get(i).height * 0.5f;
			}
			// radians to degrees
			setRotation(body.getAngle() * 57.295776f);
		}
	}

	@Override
	public void draw(Batch batch, float delta) {
		if(active) {
			// Index 0 moves the swing to the front of its parent's child order, so it is drawn
			// before its siblings.
			setZIndex(0);
			int i;
			// After this loop i equals size - 1, which the tip draw below reuses for the last
			// rectangle.
			for (i = 0; i < bodyRectangles.size - 1; ++i) {
				batch.draw(
						NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.swingMid), bodyRectangles.get(i).x,
						bodyRectangles.get(i).y,
						0.5f * bodyRectangles.get(i).width,
						0.5f * bodyRectangles.get(i).height,
						bodyRectangles.get(i).width,
						bodyRectangles.get(i).height, 1f, 1f, getRotation());
			}
			batch.draw(
					NewAssetsManager.getInstance().getTextureRegion(
							TexturePath.swingTip), bodyRectangles.get(i).x,
					bodyRectangles.get(i).y, 0.5f * bodyRectangles.get(i).width,
					0.5f * bodyRectangles.get(i).height,
					bodyRectangles.get(i).width, bodyRectangles.get(i).height,
					1f, 1f, getRotation());
			super.draw(batch, delta);
		}
	}
}
