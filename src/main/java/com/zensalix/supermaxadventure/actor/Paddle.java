/*
 * Shows a physics paddle as a centre joint plus four platform pieces. The constructor builds the
 * body from the map object's bounds and links it back to this actor. Each active act copies the
 * body's four driver positions and its centre into screen rectangles, centring each piece on its
 * point, and takes the body angle as the actor's rotation. draw then paints the joint rotated
 * about its middle and the platforms upright.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.utils.Array;
import unnamed.Paddle2;
import com.badlogic.gdx.math.Rectangle;

public class Paddle extends GameActor {
	private float platformWidth = 53; // in pixels
	private float platformHeight = 24;
	private Paddle2 body;
	private Rectangle joint;
	
	private Array<Rectangle> platforms;
	

	public Paddle(MapObject2 mapObject) {
		super(mapObject);
		
		body = WorldUtils.createPaddle(
				mapObject.getX(), 
				mapObject.getY(), 
				mapObject.getWidth(), 
				mapObject.getHeight()
				);
		//设置paddle的牛逼程序userData
		body.setPaddle(this);

		float objectWidth = mapObject.getWidth();
		float objectHeight = mapObject.getHeight();
		// Starts off screen at (-10, -10) with the map object's size; act moves it before it is
		// drawn while active.
		joint = new Rectangle(-10, -10,  objectWidth, objectHeight);
		
		platforms = new Array<>();
		for(int i=0; i<4; i++) {
			platforms.add(new Rectangle(-10, -10, platformWidth,  platformHeight));
		}
		
	}

	@Override
	public void act(float delta) {
		// Inactive paddles skip super.act as well, so their actions do not run.
		if (!active)
			return;
		
		super.act(delta);
		
		//设置四种腿足的坐标
		for(int i=0; i<4; i++){
			platforms.get(i).x = transformToScreen(body.getDriverPosition(i).x)-platforms.get(i).width*0.5f;
			platforms.get(i).y = transformToScreen(body.getDriverPosition(i).y)-platforms.get(i).height*0.5f;
		}
		
		
		//設置關節支座位置
		joint.x = transformToScreen(body.getPosition().x)-joint.width*0.5f;
		joint.y = transformToScreen(body.getPosition().y)-joint.height*0.5f;
		
		//設置角度
		float angle = body.getAngle();
		// Converts the body angle from radians to the degrees setRotation takes: pi/2 becomes 90.
		setRotation(angle * 57.295776f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!active)
			return;
		
		
		// Moves this actor to the front of its parent's child order on every draw, so siblings
		// drawn after it appear on top.
		this.setZIndex(0);
		batch.draw(
				NewAssetsManager.getInstance().getTextureRegion(TexturePath.paddleJoint),		
					joint.x,
					joint.y,
					joint.width*0.5f,
					joint.height*0.5f,
					joint.width,
					joint.height,
					1,
					1,
					getRotation()
				);

			for(int i=0; i<4; i++) {
				batch.draw(
						NewAssetsManager.getInstance().getTextureRegion(TexturePath.paddlePlatform),
						platforms.get(i).x, 
						platforms.get(i).y, 
						platforms.get(i).width, 
						platforms.get(i).height
						);
			}
		
		super.draw(batch, parentAlpha);
	}
}
