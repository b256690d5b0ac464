/*
 * Checks the logo screen's timing with debug logging on. The logo is still shown after 172 frames
 * and gives way to the game screen within 20 more, which then holds the title stage.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zensalix.supermaxadventure.stage.TitleStage;

import unnamed.DebugFlags;
import unnamed.GameScreen;
import unnamed.LogoScreen;

@RunWith(RobolectricTestRunner.class)
public class LogoScreenTest {

    @Test
    public void withDebugLoggingTheLogoPlaysThreeSecondsBeforeTheTitle() {
        DebugFlags.debugLogging = true;
        Play play = Play.returningPlayer();
        play.frames(2);
        assertTrue(GameView.screen() instanceof LogoScreen);
        play.frames(170);
        assertTrue(GameView.screen() instanceof LogoScreen);
        play.until("the title", 20, () -> GameView.screen() instanceof GameScreen);
        // A single screen remains, so the logo screen was replaced rather than kept beneath.
        assertEquals(1, GameView.screens().size());
        play.frames(2);
        assertEquals(TitleStage.class, GameView.topStage().getClass());
    }
}
