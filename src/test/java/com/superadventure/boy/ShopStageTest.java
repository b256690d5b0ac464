/*
 * Checks the shop's two exits over the world map. The home button must bring back the same map
 * instance, while the map button must put up a different WorldMapStage.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zensalix.supermaxadventure.stage.ShopStage;

import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class ShopStageTest {

    @Test
    public void shopHomeButtonGoesBackAndMapButtonOpensTheMap() {
        Play play = Play.onWorldMap();
        WorldMapStage map = (WorldMapStage) GameView.topStage();

        GameView.gameScreen().createStage(ShopStage.class).install();
        play.tap(GameView.showing(play.top(ShopStage.class), "toHome"));
        assertSame(map, play.top(WorldMapStage.class));

        // A new shop is installed for the second case, because the first one was left through
        // toHome.
        GameView.gameScreen().createStage(ShopStage.class).install();
        play.tap(GameView.showing(play.top(ShopStage.class), "toMap"));
        assertNotSame(map, play.top(WorldMapStage.class));
    }
}
