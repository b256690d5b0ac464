package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.ReviveDialog;

import unnamed.NewMaxController;
import unnamed.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class ReviveTest {

    @Test
    public void outOfLivesTheReviveDialogTakes100CoinsHasNoVideoAndSendsAShortPlayerToTheCoinShop() {
        // The last life: the first death spends it, the next one finds none left. The launch
        // reads this save as a returning player's.
        Play.save(".playdbnew", "{\"flagSet\":true,\"life\":1}");
        // 150 coins pay for one 100-coin revive and leave 50, too few for a second.
        SavedCoins.seed(150);
        Play play = Play.firstLaunch();
        play.openWorldMap();
        HUDStage hud = play.playLevel();

        // Max stands still until the level's snail walks into him.
        ReviveDialog dialog = dieWithoutLives(play);
        assertEquals(0, PlayerManager.getInstance().getLife(), 0);
        // With no video loaded, this tap only toasts and leaves the dialog up.
        play.tap(GameView.actor(dialog, "WatchVideo"));
        // The dialog acts on the finger's lift; the toast is posted to the main thread.
        play.frames(1);
        assertEquals("the video is not ready, please try later", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, GameView.topStage());

        play.tap(GameView.actor(dialog, "Use100Coins"));
        // 150 - 100 = 50 coins left after the revive.
        assertEquals(50, PlayerManager.getInstance().getCoins());
        // Gives the dialog time to close and hand the screen back to the HUD.
        play.frames(30);
        assertSame(hud, GameView.topStage());
        assertTrue(NewMaxController.getInstance().isGameRunning());

        dialog = dieWithoutLives(play);
        play.tap(GameView.actor(dialog, "Use100Coins"));
        play.frames(1);
        assertEquals("not enough coins", ShadowToast.getTextOfLatestToast());
        assertTrue(GameView.topStage() instanceof BuyCoinStage);
        // A failed purchase takes no coins.
        assertEquals(50, PlayerManager.getInstance().getCoins());

        // Two fingers tapping beside the shop at once close the shop only.
        play.frames(15);
        play.device.touchDown(0, 400, 20);
        play.device.touchDown(1, 500, 20);
        play.frames(1);
        // The second finger lifts first, so the shop must close once and not pass the other lift
        // on to the dialog below.
        play.device.touchUp(1);
        play.device.touchUp(0);
        play.frames(15);
        assertSame(dialog, GameView.topStage());
    }

    private static ReviveDialog dieWithoutLives(Play play) {
        play.until("revive dialog", 2000, () -> GameView.topStage() instanceof ReviveDialog);
        // The dialog zooms in over 0.2 s.
        play.frames(15);
        return (ReviveDialog) GameView.topStage();
    }
}
