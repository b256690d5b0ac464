/*
 * Releases snakes from a pool at random intervals, set by the map object's SnakeNumber,
 * MinDeltaMillis, MaxDeltaMillis and Direction properties. The constructor builds the pool with
 * every snake parked off screen and still, then arms the timer. act() resets the first pooled
 * snake, aims it and adds it to the stage at the centre of the map object. recycleObject() refills
 * the pool and re-arms the timer if the pool had run empty; while no snake waits, the timer stays
 * disarmed at Long.MAX_VALUE.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

public class SnakeGenerator extends GameActor {
    private int maxNumOnScreen = 1;
    private long minDeltaMillis = 2000; // 2s
    private long maxDeltaMillis = 3000; // 3s
    private Vector2 initPosition;
    private String moveDirection;
    private Array<Snake> SnakesOnScreen;
    
    private long startMillis, deltaMillis;

    public SnakeGenerator(MapObject2 object) {
        // SnakeNumber sets the pool size; 0 creates an empty pool, which leaves the timer
        // disarmed.
        if (object.getProperties().containsKey("SnakeNumber")) {
            maxNumOnScreen = Integer.parseInt((String) object.getProperties().get("SnakeNumber")); 
        }
        // Delays are parsed with Integer.parseInt, so they must be plain decimal milliseconds that
        // fit in an int; each wait is drawn between min and max.
        if (object.getProperties().containsKey("MinDeltaMillis")) {
            minDeltaMillis = Integer.parseInt((String) object.getProperties().get("MinDeltaMillis")); 
        }
        if (object.getProperties().containsKey("MaxDeltaMillis")) {
            maxDeltaMillis = Integer.parseInt((String) object.getProperties().get("MaxDeltaMillis")); 
        }
        initPosition = new Vector2(object.getX() + object.getWidth() * 0.5f,
                object.getY() + object.getHeight() * 0.5f);
        // Direction may be Right or Left; any other value, or no property at all, makes each snake
        // head towards the player when released.
        moveDirection = (String) object.getProperties().get("Direction");
        
        SnakesOnScreen = new Array<Snake>();
        for (int i = 0; i < maxNumOnScreen; ++i) {
            MapObject2 snakeObject = new MapObject2(
                    new Vector2(object.getX(), object.getY()), 
                    new Vector2(30, 30), "Snail");
            Snake snake = new Snake(snakeObject);
            
            snake.setGenerator(this);
            snake.setMovementSpeed(new Vector2(0, 0));
            snake.setActorPosition(-100, initPosition.y);
            SnakesOnScreen.add(snake);
        }
        startMillis = TimeUtils.millis();
        deltaMillis = SnakesOnScreen.size > 0 ? MathUtils.random(minDeltaMillis, maxDeltaMillis) : Long.MAX_VALUE;
    }

    @Override
    public void act(float delta) {
        if (TimeUtils.timeSinceMillis(startMillis) > deltaMillis) {
            Snake snake = SnakesOnScreen.get(0);
            SnakesOnScreen.removeIndex(0);
            
            // reset() runs before aiming because it turns the snake to face right and restores its
            // scale; calling it after the turn would undo the chosen direction.
            snake.reset();
            if ("Right".equals(moveDirection)) {
                snake.setMovementSpeed(new Vector2(1, 0));
                snake.turnRight();
            } else if ("Left".equals(moveDirection)) {
                snake.setMovementSpeed(new Vector2(-1, 0));
                snake.turnLeft();
            } else {
                // no fixed direction: head towards the player
                float playerScreenX = this.transformToScreen(NewMaxController.getInstance().getPlayerX()) - snake.getWidth() * 0.5f;
                if (this.initPosition.x < playerScreenX) {
                    snake.setMovementSpeed(new Vector2(1, 0));
                    snake.turnRight();
                } else {
                    snake.setMovementSpeed(new Vector2(-1, 0));
                    snake.turnLeft();
                }
            }
            
            snake.setActorPosition(initPosition);
            getStage().addActor(snake);
            startMillis = TimeUtils.millis();
            // Example: with SnakeNumber 3, releases 1 and 2 each re-arm the timer. After the
            // third, the pool is empty and the timer waits for a recycle.
            if (SnakesOnScreen.size > 0) {
                deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
            } else {
                deltaMillis = Long.MAX_VALUE;
            }
        }
    }

    public void recycleObject(Snake snake) {
        // The timer re-arms only when the pool was empty; otherwise the running wait is kept, so
        // recycling does not push back the next spawn.
        if (SnakesOnScreen.size == 0) {
            startMillis = TimeUtils.millis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }
        SnakesOnScreen.add(snake);
    }

}
