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
        Play play = OnMap.start();
        WorldMapStage map = (WorldMapStage) GameView.topStage();

        OnMap.screen().createStage(ShopStage.class).install();
        OnMap.tap(play, OnMap.showing(OnMap.top(play, ShopStage.class), "toHome"));
        assertSame(map, OnMap.top(play, WorldMapStage.class));

        OnMap.screen().createStage(ShopStage.class).install();
        OnMap.tap(play, OnMap.showing(OnMap.top(play, ShopStage.class), "toMap"));
        assertNotSame(map, OnMap.top(play, WorldMapStage.class));
    }
}
