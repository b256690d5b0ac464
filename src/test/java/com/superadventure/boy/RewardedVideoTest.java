/*
 * Drives the free-coin video button in the buy-coins dialog twice. With no ad ready, the tap must
 * only show the not-ready toast and leave coins at 0. After DuVideoAd is told a test ad is ready,
 * the same tap must grant 20 coins, show the congratulation toast and leave the shop on top.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.duapps.ad.video.DuVideoAd;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;

import unnamed.PlayerManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void freeCoinVideoSaysNotReadyThenPlaysThroughAndGivesItsCoins() {
        Play play = Play.returningPlayer();
        WorldMapStage map = play.openWorldMap();
        play.tap(GameView.actor(map, "buyCoin"));
        play.until("buy-coins dialog", 30, () -> GameView.topStage() instanceof BuyCoinStage);
        // Fifteen frames let the dialog's opening settle before its buttons are looked up and
        // tapped.
        play.frames(15);
        BuyCoinStage shop = (BuyCoinStage) GameView.topStage();

        play.tap(GameView.actor(shop, "videoBtn"));
        assertEquals("Video is not ready,pls try later", ShadowToast.getTextOfLatestToast());
        // Zero after the refused tap is the baseline that the 20 below is measured from.
        assertEquals(0, PlayerManager.getInstance().getCoins());

        DuVideoAd.setTestAdReady(true);
        play.tap(GameView.actor(shop, "videoBtn"));
        assertEquals(20, PlayerManager.getInstance().getCoins());
        assertEquals("congratulations, you get coins", ShadowToast.getTextOfLatestToast());
        assertTrue(GameView.topStage() instanceof BuyCoinStage);
    }
}
