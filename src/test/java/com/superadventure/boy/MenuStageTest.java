/*
 * Installs the home menu over the world map and works its promotion and buttons through taps. Each
 * tap is checked by what comes on top or what the activity does. The promotion must be closed
 * before the menu takes taps. The world map saved at the start is compared with the one the play
 * button brings.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zensalix.supermaxadventure.stage.MenuStage;
import com.zensalix.supermaxadventure.stage.NewGameAdStage;
import com.zensalix.supermaxadventure.stage.SettingStage;

import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class MenuStageTest {

    @Test
    public void homeMenuShowsThePromotionAndItsButtonsOpenTheirPlaces() {
        Play play = Play.onWorldMap();
        WorldMapStage map = (WorldMapStage) GameView.topStage();
        GameView.gameScreen().createStage(MenuStage.class).install();

        // The promotion opens over the menu: its picture leads to the store, its cross closes it.
        NewGameAdStage ad = play.top(NewGameAdStage.class);
        play.tap(GameView.showing(ad, "dominoBg"));
        // The store link is read from the next activity Robolectric recorded as started from the
        // launcher.
        Intent store = shadowOf(play.launcher.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        play.tap(GameView.actor(ad, "closeBtn"));
        MenuStage menu = play.top(MenuStage.class);

        play.tap(GameView.showing(menu, "settingButton"));
        play.top(SettingStage.class);
        play.device.tap(768, 32);
        play.top(MenuStage.class);

        play.tap(GameView.showing(menu, "exitButton"));
        // One frame lets the exit request reach the activity before isFinishing is checked.
        play.frames(1);
        assertTrue(play.launcher.get().isFinishing());

        play.tap(GameView.showing(menu, "playButton"));
        // assertNotSame shows the play button builds a new world map stage rather than returning
        // to the one saved at the start.
        assertNotSame(map, play.top(WorldMapStage.class));
    }
}
