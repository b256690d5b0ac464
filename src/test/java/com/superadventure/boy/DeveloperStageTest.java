/*
 * Puts a DeveloperStage over the world map and runs ten frames. It then taps the map's buyCoin
 * button, expecting the coin shop on top with the developer stage still in the current screen's
 * stage list.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.DeveloperStage;

import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class DeveloperStageTest {

    @Test
    public void developerOverlayDrawsOverTheMapAndPassesTouchesToIt() {
        Play play = Play.onWorldMap();
        WorldMapStage map = (WorldMapStage) GameView.topStage();
        GameView.gameScreen().createStage(DeveloperStage.class).install();
        play.top(DeveloperStage.class);
        play.frames(10);

        play.tap(GameView.actor(map, "buyCoin"));
        play.top(BuyCoinStage.class);
        // contains searches the stage list that GameView copies from the current screen.
        assertTrue(GameView.stages().contains(GameView.stage(DeveloperStage.class)));
    }
}
