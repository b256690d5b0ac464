package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.eh;
import unnamed.eu;
import unnamed.hk;
import unnamed.is;
import unnamed.ko;
import unnamed.ly;
import unnamed.ug;

/**
 * Adds only the exit sensor and its symbol, with no lift, unlike CactusKingGroup.
 */
public class SpiderKingGroup extends Group {

    public SpiderKingGroup(String groupTag, ko stage) {
        super(groupTag, stage);
    }

    /**
     * The sensor leads to the world 2 chest level at position tag p1, entered moving right.
     */
    public void addPipeSensor() {
        hk mapProperties = new hk();
        mapProperties.a("Dir", "RIGHT");
        mapProperties.a("PosTag", "p1");
        mapProperties.a("To", "p1");
        mapProperties.a("Type", "PipeSensor");
        mapProperties.a("mapPath", "map/world2/level_boss_chest.tmx");
        mapProperties.a("Guide", "True");
        // The sensor is 26 wide and sits at x = 765, y = 230.
        ug mapObject = new ug(new is(765, 230), new is(26, 80), mapProperties);
        PipeSensor pipeSensor = new PipeSensor(mapObject);
        stage.addActor(pipeSensor);

        ly<eu> keyFrames = new ly<eu>();
        keyFrames.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));

        eh animation = new eh(0.01f, keyFrames);
        PipeSymbol pipeSymbol = new PipeSymbol(pipeSensor, animation);
        stage.addActor(pipeSymbol);
    }
    
}
