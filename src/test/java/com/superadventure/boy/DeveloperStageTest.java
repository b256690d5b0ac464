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
        Play play = OnMap.start();
        WorldMapStage map = (WorldMapStage) GameView.topStage();
        OnMap.screen().createStage(DeveloperStage.class).install();
        OnMap.top(play, DeveloperStage.class);
        play.frames(10);

        OnMap.tap(play, GameView.actor(map, "buyCoin"));
        OnMap.top(play, BuyCoinStage.class);
        assertTrue(GameView.stages().contains(GameView.stage(DeveloperStage.class)));
    }
}
