/*
 * Feeds a level with walking snails from a pool of one, at random intervals of 2 to 3 seconds. The
 * constructor parks the pooled snail off screen, with no speed, facing the map's Direction. act()
 * releases it at the centre of the map object when the timer expires. recycleObject() puts it back
 * and restarts the timer if the pool had run dry.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

public class SnailGenerator extends GameActor {

    private int maxNumOnScreen = 1;
    private long minDeltaMillis = 2000; // 2s
    private long maxDeltaMillis = 3000; // 3s
    private Vector2 initPosition;
    private boolean faceRight;
    private Array<Snail> SnailsOnScreen;
    
    private long startMillis, deltaMillis;

    public SnailGenerator(MapObject2 object) {
        initPosition = new Vector2(object.getX() + object.getWidth() * 0.5f,
                object.getY() + object.getHeight() * 0.5f);
        // Only the exact value Right makes snails face right; any other value, or no property,
        // means left.
        if ("Right".equals(object.getProperties().get("Direction"))) {
            faceRight = true;
        } else {
            faceRight = false;
        }
        
        SnailsOnScreen = new Array<Snail>();
        for (int i = 0; i < maxNumOnScreen; ++i) {
            MapObject2 snailObject = new MapObject2(
                    new Vector2(object.getX(), object.getY()), 
                    new Vector2(30, 30), "Snail");
            Snail snail = new Snail(snailObject);
            
            snail.setGenerator(this);
            snail.setMovementSpeed(new Vector2(0, 0));
            snail.setActorPosition(-100, initPosition.y);
            if (faceRight) {
                snail.turnRight();
            } else {
                snail.turnLeft();
            }
            SnailsOnScreen.add(snail);
        }
        startMillis = TimeUtils.millis();
        deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
    }

    @Override
    public void act(float delta) {
        // Spawns happen one at a time: the first pooled snail is released, then the timer re-arms
        // for the next one. If the pool is empty, the timer waits at Long.MAX_VALUE until a snail
        // is recycled.
        if (TimeUtils.timeSinceMillis(startMillis) > deltaMillis) {
            Snail snail = SnailsOnScreen.get(0);
            SnailsOnScreen.removeIndex(0);
            
            // Facing and speed are set again on each release, because Snail.reset() during
            // recycling turns the snail to face right.
            if (faceRight) {
                snail.turnRight();
            } else {
                snail.turnLeft();
            }
            
            snail.setMovementSpeed(faceRight ? new Vector2(1, 0) : new Vector2(-1, 0));
            // initPosition is in map pixels; setActorPosition divides by 32 for the body.
            snail.setActorPosition(initPosition);
            getStage().addActor(snail);
            startMillis = TimeUtils.millis();
            if (SnailsOnScreen.size > 0) {
                deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
            } else {
                deltaMillis = Long.MAX_VALUE;
            }
        }
    }

    public void recycleObject(Snail snail) {
        // Example: with the only snail on stage, the pool is empty and the timer disarmed.
        // Recycling the snail re-arms a fresh 2 to 3 s wait before it reappears.
        if (SnailsOnScreen.size == 0) {
            startMillis = TimeUtils.millis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }
        SnailsOnScreen.add(snail);
    }
    
    public void recycleObject(SmartSnail snail) {
        
    }
    
    public void recycleObject(FlySnail snail) {
        
    }
}
