/*
 * Acts as an invisible spawner that drops a BrokenBrick at its physics body's screen position
 * after a random wait. generateBrick arms it with a delay of 200 to 1000 ms from now. The first
 * act after that delay adds one brick to the stage and disarms the spawner again. Without a call
 * to generateBrick it never spawns.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import unnamed.MovingPlatform;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * 地刺生成器
 *
 */
public class BrickGenerator extends GameActor {

	private BrokenBrick brick;	
	private MovingPlatform body;
	private long startMillis;
	private long deltaMillis;
	
	public BrickGenerator(MapObject2 mapObject) {
		super(mapObject);
		body = WorldUtils.createDebugBody(mapObject.getX(), mapObject.getY(), mapObject.getWidth(), mapObject.getHeight());
		active = false;
		startMillis = TimeUtils.millis();
		deltaMillis = Long.MAX_VALUE; // 初始状态禁止生成地刺
	}	
	
	@Override
	public void act(float delta) {
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
		
		if (canGenerateBrick()) {
			brick = new BrokenBrick(new MapObject2(new Vector2(screenRectangle.x, screenRectangle.y), new Vector2(32, 32), "broken_brick"));
			getStage().addActor(brick);
			// Disarming here means each generateBrick call yields at most one brick.
			deltaMillis = Long.MAX_VALUE;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
	}	
	
	public boolean canGenerateBrick() {
		return TimeUtils.timeSinceMillis(startMillis) > deltaMillis;
	}
	
	public void generateBrick() {
		startMillis = TimeUtils.millis();
		deltaMillis = MathUtils.random(200, 1000);
	}
}
