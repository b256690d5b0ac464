/*
 * Builds a seesaw bridge from a map object. A rotating physics platform is created at the left or
 * right edge of the object, depending on its Direction property, and a row of rectangles is laid
 * along the platform's path points. While active, act moves each rectangle onto its path point in
 * screen space and copies the platform angle as the actor rotation. draw then renders a joint, the
 * middle pieces and a head piece, all turned by that angle.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Rectangle;
import unnamed.RotatingPlatform;

/**
 * 翘板桥
 * 
 */
public class BasculeBridge extends GameActor {
	
	private float tileNumber;
	private float bridgeLength;
	private float bridgeHeight;
	
	private RotatingPlatform body;
	private Array<Rectangle> bodyRectangles;
	
	public BasculeBridge(MapObject2 mapObject) {
		super(mapObject);
		active = false;
		tileNumber = 8;
		// The bridge spans eight object widths; for example, a 32-wide object gives a 256-unit
		// bridge.
		bridgeLength = mapObject.getWidth() * tileNumber;
		bridgeHeight = 28f;
		
		String direction = (String) mapObject.getProperties().get("Direction");
		
		//翘板桥的位置
		if("Left".equals(direction)) {
			// Any Direction other than Left, including a missing property, anchors the bridge at
			// the object's right edge.
			body = WorldUtils.createBasculeBridge(mapObject.getX(), mapObject.getY() + mapObject.getHeight(), bridgeLength, bridgeHeight, direction) ;
		} else {
			body = WorldUtils.createBasculeBridge(mapObject.getX() + mapObject.getWidth(), mapObject.getY() + mapObject.getHeight(), bridgeLength, bridgeHeight, direction);
		}		
		body.setBridge(this);
		bodyRectangles = new Array<Rectangle>();
		// There is one full-width rectangle for path point 0, then (8 - 1) * 2 = 14 half-width
		// ones for points 0 to 13, which makes 15 in all; act later pairs rectangle i with path
		// point i.
		bodyRectangles.add(new Rectangle(body.getPathPoint(0).x, body.getPathPoint(0).y, mapObject.getWidth(), bridgeHeight));
		for (int i = 0; i < (tileNumber - 1) * 2; i ++) {
			bodyRectangles.add(new Rectangle(body.getPathPoint(i).x, body.getPathPoint(i).y, mapObject.getWidth() * 0.5f, bridgeHeight));			
		}
	}
	
	@Override
	public void act(float delta) {
		if (active) {
			super.act(delta);
			
			for (int i = 0; i < bodyRectangles.size; i ++) {
				// The path point is the centre, so half the size is subtracted to get the
				// lower-left corner that the batch expects.
				bodyRectangles.get(i).x = transformToScreen(body.getPathPoint(i).x) - bodyRectangles.get(i).width * 0.5f;
				bodyRectangles.get(i).y = transformToScreen(body.getPathPoint(i).y) - bodyRectangles.get(i).height * 0.5f;
			}
			// 弧度转角度
			setRotation(body.getAngle() * 57.295776f);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeJoint), bodyRectangles.get(0).x, bodyRectangles.get(0).y, bodyRectangles.get(0).width * 0.5f, bodyRectangles.get(0).height * 0.5f, bodyRectangles.get(0).width, bodyRectangles.get(0).height, 1f, 1f, getRotation());			
			// The first rectangle uses the joint texture, the last uses the head, and every one
			// between uses the middle piece; each rotates about its own centre.
			for (int i = 1; i < bodyRectangles.size - 1; i ++) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeMid), bodyRectangles.get(i).x, bodyRectangles.get(i).y, bodyRectangles.get(i).width * 0.5f, bodyRectangles.get(i).height * 0.5f, bodyRectangles.get(i).width, bodyRectangles.get(i).height, 1f, 1f, getRotation());
			}
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeHead), bodyRectangles.get(bodyRectangles.size - 1).x, bodyRectangles.get(bodyRectangles.size - 1).y, bodyRectangles.get(bodyRectangles.size - 1).width * 0.5f, bodyRectangles.get(bodyRectangles.size - 1).height * 0.5f, bodyRectangles.get(bodyRectangles.size - 1).width, bodyRectangles.get(bodyRectangles.size - 1).height, 1f, 1f, getRotation());			
			super.draw(batch, parentAlpha);
		}
	}
}
