/*
 * Tests PlayerManager's two saves under Robolectric: the profile of coins, gems and reward
 * progress in preferences, and the play record as JSON. Each test starts with Play.firstLaunch,
 * changes the singleton, saves, then rebuilds it with reload so the values come back as a new
 * start would load them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.superadventure.boy.Play;

/** The save's rules: the ".dame_gata" profile is kept only while its checksum holds, and the play
 *  record is JSON in ".playdbnew" (on the launched game's files and preferences). */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void theProfileIsKeptOnlyWhileItsChecksumHolds() {
        Play.firstLaunch();
        PlayerManager player = PlayerManager.getInstance();
        player.addCoins(40);
        player.addGems(3);
        player.setRewardProgress(2);
        player.savePlayDb();
        // A fresh load after the save returns the stored coins and gems.
        player = reload();
        assertEquals(40, player.getCoins());
        assertEquals(3, player.getGems());
        // Reloading again with no save in between still keeps the values.
        player = reload();
        assertEquals("a start that ends with no save keeps them", 40, player.getCoins());
        player.savePlayDb();
        // Only coins change, so the next load sets coins, gems and reward progress all to zero.
        prefs().putInteger("coins", 999).flush();
        player = reload();
        assertEquals("coins edited outside the game", 0, player.getCoins());
        assertEquals(0, player.getGems());
        assertEquals(0, player.getRewardProgress());

        player.addGems(5);
        player.savePlayDb();
        // Changing another stored field, here rewardProgress, also drops the saved gems.
        prefs().putInteger("rewardProgress", 1).flush();
        assertEquals(0, reload().getGems());
    }

    @Test
    public void thePlayRecordLoadsFromJsonAndFallsBackToOneLife() {
        Play.firstLaunch();
        PlayerManager player = PlayerManager.getInstance();
        // A null record gives the defaults: one life and the flag unset.
        player.loadPlayDb(null);
        assertEquals(1f, player.getLife(), 0f);
        assertFalse(player.isFlagSet());

        // Three days before now, at 86400000 ms a day.
        long firstOpen = System.currentTimeMillis() - 3 * 86400000L;
        // The unknown key is skipped, and launchCount 4 reads back as 5 after this load.
        player.loadPlayDb("{life:2.5,flagSet:true,launchCount:4,lastOpenTimeNode:" + firstOpen + ",unknown:1}");
        assertEquals(2.5f, player.getLife(), 0f);
        assertTrue(player.isFlagSet());
        assertEquals("every load counts a launch", 5L, (long) ReflectionHelpers.getField(playDb(player), "launchCount"));

        // life still loads as 7 although coins can't be read, and flagSet stays true from the last
        // record.
        player.loadPlayDb("{life:7,coins:oops}");
        assertEquals("unreadable: the record kept, its readable fields taken", 7f, player.getLife(), 0f);
        assertTrue(player.isFlagSet());

        long before = System.currentTimeMillis();
        player.savePlayDb();
        player.loadPlayDb(Gdx.files.local(".playdbnew").readString());
        assertEquals(7f, player.getLife(), 0f);
        // The save stamps the close time, so it lands within two seconds of before.
        assertTrue("the record dates the last close", Math.abs(player.getLastOpenMillis() - before) < 2000);

        Gdx.files.local(".playdbnew").writeString("{life:oops}", false);
        player = reload();
        assertEquals("an unreadable file at start", 1f, player.getLife(), 0f);
        assertTrue(Math.abs(player.getLastOpenMillis() - System.currentTimeMillis()) < 2000);
    }

    /**
     * Reads the private playDb field by reflection to check launchCount.
     */
    private static Object playDb(PlayerManager player) {
        return ReflectionHelpers.getField(player, "playDb");
    }

    /** The manager as the next start of the game would load it. */
    private static PlayerManager reload() {
        // Clearing the static instance makes getInstance build and load a new manager.
        ReflectionHelpers.setStaticField(PlayerManager.class, "instance", null);
        return PlayerManager.getInstance();
    }

    private static Preferences prefs() {
        return Gdx.app.getPreferences(".dame_gata");
    }
}
