/*
 * Drops leaves from the top of the screen at random intervals, using a fixed pool of Leaf objects.
 * act takes a leaf from the pool once the current interval has elapsed, places it at a random x
 * between left and right at y 480, and adds it to the stage. Leaf calls recycleObject to return
 * itself once it has faded.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class LeafGenerator extends Actor  {

	private int maxNumOnScreen = 50;		// the maximum leaf can be displayed on screen simultaneously.
	
	private float left;
	
	private float right;
	
	private float maxHorizontalVelocity = 5;
	
	private float maxVerticalVelocity = 6;
	
	private long minDeltaMillis = 100;		// generate logic: delta time between two leaves
	
	private long maxDeltaMillis = 600;		// generate logic: delta time between two leaves
	
	/**
	 * Despite its name, holds the idle leaves waiting to be spawned; it starts with 50 of them.
	 */
	private Array<Leaf> leafOnScreen = new Array<Leaf>();
	
	private long startMillis;
	
	private long deltaMillis;
	
	public LeafGenerator () {
		super();
		for(int i = 0; i < maxNumOnScreen; i++) {
			Leaf bird = new Leaf();
			bird.setGenerator(this);
			leafOnScreen.add(bird);
		}
		startMillis = TimeUtils.millis();
		deltaMillis = minDeltaMillis;
		setRange(0, 800);
	}

	public void setRange(float left, float right) {
		this.left = left;
		this.right = right;
	}
	
	@Override
	public void act(float delta) {
		
		if(TimeUtils.timeSinceMillis(startMillis) > deltaMillis) {
			Leaf leaf = leafOnScreen.get(0);
			leafOnScreen.removeIndex(0);
			float x = MathUtils.random(left, right);
			leaf.setInitPosition(new Vector2(x, 480));
			// The leaf joins this generator's own stage.
			getStage().addActor(leaf);
			
			startMillis = TimeUtils.millis();
			// An empty pool sets the interval to Long.MAX_VALUE, so the timer test never passes
			// until a leaf is recycled.
			if(leafOnScreen.size > 0)
				deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
			else
				deltaMillis = Long.MAX_VALUE;
		}
	}

	public void recycleObject(Leaf leaf) {
		// Restarts the timer only when the pool was empty, since act stopped spawning in that
		// case.
		if(leafOnScreen.size == 0) {			// recalculate the next time of creating a leaf.
			startMillis = TimeUtils.millis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		leafOnScreen.add(leaf);
	}
}
