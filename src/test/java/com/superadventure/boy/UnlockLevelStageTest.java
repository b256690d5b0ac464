/*
 * Checks unlocking a locked level from the map. Max is walked to level 2 and the unlock dialog is
 * installed with one gem on hand. Its button then opens the gem shop, and a touch in the corner
 * closes the shop with level 2 still locked. With two more gems, the same button unlocks level 2
 * and charges two gems, and the map's 1-2 node then shows the unlocked image.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.UnlockLevelStage;

import unnamed.LevelManager;
import unnamed.LevelMap;
import unnamed.PlayerManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class UnlockLevelStageTest {

    @Test
    public void unlockingTheLevelMaxStandsOnCostsTwoGems() {
        Play play = Play.onWorldMap();
        PlayerManager player = PlayerManager.getInstance();
        LevelMap.getInstance().selectLevel(2);
        play.until("Max at level 2", 600, () -> !LevelMap.getInstance().isMoving());
        assertEquals(2, LevelMap.getInstance().getCurrentLevelId());
        assertFalse(LevelManager.getInstance().isUnlocked(2));

        // Short of gems, the gem shop opens over the dialog; a touch beside it closes it.
        player.addGems(1 - player.getGems());
        GameView.gameScreen().createDialog(UnlockLevelStage.class, new Vector2(400, 240)).install();
        UnlockLevelStage unlock = play.top(UnlockLevelStage.class);
        play.tap(GameView.actor(unlock, "unlockLevel"));
        play.top(BuyGemsStage.class);
        // The point (5, 5) lies in the screen's top-left corner, far from the dialogs placed at
        // (400, 240).
        play.device.tap(5, 5);
        play.top(UnlockLevelStage.class);
        assertFalse(LevelManager.getInstance().isUnlocked(2));

        // 1 + 2 = 3 gems; paying 2 leaves the 1 asserted below.
        player.addGems(2);
        play.tap(GameView.actor(unlock, "unlockLevel"));
        WorldMapStage map = play.top(WorldMapStage.class);
        assertTrue(LevelManager.getInstance().isUnlocked(2));
        assertEquals(1, player.getGems());
        assertTrue(GameView.shows(GameView.actor(map, "1-2")).contains("levelUnLock"));
    }
}
