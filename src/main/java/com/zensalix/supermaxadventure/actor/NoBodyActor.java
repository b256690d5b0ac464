/*
 * Draws and moves a sprite that has no physics body, keeping its position and size in a private
 * rectangle rather than in the Actor's own bounds. After setPlay(true), each act call advances the
 * animation clock and shifts the rectangle by a fixed step set with setSpeed. Each draw call takes
 * the key frame for that clock and paints it into the rectangle with the Actor's color, origin and
 * scale.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NoBodyActor extends Actor {

	/**
	 * Animation clock in seconds; it grows only while active and goes back to zero when a new
	 * animation is set.
	 */
	private float frame_seconds = 0.0f;
	private boolean active = false;

	private Animation<TextureRegion> actor_animation;

	private String actor_name;
	private TextureRegion texture_region;
	private Rectangle texture_rectangle;

	private float delta_x;
	private float delta_y;
	
	

	public NoBodyActor(Animation<TextureRegion> a_animation) {
		frame_seconds = 0f;

		delta_x = 0f;
		delta_y = 0f;
		
		actor_animation = a_animation;

		// Starts as a 1x1 box at (1, 1), so callers size and place it with setActorSize and
		// setActorPosition.
		texture_rectangle = new Rectangle(1, 1, 1, 1);

		// With a null animation, texture_region stays null until setActorTexture supplies one,
		// because draw then keeps whatever region is stored.
		if (actor_animation != null) {
			texture_region = actor_animation.getKeyFrame(frame_seconds);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		if (actor_animation != null) {
			texture_region = actor_animation.getKeyFrame(frame_seconds);
		}

		super.draw(batch, parentAlpha);

		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// Position and size come from texture_rectangle, not from getX or getWidth, so Actor
		// setBounds or moveBy calls do not move the drawing; rotation is fixed at 0.
		batch.draw(texture_region, texture_rectangle.getX(), texture_rectangle.getY(), getOriginX(), getOriginY(),
				texture_rectangle.getWidth(), texture_rectangle.getHeight(), getScaleX(), getScaleY(), 0);
		// Puts full alpha back on the shared batch so the parent alpha does not carry into later
		// draws.
		batch.setColor(c.r, c.g, c.b, 1);
	}
	
	
	
	@Override
	public void act(float delta) {
		super.act(delta);

		// 如果啟動則遊戲開始
		if (active) {

			frame_seconds += delta;

			
			// The step is added once per call and ignores delta, so speed is in pixels per frame:
			// setSpeed(2, 0) at 60 calls a second moves 120 pixels.
			texture_rectangle.setPosition(texture_rectangle.getX() + delta_x, texture_rectangle.getY() + delta_y);

		}
	}

	
	
	
	
	/*
	 * 停止移動
	 */
	public void  setPlay(boolean p_a){
		active = p_a;
		
	}

	
	/*
	 * 設定物件大小
	 */
	public void setActorSize(float p_width, float p_height){
		
		texture_rectangle.setSize(p_width , p_height);
		
	}
	
	
	
	/*
	 * 設定物件位置
	 */
	public void setActorPosition(float p_x, float p_y){
		
		texture_rectangle.setPosition(p_x, p_y);
		
	}
	
	
	
	
	
	public void setSpeed(float  p_x, float p_y) {
		
		delta_x = p_x;
		delta_y = p_y;

	}

	
	
	
	
	

	public void setActorAnimation(Animation<TextureRegion> a_animation) {
		// The shown frame switches on the next draw, starting again from the first key frame.
		frame_seconds = 0f;
		actor_animation = a_animation;
	}

	public void setActorTexture(TextureRegion t_region) {
		texture_region = t_region;
	}

	public void setActorName(String p_s) {
		actor_name = p_s;
	}

	public String getActorName() {
		return actor_name;
	}

	public float getActorX() {
		return texture_rectangle.getX();
	}

	public float getActorY() {
		return texture_rectangle.getY();
	}

	public void setActorX(float value) {
		texture_rectangle.setX(value);
	}

	public void setActorY(float value) {
		texture_rectangle.setY(value);
	}

	public float getActorWidth() {
		return texture_rectangle.getWidth();
	}
	
	public float getActorHeight() {
		return texture_rectangle.getHeight();
	}	

	public float getActorCenterX() {
		return texture_rectangle.getX() + texture_rectangle.getWidth() / 2.0f;
	}

	public float getActorCenterY() {
		return texture_rectangle.getY() + texture_rectangle.getHeight() / 2.0f;
	}

	/**
	 * Keeps the current size and moves the corner so the given point becomes the middle: width 40
	 * and value_x 100 give x 80.
	 */
	public void setActorCenter(float value_x, float value_y) {
		texture_rectangle.setX(value_x - texture_rectangle.getWidth() / 2.0f);
		texture_rectangle.setY(value_y - texture_rectangle.getHeight() / 2.0f);
	}

	public void setActorCenterX(float value_x) {
		texture_rectangle.setX(value_x - texture_rectangle.getWidth() / 2.0f);
	}

	public void setActorCenterY(float value_y) {
		texture_rectangle.setY(value_y - texture_rectangle.getHeight() / 2.0f);
	}

	
	
	
	/*
	 * 取得x移動速度
	 */
	public float getSpeedX(){
		return delta_x;
	}
	
	
	/*
	 * 翻轉actor
	 */
	public void flipActorX(boolean value){
		
		// Needs an animation to have been set. Frames are forced to the requested flip state
		// rather than toggled, so calling twice with true leaves them flipped, and the animation's
		// own regions are changed in place.
		for (TextureRegion temp_region : actor_animation.getKeyFrames()) {

			if (value == false && temp_region.isFlipX()) {
				temp_region.flip(true, false);
				
			} else if (value == true && temp_region.isFlipX() == false) {
				temp_region.flip(true, false);
			}
		}
		
	}
	
}
