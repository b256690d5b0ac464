/*
 * Checks the music and sound switches of the settings dialog end to end. From the world map it
 * turns both switches off and closes the dialog, then checks that music stops and that a played
 * sound never reaches the sound pool. After a relaunch, both must stay off and each switch's
 * parent must hold two children. Turning music back on must restart it. Helpers find actors by the
 * texture region they show, and they read playback through SoundManager's music field and the
 * Android sound pool's record of plays, both by reflection.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.SettingStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import unnamed.SoundManager;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void musicAndSoundSwitchesTakeEffectAndAreKeptAcrossARestart() {
        Play play = Play.returningPlayer();
        WorldMapStage map = play.openWorldMap();
        assertTrue("the map's music plays", musicPlays());

        StackStage settings = openSettings(play, map);
        play.tap(image(settings, "musicOn"));
        play.tap(image(settings, "soundOn"));
        close(play, settings);
        assertFalse("music switched off", musicPlays());
        // The count is taken after both switches are off, so the playSound call below must leave
        // it unchanged.
        int played = soundsPlayed();
        SoundManager.getInstance().playSound("audio/coin.wav");
        assertEquals("sound effects switched off", played, soundsPlayed());

        play = play.relaunch();
        map = play.openWorldMap();
        assertFalse("music stays off", musicPlays());
        SoundManager.getInstance().playSound("audio/coin.wav");
        // Expecting 0 means the relaunched game's pool has recorded no play at all, including the
        // one just requested.
        assertEquals("sound effects stay off", 0, soundsPlayed());
        settings = openSettings(play, map);
        // The test reads the off state only through this count: the switch image's parent holds
        // two children.
        assertEquals("both switches show off", 2, image(settings, "musicOn").getParent().getChildren().size);
        assertEquals(2, image(settings, "soundOn").getParent().getChildren().size);

        play.tap(image(settings, "musicOn"));
        close(play, settings);
        assertTrue("music back on", musicPlays());
    }

    private static StackStage openSettings(Play play, WorldMapStage map) {
        play.tap(GameView.actor(map, "setting"));
        play.until("the settings", 60, () -> GameView.topStage() instanceof SettingStage);
        // Returned as StackStage; the until above has already shown it is a SettingStage.
        return GameView.topStage();
    }

    private static void close(Play play, StackStage settings) {
        play.tap(image(settings, "setting_close"));
        play.until("the settings closed", 60, () -> GameView.topStage() instanceof WorldMapStage);
    }

    /** The image on the stage that shows the given region. */
    private static Actor image(StackStage stage, String region) {
        for (Actor actor : GameView.actors(stage)) {
            // The search requires a space before the region name, so the name must begin a word in
            // the description rather than end a longer one.
            if (GameView.shows(actor).contains(" " + region)) return actor;
        }
        throw new AssertionError("nothing shows " + region);
    }

    private static boolean musicPlays() {
        // A null music field, before any music is loaded, counts as not playing.
        Music music = ReflectionHelpers.getField(SoundManager.getInstance(), "music");
        return music != null && music.isPlaying();
    }

    private static int soundsPlayed() {
        Object pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        // Reads the Robolectric shadow of the Android SoundPool behind Gdx.audio. Its playedSounds
        // list grows with each play that reaches the pool.
        return ReflectionHelpers.<List<?>>getField(Shadow.extract(pool), "playedSounds").size();
    }
}
