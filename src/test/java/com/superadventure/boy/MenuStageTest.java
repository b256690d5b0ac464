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
        Play play = OnMap.start();
        WorldMapStage map = (WorldMapStage) GameView.topStage();
        OnMap.screen().createStage(MenuStage.class).install();

        // The promotion opens over the menu: its picture leads to the store, its cross closes it.
        NewGameAdStage ad = OnMap.top(play, NewGameAdStage.class);
        OnMap.tap(play, OnMap.showing(ad, "dominoBg"));
        Intent store = shadowOf(play.launcher.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        OnMap.tap(play, GameView.actor(ad, "closeBtn"));
        MenuStage menu = OnMap.top(play, MenuStage.class);

        OnMap.tap(play, OnMap.showing(menu, "settingButton"));
        OnMap.top(play, SettingStage.class);
        play.device.tap(768, 32);
        OnMap.top(play, MenuStage.class);

        OnMap.tap(play, OnMap.showing(menu, "exitButton"));
        play.frames(1);
        assertTrue(play.launcher.get().isFinishing());

        OnMap.tap(play, OnMap.showing(menu, "playButton"));
        assertNotSame(map, OnMap.top(play, WorldMapStage.class));
    }
}
