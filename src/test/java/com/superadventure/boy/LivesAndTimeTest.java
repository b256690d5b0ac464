/*
 * Checks two things: a player with no lives left gets one when the world map opens, and the HUD's
 * level clock starts at the level's limit and ticks once per second of the device clock. The HUD's
 * countdown fields and the session's show counts are read by reflection.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.os.SystemClock;

import com.zensalix.supermaxadventure.stage.HUDStage;

import unnamed.NewMaxController;
import unnamed.PlayerManager;
import unnamed.SessionTracker;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class LivesAndTimeTest {

    @Test
    public void aPlayerWithNoLivesGetsOneOnTheMapAndTheLevelClockTicksOnceASecond() {
        Play play = Play.returningPlayer();
        PlayerManager player = PlayerManager.getInstance();
        assertTrue("the session stamps its login time", player.getLoginTime() > 0);
        // consumeLife returns true while it can take a life, so the empty loop drains every life
        // the save held.
        while (player.consumeLife()) { }
        assertEquals(0f, player.getLife(), 0f);

        WorldMapStage map = play.openWorldMap();
        assertEquals("the map gives one life back", 1f, player.getLife(), 0f);

        play.tap(GameView.actor(map, "play button"));
        play.until("the level", 120, () -> GameView.topStage() instanceof HUDStage);
        HUDStage hud = (HUDStage) GameView.topStage();
        assertEquals("the clock starts at the level's time and ticks at once",
                NewMaxController.getInstance().getLevelMax() - 1, clock(hud));
        int start = clock(hud);
        // Waiting for a first tick makes the measured interval start on a tick, not partway
        // through a second.
        play.until("a tick", 150, () -> clock(hud) == start - 1);
        long tick = SystemClock.uptimeMillis();
        play.until("the next tick", 70, () -> clock(hud) == start - 2);
        long second = SystemClock.uptimeMillis() - tick;
        // The accepted window is 1000 ms up to but not including 1020 ms, so a tick that comes
        // early or 20 ms late fails.
        assertTrue("a tick a second of the device's clock: " + second + " ms", second >= 1000 && second < 1000 + 20);
        // showCounts is read for key 1, which must hold 1 after this single level was shown.
        assertEquals("the session counted the level shown", 1,
                (int) ReflectionHelpers.<HashMap<Integer, Integer>>getField(SessionTracker.getInstance(), "showCounts").get(1));
    }

    /** The level clock as the HUD keeps it: three decimal digits. */
    private static int clock(HUDStage hud) {
        // sec weighs 100, deci_sec 10 and centi_sec 1. For example, sec 1, deci_sec 2, centi_sec 0
        // reads as 120.
        Object countdown = ReflectionHelpers.getField(hud, "countdown");
        return 100 * ReflectionHelpers.<Integer>getField(countdown, "sec") + 10 * ReflectionHelpers.<Integer>getField(countdown, "deci_sec")
                + ReflectionHelpers.<Integer>getField(countdown, "centi_sec");
    }
}
