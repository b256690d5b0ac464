/*
 * Drives the buy-life and life-timer dialogs over the world map through a Play session. Each
 * dialog is installed straight from the game screen at the screen centre, and taps go through Play
 * and its Device. Life and coins are read from the PlayerManager singleton before and after each
 * step.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.BuyLifeStage;
import com.zensalix.supermaxadventure.stage.LifeTimerStage;

import unnamed.PlayerManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class LifeDialogsTest {

    @Test
    public void buyLifeTradesFiftyCoinsForALifeAndTheTimerClosesOnATouch() {
        Play play = Play.onWorldMap();
        PlayerManager player = PlayerManager.getInstance();
        // The starting life is kept so each later check is relative to whatever the save gave.
        float life = player.getLife();

        // Short of coins, the coin shop opens over the dialog; a touch beside it closes it.
        player.addCoins(49 - player.getCoins());
        // With only 49 coins, tapping buy must open the coin shop on top instead of granting a
        // life.
        GameView.gameScreen().createDialog(BuyLifeStage.class, new Vector2(400, 240)).install();
        BuyLifeStage buyLife = play.top(BuyLifeStage.class);
        play.tap(GameView.actor(buyLife, "buyLife"));
        play.top(BuyCoinStage.class);
        play.device.tap(5, 5);
        play.top(BuyLifeStage.class);
        assertEquals(life, player.getLife(), 0);

        // One more coin makes exactly fifty. The next tap buys the life, closes the dialog and
        // leaves the balance at 0.
        player.addCoins(1);
        play.tap(GameView.actor(buyLife, "buyLife"));
        play.top(WorldMapStage.class);
        assertEquals(life + 1, player.getLife(), 0);
        assertEquals(0, player.getCoins());

        GameView.gameScreen().createDialog(LifeTimerStage.class, new Vector2(400, 240)).install();
        play.top(LifeTimerStage.class);
        // The timer dialog closes on a touch at its own centre, the point it was created at.
        play.device.tap(400, 240);
        play.top(WorldMapStage.class);
    }
}
