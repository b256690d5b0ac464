package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import unnamed.WaterPlatform;

public class WaterActor extends GameActor {

	protected int frame; // frame of the animation of water
	protected float stateTime; // time used to display the correct frame
	protected boolean waterdrop; // decide if water drop has been dropped
	protected float waterdropPosition; // position of waterdrop
	protected float waterdropStateTime;
	protected float leftEdge;
	protected float rightEdge;
	protected float leftMostTile;
	protected float rightMostTile;
	protected OrthographicCamera camera;
	protected WaterPlatform body;

	public WaterActor(MapObject2 properties) {
		super(properties);
		// A sensor body, so it detects overlap without pushing anything; water starts inactive.
		body = WorldUtils.createSensor(properties.getX(), properties.getY(),
				properties.getWidth(), properties.getHeight());
		body.setWater(this);
		frame = 0;
		waterdrop = false;
		active = false;
		waterdropStateTime = 0;
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = transformToScreen(body.getWidth());
		screenRectangle.height = transformToScreen(body.getHeight());

		// calculate the boundary of tiles
		leftEdge = (float) (screenRectangle.x);
		rightEdge = (float) (screenRectangle.x + screenRectangle.width);
		leftMostTile = -1;
		rightMostTile = -1;

	}

	public void act(float delta) {
		stateTime += delta;
		// Needs the actor to be on a stage; the camera is read again every frame.
		camera = (OrthographicCamera) this.getStage().getCamera();
		
		float right, left;
		// The visible span is taken as 800 wide around the camera x; a camera at 1000 gives 600 to
		// 1400.
		right = camera.position.x + 400f;
		left = right - 800f;

		// The water is visible when a camera edge falls inside it or the view spans it on both
		// sides.
		if ((left >= leftEdge && left <= rightEdge)
				|| (right >= leftEdge && right <= rightEdge)
				|| (left < leftEdge && right > rightEdge)) {
			// Visible span in 32 wide tiles, clamped to the water, with one extra tile on the
			// right; -1 means none visible.
			leftMostTile = MathUtils.floor((left < leftEdge ? leftEdge : left) / 32);
			rightMostTile = MathUtils.floor((right >= rightEdge ? rightEdge
					: right + 32) / 32);
			leftMostTile = transformToScreen(leftMostTile);
			rightMostTile = transformToScreen(rightMostTile);
		} else {
			leftMostTile = -1;
			rightMostTile = -1;
		}

		if (waterdrop) {
			waterdropStateTime += delta;
		}
	}


	public void playDrop(float dropPositionX) {
		// A drop already playing is not restarted; 72 is the drop width, so the drop is centred on
		// the given x.
		if (waterdrop == false) {
			waterdrop = true;
			waterdropPosition = transformToScreen(dropPositionX)- 72*0.5f;
		}
		
	}

}
