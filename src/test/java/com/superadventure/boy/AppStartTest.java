/*
 * Starts the app as a first launch, runs two frames, then checks three things: the launcher
 * listener is the loading screen, the game screen is on top of its screen stack, and the title
 * stage is the uppermost stage.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.zensalix.supermaxadventure.stage.TitleStage;

import unnamed.GameScreen;
import unnamed.LoadScreen;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheGameOnTheTitleStage() {
        Play play = Play.firstLaunch();
        play.frames(2);
        assertTrue(Gdx.app.getApplicationListener() instanceof LoadScreen);
        assertTrue(GameView.screen() instanceof GameScreen);
        // The exact class is compared rather than tested with instanceof, so a subclass of
        // TitleStage on top would fail.
        assertEquals(TitleStage.class, GameView.topStage().getClass());
    }
}
