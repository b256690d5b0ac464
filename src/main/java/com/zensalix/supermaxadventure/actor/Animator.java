/*
 * Plays a TextureRegion animation as a stage actor centred on its position. act only accumulates
 * elapsed time, and draw derives both the current frame and the number of finished loops from that
 * time, after an optional start delay. A repeat count of -1 plays forever; otherwise, once the
 * loops are used up, drawing stops and the actor may remove itself.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animator extends Actor {
	
	private Animation<TextureRegion> animation;
	private int repeat;
	private float delay;
	private float state_time;
	private boolean remove;
	
	public Animator(Animation<TextureRegion> animation, boolean remove, int repeat) {
		this.animation = animation;
		this.repeat = repeat;
		this.remove = remove;
		delay = 0;
		// Playback is always looped here, and a finite run is enforced by repeat in draw instead.
		animation.setPlayMode(PlayMode.LOOP);
	}

	public Animator(Animation<TextureRegion> animation, boolean remove) {
		// The mode is read before the main constructor forces LOOP, so a non-looping animation
		// gets exactly one play.
		this(animation, remove, isLoopPlay(animation.getPlayMode())? -1 : 1);
	}
	
	public Animator(Animation<TextureRegion> animation) {
		this(animation, true, isLoopPlay(animation.getPlayMode())? -1 : 1);
	}
	
	public void setDelay(float delay) {
		this.delay = delay;
	}
	
	public void setPlayMode(PlayMode mode) {
		animation.setPlayMode(mode);
		if(isLoopPlay(mode)) {
			repeat = -1;
		}
	}
	
	private static boolean isLoopPlay(PlayMode mode) {
		return mode == PlayMode.LOOP
		  		|| mode == PlayMode.LOOP_REVERSED
				|| mode == PlayMode.LOOP_PINGPONG;		
	}
	
	@Override
	public void act(float delta) {
		state_time += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Example: duration 0.5, delay 0.2 and state_time 1.3 give (1.1 / 0.5) = 2 loops, so with
		// repeat 2 it is finished.
		int loop_time = (int)((state_time-delay)/animation.getAnimationDuration());
		if (state_time <= delay)
			return;
		if (repeat != -1 && loop_time >= repeat){
			if(remove){
				dismiss();
			}
			return;
		}
		TextureRegion frame = animation.getKeyFrame(state_time-delay);
		float width = frame.getRegionWidth()*getScaleX();
		float height = frame.getRegionHeight()*getScaleY();
		batch.draw(frame
				,getX()-width/2
				,getY()-height/2
				,width
				,height);		
		
	}
	
	protected void dismiss(){
		if(remove)
			this.remove();
	}
	
	public void stop() {
		
	}
}
