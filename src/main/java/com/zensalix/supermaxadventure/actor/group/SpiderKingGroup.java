/*
 * Opens a way out after a boss stage. addPipeSensor adds a pipe sensor, whose mapPath names the
 * level_boss_chest map, and a pipe symbol tied to that sensor. Both go straight to the stage
 * rather than into this group's actor list, and each call adds another pair.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import unnamed.MapObject2;

public class SpiderKingGroup extends Group {

    public SpiderKingGroup(String groupTag, Stage stage) {
        super(groupTag, stage);
    }

    public void addPipeSensor() {
        MapProperties mapProperties = new MapProperties();
        mapProperties.put("Dir", "RIGHT");
        mapProperties.put("PosTag", "p1");
        mapProperties.put("To", "p1");
        mapProperties.put("Type", "PipeSensor");
        mapProperties.put("mapPath", "map/world2/level_boss_chest.tmx");
        // The keys and Type follow the same layout as the exit sensor in CactusKingGroup; only
        // mapPath and the two vectors differ.
        mapProperties.put("Guide", "True");
        MapObject2 mapObject = new MapObject2(new Vector2(765, 230), new Vector2(26, 80), mapProperties);
        PipeSensor pipeSensor = new PipeSensor(mapObject);
        stage.addActor(pipeSensor);

        Array<TextureRegion> keyFrames = new Array<TextureRegion>();
        keyFrames.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));

        // With a single key frame, the frame duration has no visible effect.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.01f, keyFrames);
        PipeSymbol pipeSymbol = new PipeSymbol(pipeSensor, animation);
        stage.addActor(pipeSymbol);
    }
    
}
