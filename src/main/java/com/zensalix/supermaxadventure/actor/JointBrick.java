/*
 * Builds a rotating cluster of bricks from a map object: a center brick plus arms of bricks that
 * extend left, down, right and up. The brick counts and rotation settings come from the object's
 * string properties. The constructor creates the physics body through WorldUtils, links it back to
 * this actor, and lays out one screen rectangle per brick. Each act call moves every rectangle to
 * the matching body offset and copies the body angle into the actor rotation, which draw then
 * applies to every brick.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Rectangle;
import unnamed.MapObject2;
import unnamed.RotatingJoint;

public class JointBrick extends GameActor {

	/**
	 * Index 0 is the center brick and is the same object as screenRectangle; the arm rectangles
	 * follow in the order left, down, right, up.
	 */
	private Array<Rectangle> bodyRectangles;
	
	private RotatingJoint body;
	
	private int totalBrickNum;
	
	public JointBrick(MapObject2 mapObject) {
		super();
		// A missing direction key gives a count of zero; a present value that is not an integer
		// string makes Integer.parseInt throw NumberFormatException.
		int leftCount = mapObject.getProperties().containsKey("Left") == true ? Integer.parseInt((String) mapObject.getProperties().get("Left")) : 0;
		int downCount = mapObject.getProperties().containsKey("Down") == true ? Integer.parseInt((String) mapObject.getProperties().get("Down")) : 0;
		int rightCount = mapObject.getProperties().containsKey("Right") == true ? Integer.parseInt((String) mapObject.getProperties().get("Right")) : 0;
		int upCount = mapObject.getProperties().containsKey("Up") == true ? Integer.parseInt((String) mapObject.getProperties().get("Up")) : 0;
		body = WorldUtils.createJointBrick(mapObject.getX(), mapObject.getY(), mapObject.getWidth(), mapObject.getHeight(), leftCount, downCount, rightCount, upCount);
		body.setJoint(this);
		// When these properties are absent the body gets Float.MAX_VALUE for angle and wait time,
		// "Loop" as its mode and zero speed.
		if(mapObject.getProperties().containsKey("RotationAngle") == true)
			body.setRotationAngle(Float.parseFloat((String) mapObject.getProperties().get("RotationAngle")));
		else
			body.setRotationAngle(Float.MAX_VALUE);
		
		if(mapObject.getProperties().containsKey("RotationStyle") == true)
			body.setRotationMode((String) mapObject.getProperties().get("RotationStyle"));
		else
			body.setRotationMode("Loop");
		
		if(mapObject.getProperties().containsKey("AngularVelocity") == true)
			body.setRotationSpeed(Float.parseFloat((String) mapObject.getProperties().get("AngularVelocity")));
		else
			body.setRotationSpeed(0);
		
		if(mapObject.getProperties().containsKey("WaitTicks") == true)
			body.setWaitTime(Float.parseFloat((String) mapObject.getProperties().get("WaitTicks")));
		else
			body.setWaitTime(Float.MAX_VALUE);
		
		screenRectangle.width = mapObject.getWidth();
		screenRectangle.height = mapObject.getHeight();
		// Centers the rectangle on body offset 0, after that offset passes through
		// transformToScreen.
		screenRectangle.x = transformToScreen(body.getOffset(0).x) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getOffset(0).y) - screenRectangle.height * 0.5f;
		
		bodyRectangles = new Array<Rectangle>();
		
		bodyRectangles.add(screenRectangle);
		
		// Arm rectangles start one map-object size apart from the object origin; act replaces
		// these positions with body offsets on its first call.
		for(int i = 0; i < leftCount; i++)
			bodyRectangles.add(new Rectangle(mapObject.getX() - mapObject.getWidth() * (i + 1),
											 mapObject.getY(), mapObject.getWidth(), mapObject.getHeight()));
		for(int i = 0; i < downCount; i++)
			bodyRectangles.add(new Rectangle(mapObject.getX(),
											 mapObject.getY() - mapObject.getHeight() * (i + 1),
											 mapObject.getWidth(),
											 mapObject.getHeight()));
		
		for(int i = 0; i < rightCount; i++)
			bodyRectangles.add(new Rectangle(mapObject.getX() + mapObject.getWidth() * (i + 1),
											 mapObject.getY(), mapObject.getWidth(), mapObject.getHeight()));
		
		for(int i = 0; i < upCount; i++)
			bodyRectangles.add(new Rectangle(mapObject.getX(),
											 mapObject.getY() + mapObject.getHeight() * (i + 1),
											 mapObject.getWidth(),
											 mapObject.getHeight()));
		
		// Equals bodyRectangles.size; for example, Left 2 and Up 1 with the others absent give 1 +
		// 2 + 1 = 4.
		totalBrickNum = 1 + leftCount + downCount + rightCount + upCount;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(active == true) {
			// The center brick uses the jointBrick texture and every other brick the plain brick
			// texture; each is rotated by the same actor rotation about its own center.
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jointBrick), bodyRectangles.get(0).x, bodyRectangles.get(0).y,
					bodyRectangles.get(0).width * 0.5f, bodyRectangles.get(0).height * 0.5f,
					bodyRectangles.get(0).width, bodyRectangles.get(0).height, 1, 1, this.getRotation());
			for(int i = 1; i < bodyRectangles.size; i++)
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.brick), bodyRectangles.get(i).x, bodyRectangles.get(i).y,
						bodyRectangles.get(i).width * 0.5f, bodyRectangles.get(i).height * 0.5f,bodyRectangles.get(i).width, bodyRectangles.get(i).height,1,1,this.getRotation());
			super.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public void act(float delta) {
		if(active == true) {
			// Pairs rectangle i with body offset i, so the append order in the constructor decides
			// which offset each rectangle follows; because index 0 is screenRectangle, this loop
			// also moves screenRectangle.
			for(int i = 0; i < totalBrickNum; i++) {
				bodyRectangles.get(i).x = transformToScreen(body.getOffset(i).x) - bodyRectangles.get(i).width * 0.5f;
				bodyRectangles.get(i).y = transformToScreen(body.getOffset(i).y) - bodyRectangles.get(i).height * 0.5f;
			}
			// radians to degrees
			setRotation(body.getAngle() * 57.295776f);
		}
	}
}
