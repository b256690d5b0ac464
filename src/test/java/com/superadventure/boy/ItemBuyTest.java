/*
 * Seeds 150 saved coins, opens a level as a returning player and buys from the HUD's item dialogs.
 * The first purchase takes 100 coins for a burger and closes back to the HUD. With the 50 coins
 * left, the same button sends the player to the coin shop, and neither the coins nor the cola
 * count change.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.HUDStage;

import unnamed.ItemBuyDialog;
import unnamed.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class ItemBuyTest {

    @Test
    public void hudItemBuyDialogTakesCoinsForTheItemAndSendsAShortPlayerToTheCoinShop() {
        SavedCoins.seed(150);
        Play play = Play.returningPlayer();
        play.openWorldMap();
        HUDStage hud = play.playLevel();
        PlayerManager player = PlayerManager.getInstance();

        ItemBuyDialog dialog = openBuyDialog(play, hud, "burgerItem");
        play.tap(GameView.actor(dialog, "buyCoins100"));
        // 150 − 100 = 50.
        assertEquals(50, player.getCoins());
        assertEquals(1, player.getItemCount("burger"));
        assertSame(hud, GameView.topStage());

        dialog = openBuyDialog(play, hud, "coleItem");
        play.tap(GameView.actor(dialog, "buyCoins100"));
        // The shortfall opens BuyCoinStage instead of the purchase.
        assertTrue(GameView.topStage() instanceof BuyCoinStage);
        assertEquals(50, player.getCoins());
        assertEquals(0, player.getItemCount("cola"));
    }

    private static ItemBuyDialog openBuyDialog(Play play, HUDStage hud, String item) {
        play.tap(GameView.actor(hud, item));
        // The dialog must be the top stage before it is cast and returned.
        assertTrue(GameView.topStage() instanceof ItemBuyDialog);
        return (ItemBuyDialog) GameView.topStage();
    }
}
