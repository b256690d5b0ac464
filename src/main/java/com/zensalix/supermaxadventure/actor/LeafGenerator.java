package com.zensalix.supermaxadventure.actor;

import unnamed.MathUtils;
import unnamed.Vector2;
import unnamed.Actor;
import unnamed.ObjectList;
import unnamed.TimeHelper;

/**
 * Spawns leaves at the top edge (y=480) at random x in [left, right], taken from a fixed pool of
 * 50.
 */
public class LeafGenerator extends Actor  {

	private int maxNumOnScreen = 50;		// the maximum leaf can be displayed on screen simultaneously.
	
	private float left;
	
	private float right;
	
	private float maxHorizontalVelocity = 5;
	
	private float maxVerticalVelocity = 6;
	
	private long minDeltaMillis = 100;		// generate logic: delta time between two leaves
	
	private long maxDeltaMillis = 600;		// generate logic: delta time between two leaves
	
	/**
	 * Despite the name, this list holds leaves that are idle and ready to use; leaves currently on
	 * screen are outside it.
	 */
	private ObjectList<Leaf> leafOnScreen = new ObjectList<Leaf>();
	
	private long startMillis;
	
	private long deltaMillis;
	
	public LeafGenerator () {
		super();
		for(int i = 0; i < maxNumOnScreen; i++) {
			Leaf bird = new Leaf();
			bird.setGenerator(this);
			leafOnScreen.add(bird);
		}
		startMillis = TimeHelper.now();
		deltaMillis = minDeltaMillis;
		setRange(0, 800);
	}

	public void setRange(float left, float right) {
		this.left = left;
		this.right = right;
	}
	
	@Override
	public void act(float delta) {
		
		if(TimeHelper.elapsed(startMillis) > deltaMillis) {
			Leaf leaf = leafOnScreen.get(0);
			leafOnScreen.removeAt(0);
			float x = MathUtils.b(left, right);
			leaf.setInitPosition(new Vector2(x, 480));
			getStage().addActor(leaf);
			
			startMillis = TimeHelper.now();
			// With the pool empty, spawning waits (Long.MAX_VALUE) until recycleObject restarts
			// the timer.
			if(leafOnScreen.size > 0)
				deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
			else
				deltaMillis = Long.MAX_VALUE;
		}
	}

	public void recycleObject(Leaf leaf) {
		// Only an empty pool has the parked timer, so only then is the next spawn rescheduled.
		if(leafOnScreen.size == 0) {			// recalculate the next time of creating a leaf.
			startMillis = TimeHelper.now();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		leafOnScreen.add(leaf);
	}
}
