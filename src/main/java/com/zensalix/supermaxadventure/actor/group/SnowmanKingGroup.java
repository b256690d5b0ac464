package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.HiddenPipe;

import unnamed.hk;
import unnamed.is;
import unnamed.ko;
import unnamed.ug;

public class SnowmanKingGroup extends Group {
    private HiddenPipe entry;

    public SnowmanKingGroup(String groupTag, ko stage) {
        super(groupTag, stage);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * The entry pipe starts below the floor at y = -128 and is told to move up at once.
     */
    public void showHiddenPipe() {
        hk mapProperties = new hk();
        mapProperties.a("Type", "HiddenPipe");
        mapProperties.a("Range", "7");
        mapProperties.a("Dir", "UP");
        mapProperties.a("Speed", "2");
        mapProperties.a("Texture", "atlas:actor2.pipe");
        ug mapObject = new ug(new is(352, -128), new is(96, 96), mapProperties);
        entry = new HiddenPipe(mapObject);
        stage.addActor(entry);
        entry.requestMove();

        // The second piece uses the same movement settings but is not told to move here.
        mapProperties = new hk();
        mapProperties.a("Type", "HiddenPipe");
        mapProperties.a("Range", "7");
        mapProperties.a("Dir", "UP");
        mapProperties.a("Speed", "2");
        mapProperties.a("Texture", "atlas:actor2.snowground_mask");
        mapObject = new ug(new is(320, 0), new is(160, 96), mapProperties);
        HiddenPipe pipe = new HiddenPipe(mapObject);
        stage.addActor(pipe);
    }
}
