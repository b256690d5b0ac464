/*
 * Follows a first launch from the title tap into the tutorial level, index 0. It holds the right
 * half of the arrow pad until the tutorial stage disappears, then checks that the world map is on
 * top. After 30 more frames, the tutorial must not have restarted, and flagSet must be true both
 * in PlayerManager and in the local .playdbnew file.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import unnamed.NewMaxController;
import unnamed.PlayerManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void aFirstTapToPlayRunsTheTutorialWhoseEndOpensTheWorldMap() {
        Play play = Play.firstLaunch();
        play.frames(130);
        play.device.tap(400, 240);
        play.until("the tutorial starts", 60, () -> GameView.stage(NewLevelStage.class) != null);
        assertEquals(0, NewMaxController.getInstance().getLevelIndex());
        play.until("the level curtain opens", 120, () -> GameView.actor(GameView.topStage(), "upmask") == null);

        // Hold the right half of the arrow pad until Max reaches tutor23.
        Actor arrows = GameView.actor(GameView.stage(HUDStage.class), "LRBtn");
        // A quarter of the pad's width to the right of the point screenPoint gives puts the finger
        // on the right half. For example, a 200-wide pad moves the finger 50 pixels right.
        Vector2 right = GameView.screenPoint(arrows).add(arrows.getWidth() / 4, 0);
        play.device.touchDown(0, right.x, right.y);
        play.until("tutor23 ends the tutorial", 900, () -> GameView.stage(NewLevelStage.class) == null);
        // Pointer 0 is lifted so that no held finger carries into the checks that follow.
        play.device.touchUp(0);
        assertTrue(GameView.topStage() instanceof WorldMapStage);

        // The tutorial is marked done and kept, so the map does not start it again.
        play.frames(30);
        assertNull(GameView.stage(NewLevelStage.class));
        assertTrue(PlayerManager.getInstance().isFlagSet());
        // Parsing the saved file itself shows the flag was written to local storage, not only held
        // in memory.
        assertTrue(new JsonReader().parse(Gdx.files.local(".playdbnew")).getBoolean("flagSet"));
    }
}
