/*
 * Checks that leaving the reward dialog by confirm and by close each grants the prize the dialog
 * shows, and nothing else. For each button it installs a fresh RewardStage over the world map and
 * reads which reward image is shown. It then snapshots coins, gems, balls and burgers, taps the
 * button and waits for the map. Last, it checks each difference against what that prize is worth.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.RewardStage;

import unnamed.PlayerManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class RewardStageTest {

    @Test
    public void theRewardShownIsGivenOnConfirmOrClose() {
        Play play = Play.onWorldMap();
        for (String button : new String[] {"confirm", "close"}) {
            GameView.gameScreen().createDialog(RewardStage.class, new Vector2(400, 240)).install();
            RewardStage reward = play.top(RewardStage.class);
            String prize = null;
            for (Actor actor : GameView.actors(reward)) {
                String shows = GameView.shows(actor).trim();
                // The match runs on the whole trimmed description, so text around the name would
                // not count. If nothing matches, prize stays null and every expected gain below is
                // 0.
                if (shows.matches("reward(Coin|Gem|Ball|Burge)")) prize = shows;
            }
            int[] before = holdings();
            play.tap(GameView.actor(reward, button));
            // The map must be back on top before the second snapshot, so the gain is measured
            // after the dialog is gone.
            play.top(WorldMapStage.class);
            int[] after = holdings();
            // coins, gems, balls, burgers
            int[] gained = {after[0] - before[0], after[1] - before[1], after[2] - before[2], after[3] - before[3]};
            String[] prizes = {"rewardCoin", "rewardGem", "rewardBall", "rewardBurge"};
            // Each amount shares its index with prizes and with holdings. For example, "rewardGem"
            // expects gains of {0, 2, 0, 0}, and "rewardCoin" expects {50, 0, 0, 0}.
            int[] amounts = {50, 2, 1, 1};
            for (int i = 0; i < 4; i++) {
                assertEquals(prize + " by " + button, prizes[i].equals(prize) ? amounts[i] : 0, gained[i]);
            }
        }
    }

    /**
     * The fixed order is coins, gems, balls, burgers, and the gained and amounts arrays index into
     * it.
     */
    private static int[] holdings() {
        PlayerManager player = PlayerManager.getInstance();
        return new int[] {player.getCoins(), player.getGems(), player.getItemCount("ball"), player.getItemCount("burger")};
    }
}
