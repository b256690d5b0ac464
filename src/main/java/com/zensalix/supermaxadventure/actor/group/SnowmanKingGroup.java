/*
 * Reveals a hidden pipe for a boss stage: showHiddenPipe adds two HiddenPipe actors to the stage,
 * the pipe itself and a second one with the snowground_mask texture, and only the pipe is started
 * moving.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.HiddenPipe;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import unnamed.MapObject2;

public class SnowmanKingGroup extends Group {
    /**
     * The pipe actor from the last showHiddenPipe call; it is null until then.
     */
    private HiddenPipe entry;

    public SnowmanKingGroup(String groupTag, Stage stage) {
        super(groupTag, stage);
    }

    /**
     * Adds nothing to the inherited act behavior.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void showHiddenPipe() {
        MapProperties mapProperties = new MapProperties();
        mapProperties.put("Type", "HiddenPipe");
        mapProperties.put("Range", "7");
        mapProperties.put("Dir", "UP");
        mapProperties.put("Speed", "2");
        mapProperties.put("Texture", "atlas:actor2.pipe");
        MapObject2 mapObject = new MapObject2(new Vector2(352, -128), new Vector2(96, 96), mapProperties);
        entry = new HiddenPipe(mapObject);
        stage.addActor(entry);
        entry.requestMove();

        mapProperties = new MapProperties();
        mapProperties.put("Type", "HiddenPipe");
        mapProperties.put("Range", "7");
        mapProperties.put("Dir", "UP");
        mapProperties.put("Speed", "2");
        mapProperties.put("Texture", "atlas:actor2.snowground_mask");
        mapObject = new MapObject2(new Vector2(320, 0), new Vector2(160, 96), mapProperties);
        HiddenPipe pipe = new HiddenPipe(mapObject);
        // Added after the pipe, so the stage draws this actor on top of it.
        stage.addActor(pipe);
    }
}
