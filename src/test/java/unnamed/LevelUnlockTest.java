package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.superadventure.boy.Play;

/** What the world map offers: a level opens when the save unlocks it and its map is shipped. */
@RunWith(RobolectricTestRunner.class)
public class LevelUnlockTest {

    @Test
    public void finishingALevelUnlocksTheNextOnlyWhenItsMapIsShipped() {
        // Run two frames so the launched game has loaded the save and the world map before either
        // singleton is read.
        Play.returningPlayer().frames(2);
        LevelMap map = LevelMap.getInstance();
        LevelManager levels = LevelManager.getInstance();
        // Both are checked before any score is recorded, so the later results come from the scores
        // and not from the starting save.
        assertTrue(map.isLevelAvailable(1));
        assertTrue(levels.isLocked(4));

        // Level 4's map is not shipped: finishing level 3 leaves it locked.
        levels.recordScore(3, 3);
        assertTrue(levels.isLocked(4));
        assertFalse(map.isLevelAvailable(4));

        // Level 11 belongs to world 2, which this map does not hold: it unlocks, and so does world 2.
        assertFalse(levels.isCompleted(1));
        // isCompleted(1) was false just before, so its true afterwards comes from this score on
        // level 10.
        levels.recordScore(10, 3);
        assertTrue(levels.isUnlocked(11));
        assertTrue(levels.isCompleted(1));
        // Read the save file itself, so the asserts cover what reached disk: 11 is stored and 4
        // never is.
        List<String> saved = Arrays.asList(
                new JsonReader().parse(Gdx.files.local(".worlddbnew")).get("unlockedLevels").asStringArray());
        assertTrue(saved.contains("11"));
        assertFalse(saved.contains("4"));
    }
}
