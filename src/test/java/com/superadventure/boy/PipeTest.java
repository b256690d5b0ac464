package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.superadventure.boy.device.Device;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import unnamed.NewMaxController;

/**
 * Level 2 opened from the world map: Max walks right into the side pipe, comes down from the ceiling
 * pipe of the room it leads to, takes the room's coins, walks into the room's side pipe and comes up
 * out of the return pipe in level 2, past the pipe he went in by.
 */
@RunWith(RobolectricTestRunner.class)
public class PipeTest {

    @Test
    public void maxGoesDownLevel2sPipeIntoItsRoomAndBackOut() {
        Play.save(".worlddbnew", "{\"unlockedLevels\":[\"1\",\"2\"],\"currentLevel\":\"level2\"}");
        Play play = openLevel();
        assertEquals("map/world1/level2.tmx", mapPath());
        NewMaxController max = NewMaxController.getInstance();

        float[] right = screenPoint(GameView.actor(GameView.stage(HUDStage.class), "LRBtn"), 0.75f);
        play.device.touchDown(right[0], right[1]);
        play.until("in the room", 900, () -> "map/world1/level2_room.tmx".equals(mapPath()));
        play.until("out of the ceiling pipe", 600, max::isGameRunning);
        assertTrue(max.getPlayerY() > 5);
        // The new map starts with the controls released: the finger goes down on the pad again.
        play.device.touchUp(right[0], right[1]);
        play.device.touchDown(right[0], right[1]);
        play.until("back in level 2", 1200, () -> "map/world1/level2.tmx".equals(mapPath()));
        assertTrue("coins taken in the room: " + max.getCoinCount(), max.getCoinCount() >= 8);
        play.until("up out of the return pipe", 600, max::isGameRunning);
        play.device.touchUp(right[0], right[1]);
        assertTrue("at the return pipe: " + max.getPlayerX(), max.getPlayerX() > 12 && max.getPlayerX() < 14);
        play.frames(60);
        assertTrue(max.isGameRunning());
        assertTrue("on the ground past the pipe: " + max.getPlayerY(), max.getPlayerY() < 4);
    }

    /** Launches, leaves the title and opens the world map's current level with its play button. */
    static Play openLevel() {
        Play play = Play.onWorldMap();
        play.playLevel();
        play.until("level shown", 600, () -> GameView.stage(NewLevelStage.class) != null
                && NewMaxController.getInstance().isGameRunning() && !GameView.stage(NewLevelStage.class).isStop());
        return play;
    }

    static String mapPath() {
        return ReflectionHelpers.getField(GameView.stage(NewLevelStage.class), "levelMapFilePath");
    }

    /** Screen pixel (y from the top) of a point across the actor's width, at half its height. */
    static float[] screenPoint(Actor actor, float across) {
        Vector3 point = actor.getStage().getCamera().project(new Vector3(
                actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() * across, actor.getHeight() / 2)), 0));
        return new float[] {point.x, Device.HEIGHT - point.y};
    }
}
