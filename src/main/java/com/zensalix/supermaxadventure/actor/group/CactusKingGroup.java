/*
 * Drives boss-stage events for a group of actors. shakeFloor walks the group's own actor list and
 * fires its skull and brick generators. generateExit builds new actors from hand-written map
 * properties and adds them straight to the stage, so they are not entries in this group's list and
 * removeAllActors leaves them in place. Each call of generateExit adds a fresh set of actors.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.BrickGenerator;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.actor.Lift;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.actor.SkullGenerator;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import unnamed.MapObject2;

public class CactusKingGroup extends Group {


    public CactusKingGroup(String groupTag, Stage stage) {
        super(groupTag, stage);
    }

    /**
     * Skull generators fire only when canGenerateSkull allows it, and brick generators fire on
     * every call; any other actor in the group is skipped.
     */
    public void shakeFloor() {
        for (GameActor actor : this.actors) {
            if (actor instanceof SkullGenerator) {
                SkullGenerator skullGenerator = (SkullGenerator)actor;
                if (skullGenerator.canGenerateSkull()) {
                    skullGenerator.generateSkull();
                }
            } else if (actor instanceof BrickGenerator) {
                ((BrickGenerator)actor).generateBrick();
            }
        }
    }

    public void generateExit() {
        // The Type value matches the class that is built from these properties below.
        MapProperties mapProperties = new MapProperties();
        mapProperties.put("Dir", "RIGHT");
        mapProperties.put("PosTag", "p1");
        mapProperties.put("To", "p1");
        mapProperties.put("Type", "PipeSensor");
        mapProperties.put("mapPath", "map/world3/level_chest.tmx");
        mapProperties.put("Guide", "True");
        MapObject2 mapObject = new MapObject2(new Vector2(765, 410), new Vector2(16, 80), mapProperties);
        PipeSensor pipeSensor = new PipeSensor(mapObject);
        stage.addActor(pipeSensor);


        Array<TextureRegion> keyFrames = new Array<TextureRegion>();
        keyFrames.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));

        // The animation has one key frame, so the symbol region is shown whatever the frame
        // duration.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.01f, keyFrames);
        // The symbol is tied to the sensor built just above.
        PipeSymbol pipeSymbol = new PipeSymbol(pipeSensor, animation);
        stage.addActor(pipeSymbol);

        MapProperties properties = new MapProperties();
        properties.put("Type", "Lift");
        properties.put("Range", "7");
        properties.put("Dir", "U_D");
        properties.put("Speed", "3");

        mapObject = new MapObject2(new Vector2(576, 480), new Vector2(64, 16), properties);
        Lift lift = new Lift(mapObject);
        stage.addActor(lift);
    }
}
