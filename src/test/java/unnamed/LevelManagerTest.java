/*
 * Each step writes the save file through Play, then reload() drops the cached LevelManager so
 * getInstance() parses that file anew; the steps run in order: a corrupt save, a hand-written one,
 * then a save-and-reload round trip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.superadventure.boy.Play;

/** The level progress in ".worlddbnew": what a load makes of the saved JSON (on the launched game's files). */
@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {

    @Test
    public void theWorldRecordLoadsWithItsRules() {
        Play.firstLaunch();
        Play.save(".worlddbnew", "not json");
        LevelManager levels = reload();
        assertTrue("unreadable: level 1 open", levels.isUnlocked(1));
        assertFalse(levels.isUnlocked(2));
        assertEquals("level1", levels.getCurrentLevelName());
        assertEquals(0, levels.getLastLevel());

        // Keys are unquoted, lastLevel and maxUnlocked are strings and x is an unknown key; the
        // asserts below show the load still takes scores and unlockedLevels.
        Play.save(".worlddbnew", "{scores:{3:2},unlockedLevels:[12],currentLevel:link_2,lastLevel:\"0\",maxUnlocked:\"3\",x:1}");
        levels = reload();
        assertTrue("level 1 is always open", levels.isUnlocked(1));
        assertTrue("a scored level is open", levels.isUnlocked(3));
        assertTrue(levels.isUnlocked(12));
        assertFalse(levels.isUnlocked(4));
        assertEquals(2, levels.getLevelScore(3));
        assertEquals(0, levels.getLevelScore(4));
        assertEquals("a link is not a level to go back to", "level1", levels.getCurrentLevelName());
        assertTrue("levels 11 to 20 make world 2", levels.isCompleted(1));
        assertFalse(levels.isCompleted(2));
        // Expects 12 from unlockedLevels, not the 3 stored under maxUnlocked.
        assertEquals(12, levels.getMaxLevel());

        // Round trip: what save() writes must load back with the same unlock and score.
        levels.save();
        levels = reload();
        assertTrue(levels.isUnlocked(12));
        assertEquals(2, levels.getLevelScore(3));
    }

    /** The progress as the next start of the game would load it. */
    private static LevelManager reload() {
        ReflectionHelpers.setStaticField(LevelManager.class, "instance", null);
        // maxLevel is static like instance; without this reset, a value from the previous load
        // could carry into this one.
        ReflectionHelpers.setStaticField(LevelManager.class, "maxLevel", -1);
        return LevelManager.getInstance();
    }
}
