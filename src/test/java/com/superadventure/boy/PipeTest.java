package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.actor.Snake;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import unnamed.BumpBrick;
import unnamed.NewMaxController;

/**
 * Level 2 opened from the world map: Max walks right into the side pipe, comes down from the ceiling
 * pipe of the room it leads to, takes the room's coins, walks into the room's side pipe and comes up
 * out of the return pipe in level 2, past the pipe he went in by. There a snake that went back to
 * the pool comes out of its generator again.
 */
@RunWith(RobolectricTestRunner.class)
public class PipeTest {

    @Test
    public void maxGoesDownLevel2sPipeIntoItsRoomAndBackOut() {
        Play.save(".worlddbnew", "{\"unlockedLevels\":[\"1\",\"2\"],\"currentLevel\":\"level2\"}");
        Play play = Play.openLevel();
        assertEquals("map/world1/level2.tmx", GameView.mapPath());
        NewMaxController max = NewMaxController.getInstance();

        Pad pad = new Pad(play);
        pad.right();
        play.until("in the room", 900, () -> "map/world1/level2_room.tmx".equals(GameView.mapPath()));
        play.until("out of the ceiling pipe", 600, max::isGameRunning);
        assertTrue(max.getPlayerY() > 5);
        // The new map starts with the controls released: the finger goes down on the pad again.
        pad.right();
        play.until("back in level 2", 1200, () -> "map/world1/level2.tmx".equals(GameView.mapPath()));
        assertTrue("coins taken in the room: " + max.getCoinCount(), max.getCoinCount() >= 8);
        play.until("up out of the return pipe", 600, max::isGameRunning);
        pad.stop();
        assertTrue("at the return pipe: " + max.getPlayerX(), max.getPlayerX() > 12 && max.getPlayerX() < 14);
        play.frames(60);
        assertTrue(max.isGameRunning());
        assertTrue("on the ground past the pipe: " + max.getPlayerY(), max.getPlayerY() < 4);

        // Level 2's snake generator sends each snake from its own place, also one that walked off
        // and went back to the pool.
        play.until("the generator sends a snake", 300, () -> pooledSnake() != null);
        Snake snake = pooledSnake();
        BumpBrick body = ReflectionHelpers.getField(snake, "snakeBody");
        body.getBody().setTransform(240, body.getY(), 0);
        snake.requestActive(true);
        snake.requestActive(false);
        play.until("back in the pool", 10, () -> pooledSnake() == null);
        play.until("the next snake", 300, () -> pooledSnake() != null);
        assertEquals(248.5f, body.getX(), 0.01f);
    }

    private static Snake pooledSnake() {
        for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
            if (actor instanceof Snake && ReflectionHelpers.getField(actor, "generator") != null) return (Snake) actor;
        }
        return null;
    }
}
