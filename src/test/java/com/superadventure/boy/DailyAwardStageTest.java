/*
 * Checks the daily award board across a streak by pinning DateUtil's server time through
 * reflection before each opening from the world map's sign button. Each of the ten cells is read
 * through its bean's status field. As the assertions read them, 2 marks the open day, 1 a claimed
 * day and 3 a later day. Claims are checked through PlayerManager's item counts, reward progress
 * and reward time.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.DailyAwardStage;

import unnamed.DateUtil;
import unnamed.PlayerManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class DailyAwardStageTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void eachDayOfAStreakGivesItsAwardOnceAndAMissedDayStartsAgain() {
        Play play = Play.onWorldMap();
        PlayerManager player = PlayerManager.getInstance();
        // set leaves the millisecond field as getInstance filled it. Starting at noon keeps each
        // whole-day step clear of midnight.
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.JUNE, 12, 12, 0, 0);
        long today = noon.getTimeInMillis();

        // Day 1 (a burger) is claimed once; day 2 stays locked until tomorrow.
        DailyAwardStage daily = open(play, today);
        assertEquals("[2, 3, 3, 3, 3, 3, 3, 3, 3, 3]", states(daily));
        play.tap(cell(daily, 1));
        // The repeated tap on day 1 and the tap on locked day 2 must change nothing: the burger
        // count and the progress both stay 1.
        play.tap(cell(daily, 1));
        play.tap(cell(daily, 2));
        assertEquals(1, player.getItemCount("burger"));
        assertEquals(1, player.getRewardProgress());
        // The saved reward time equals the pinned server time exactly.
        assertEquals(today, player.getRewardTime());
        play.tap(GameView.actor(daily, "close"));
        play.top(WorldMapStage.class);
        assertEquals("[1, 3, 3, 3, 3, 3, 3, 3, 3, 3]", states(open(play, today)));
        close(play);

        // The next day day 2 (a ball) is open; after a missed day the streak starts at day 1.
        daily = open(play, today + DAY);
        assertEquals("[1, 2, 3, 3, 3, 3, 3, 3, 3, 3]", states(daily));
        play.tap(cell(daily, 2));
        assertEquals(1, player.getItemCount("ball"));
        close(play);
        // today + 3 × DAY skips two days, so progress drops back to 0 and only day 1 is open.
        assertEquals("[2, 3, 3, 3, 3, 3, 3, 3, 3, 3]", states(open(play, today + 3 * DAY)));
        assertEquals(0, player.getRewardProgress());
    }

    /** Opens the award board from the world map's sign button, with the server's time known. */
    private static DailyAwardStage open(Play play, long serverTime) {
        // The time is set before the sign tap, so the board opened by that tap sees it.
        ReflectionHelpers.setStaticField(DateUtil.class, "serverTime", serverTime);
        play.tap(GameView.actor(GameView.topStage(), "sign"));
        return play.top(DailyAwardStage.class);
    }

    private static void close(Play play) {
        play.tap(GameView.actor(GameView.topStage(), "close"));
        play.top(WorldMapStage.class);
    }

    private static Actor cell(DailyAwardStage daily, int day) {
        Actor[] cells = ReflectionHelpers.getField(daily, "actors");
        // Days are 1-based, so day 1 is actors[0].
        return cells[day - 1];
    }

    private static String states(DailyAwardStage daily) {
        int[] states = new int[10];
        for (int day = 1; day <= 10; day++) {
            states[day - 1] = ReflectionHelpers.getField(ReflectionHelpers.getField(cell(daily, day), "bean"), "status");
        }
        // Gives text such as "[2, 3, 3, 3, 3, 3, 3, 3, 3, 3]".
        return java.util.Arrays.toString(states);
    }
}
