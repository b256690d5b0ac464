/*
 * Pauses a running level from the HUD twice: once to resume and once to leave for the world map.
 * The shared pause helper checks each time that the board is on top and the controller is paused.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.ResultStage;

import unnamed.NewMaxController;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void hudPauseOpensThePauseBoardWhichResumesAndGoesBackToTheMap() {
        Play play = Play.returningPlayer();
        play.openWorldMap();
        HUDStage hud = play.playLevel();

        ResultStage board = pause(play, hud);
        play.tap(GameView.actor(board, "ResumeButton"));
        assertSame(hud, GameView.topStage());
        // Resuming must both put the same HUD instance back on top and set the controller running
        // again.
        assertTrue(NewMaxController.getInstance().isGameRunning());

        board = pause(play, hud);
        play.tap(GameView.actor(board, "WorldMapButton"));
        assertTrue(GameView.topStage() instanceof WorldMapStage);
    }

    private static ResultStage pause(Play play, HUDStage hud) {
        play.tap(GameView.actor(hud, "Pause"));
        assertTrue(GameView.topStage() instanceof ResultStage);
        assertTrue(NewMaxController.getInstance().isPaused());
        ResultStage board = (ResultStage) GameView.topStage();
        // GamePause marks this board as the pause variant; ResultStage also shows the
        // level-completed board.
        assertNotNull(GameView.actor(board, "GamePause"));
        // The board's buttons take taps once its opening has played (about a second).
        play.frames(90);
        return board;
    }
}
