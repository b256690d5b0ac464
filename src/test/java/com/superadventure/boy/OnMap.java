package com.superadventure.boy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zensalix.supermaxadventure.stage.StackStage;

import unnamed.GameScreen;
import unnamed.WorldMapStage;

/** A returning player's game, on the world map, for opening the stages no menu leads to. */
public class OnMap {

    public static Play start() {
        Play play = Play.returningPlayer();
        play.frames(150);
        play.device.tap(400, 240);
        play.until("the world map", 300, () -> GameView.topStage() instanceof WorldMapStage);
        play.until("the world's banner gone", 600, () -> GameView.actor(GameView.topStage(), "back") == null);
        return play;
    }

    public static GameScreen screen() {
        return (GameScreen) GameView.screen();
    }

    /** Frames until a stage of the type is on top (a dialog's zoom takes 0.2 s). */
    public static <T extends StackStage> T top(Play play, Class<T> type) {
        play.until(type.getSimpleName() + " on top", 60, () -> type.isInstance(GameView.topStage()));
        return type.cast(GameView.topStage());
    }

    /**
     * Taps the centre of an actor. Dialogs set their viewport after the Stage constructor, so its
     * screen size stays 0 and they unproject touches with their camera; so does this.
     */
    public static void tap(Play play, Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Vector3 point = actor.getStage().getCamera().project(new Vector3(centre.x, centre.y, 0));
        play.device.tap(point.x, Gdx.graphics.getHeight() - 1 - point.y);
    }

    /** The visible image on the stage that shows the named region. */
    public static Actor showing(Stage stage, String region) {
        for (Actor actor : GameView.actors(stage)) {
            if (actor instanceof Image && actor.isVisible() && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name)) {
                return actor;
            }
        }
        throw new AssertionError("no image of " + region + "\n" + GameView.describe());
    }
}
