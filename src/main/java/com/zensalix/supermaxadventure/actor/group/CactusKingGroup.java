package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.BrickGenerator;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.actor.Lift;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.actor.SkullGenerator;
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
 * Each group owns the actors added to it, and its subclasses add level-specific actors straight to
 * the stage.
 */
public class CactusKingGroup extends Group {


    public CactusKingGroup(String groupTag, ko stage) {
        super(groupTag, stage);
    }

    /**
     * Skull generators fire only when they report they can, while brick generators fire on every
     * call.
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

    /**
     * Adds a pipe exit, its guide symbol and a lift directly to the stage, not to this group, so
     * removeAllActors does not remove them.
     */
    public void generateExit() {
        hk mapProperties = new hk();
        mapProperties.a("Dir", "RIGHT");
        mapProperties.a("PosTag", "p1");
        mapProperties.a("To", "p1");
        mapProperties.a("Type", "PipeSensor");
        mapProperties.a("mapPath", "map/world3/level_chest.tmx");
        mapProperties.a("Guide", "True");
        ug mapObject = new ug(new is(765, 410), new is(16, 80), mapProperties);
        PipeSensor pipeSensor = new PipeSensor(mapObject);
        stage.addActor(pipeSensor);


        // The symbol animation has a single key frame, so the 0.01 frame duration has no visible
        // effect.
        ly<eu> keyFrames = new ly<eu>();
        keyFrames.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));

        eh animation = new eh(0.01f, keyFrames);
        PipeSymbol pipeSymbol = new PipeSymbol(pipeSensor, animation);
        stage.addActor(pipeSymbol);

        // Range, direction and speed are passed as strings, in the same form as map object
        // properties.
        hk properties = new hk();
        properties.a("Type", "Lift");
        properties.a("Range", "7");
        properties.a("Dir", "U_D");
        properties.a("Speed", "3");

        mapObject = new ug(new is(576, 480), new is(64, 16), properties);
        Lift lift = new Lift(mapObject);
        stage.addActor(lift);
    }
}
