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
        Play play = OnMap.start();
        PlayerManager player = PlayerManager.getInstance();
        LevelMap.getInstance().selectLevel(2);
        play.until("Max at level 2", 600, () -> !LevelMap.getInstance().isMoving());
        assertEquals(2, LevelMap.getInstance().getCurrentLevelId());
        assertFalse(LevelManager.getInstance().isUnlocked(2));

        // Short of gems, the gem shop opens over the dialog; a touch beside it closes it.
        player.addGems(1 - player.getGems());
        OnMap.screen().createDialog(UnlockLevelStage.class, new Vector2(400, 240)).install();
        UnlockLevelStage unlock = OnMap.top(play, UnlockLevelStage.class);
        OnMap.tap(play, GameView.actor(unlock, "unlockLevel"));
        OnMap.top(play, BuyGemsStage.class);
        play.device.tap(5, 5);
        OnMap.top(play, UnlockLevelStage.class);
        assertFalse(LevelManager.getInstance().isUnlocked(2));

        player.addGems(2);
        OnMap.tap(play, GameView.actor(unlock, "unlockLevel"));
        WorldMapStage map = OnMap.top(play, WorldMapStage.class);
        assertTrue(LevelManager.getInstance().isUnlocked(2));
        assertEquals(1, player.getGems());
        assertTrue(GameView.shows(GameView.actor(map, "1-2")).contains("levelUnLock"));
    }
}
