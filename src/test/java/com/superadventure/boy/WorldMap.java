package com.superadventure.boy;

import com.zensalix.supermaxadventure.stage.HUDStage;

import unnamed.WorldMapStage;

/** The way in from the title screen: the world map, and level 1 from its node's play button. */
class WorldMap {

    /** Taps the title screen once it takes taps; waits until the world map's curtain has gone. */
    static WorldMapStage open(Play play) {
        play.frames(150);
        play.device.tap(400, 240);
        play.until("world map", 60, () -> GameView.topStage() instanceof WorldMapStage);
        WorldMapStage map = (WorldMapStage) GameView.topStage();
        play.until("map curtain gone", 120, () -> GameView.actor(map, "upmask") == null);
        return map;
    }

    /** Selects the level1 node, taps its play button and waits for the level's curtain to go. */
    static HUDStage openLevel1(Play play) {
        WorldMapStage map = open(play);
        play.tap(GameView.actor(map, "1-1"));
        play.tap(GameView.actor(map, "play button"));
        play.until("level 1 HUD", 60, () -> GameView.topStage() instanceof HUDStage);
        HUDStage hud = (HUDStage) GameView.topStage();
        play.until("level curtain gone", 120, () -> GameView.actor(hud, "upmask") == null);
        return hud;
    }
}
