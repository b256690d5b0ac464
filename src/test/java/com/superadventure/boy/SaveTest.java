/*
 * Checks that player progress survives a relaunch. Coins, gems, item counts, lives and a level's
 * stars are changed in memory on the world map. The game is then relaunched, and each value is
 * read back from the managers of the new run.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LevelManager;
import unnamed.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void coinsLivesItemsAndLevelProgressSurviveARestart() {
        Play play = Play.returningPlayer();
        play.openWorldMap();
        PlayerManager player = PlayerManager.getInstance();
        // What a played level leaves behind; none of these calls writes the save files.
        player.addCoins(120);
        player.addGems(7);
        player.addItem("burger");
        player.addItem("burger");
        player.addItem("cola");
        player.addLife(2);
        // The expected 4 below is the starting life count plus 2 minus 1, so the launch started
        // with 3.
        player.consumeLife();
        LevelManager.getInstance().recordScore(1, 3);

        play = play.relaunch();
        play.openWorldMap();
        // Fetched again so the values come from the relaunched game rather than from the reference
        // held above.
        player = PlayerManager.getInstance();
        assertEquals(120, player.getCoins());
        assertEquals(7, player.getGems());
        assertEquals(2, player.getItemCount("burger"));
        assertEquals(1, player.getItemCount("cola"));
        // Balls were never added. The 0 here tells an untouched known item apart from the -1 that
        // an unknown name returns.
        assertEquals(0, player.getItemCount("ball"));
        assertEquals(4f, player.getLife(), 0f);
        assertEquals("level 1's stars", 3, LevelManager.getInstance().getLevelScore(1));
    }
}
