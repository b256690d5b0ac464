/*
 * Drives the coin and gem shops opened from the world map. A tap with no queued purchase must
 * grant nothing, while a tap after IabHelper.queueTestPurchase grants that product once. Grants
 * are checked both on PlayerManager and in the preferences the game saves to. The toast text shows
 * which path ran.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import unnamed.IabHelper;
import unnamed.PlayerManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void coinsAndGemsAreGrantedOnlyForAPaidPurchaseAndTheButtonStopsWaiting() {
        Play play = Play.returningPlayer();
        WorldMapStage map = play.openWorldMap();
        PlayerManager player = PlayerManager.getInstance();

        StackStage shop = open(play, map, "buyCoin", BuyCoinStage.class);
        Actor buy500 = GameView.actor(shop, "buy500");
        play.tap(buy500);
        // Nothing is queued on this first tap, so the purchase is unpaid. No coins and no toast,
        // and the spinning flag must be cleared.
        assertEquals("unpaid: nothing granted", 0, player.getCoins());
        assertFalse("the button stops waiting", ReflectionHelpers.<Boolean>getField(buy500, "spinning"));
        assertNull(ShadowToast.getTextOfLatestToast());

        IabHelper.queueTestPurchase("coin500");
        play.tap(buy500);
        assertEquals(500, player.getCoins());
        assertEquals("saved", 500, prefs().getInt("coins", -1));
        assertEquals("Thank you , purchase successful ", ShadowToast.getTextOfLatestToast());
        // A third tap with nothing queued still leaves 500, so the queued purchase was used up by
        // its one grant.
        play.tap(buy500);
        assertEquals("the purchase was consumed", 500, player.getCoins());

        play.tap(GameView.actor(shop, "shadow")); // a tap on no button closes the shop
        // Compared by identity: the same map stage must come back on top.
        play.until("the coin shop closed", 60, () -> GameView.topStage() == map);
        StackStage gems = open(play, map, "buyGems", BuyGemsStage.class);
        IabHelper.queueTestPurchase("gem10");
        play.tap(GameView.actor(gems, "gem_10"));
        assertEquals(10, player.getGems());
        assertEquals(10, prefs().getInt("gems", -1));
    }

    private static StackStage open(Play play, WorldMapStage map, String button, Class<? extends StackStage> dialog) {
        play.tap(GameView.actor(map, button));
        play.until(button + " opens its shop", 60, () -> dialog.isInstance(GameView.topStage()));
        // The 15 frames give the dialog's opening time to finish before its buttons are tapped.
        play.frames(15);
        return GameView.topStage();
    }

    private static android.content.SharedPreferences prefs() {
        // The game's preferences file is read directly, and -1 as the default means the key was
        // never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences(".dame_gata", Context.MODE_PRIVATE);
    }
}
