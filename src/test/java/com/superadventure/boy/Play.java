package com.superadventure.boy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.superadventure.boy.device.Device;

import unnamed.LevelManager;
import unnamed.LevelMap;
import unnamed.MapConfig;
import unnamed.NewMaxController;
import unnamed.PlayerManager;
import unnamed.PreferenceStore;
import unnamed.SessionTracker;
import unnamed.SettingsStore;
import unnamed.SoundManager;
import unnamed.WorldMapStage;

/** A game started from AndroidLauncher on the device stand-in, played from a test. */
public class Play {

    public final ActivityController<AndroidLauncher> launcher;
    public final Device device;

    private Play() {
        // setup() runs create, start and resume, so the game is running when the constructor
        // returns.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        device = new Device(launcher.get());
    }

    /** A first launch: nothing saved. */
    public static Play firstLaunch() {
        return new Play();
    }

    /** A player who has been here before: the save file says the tutorial is done. */
    public static Play returningPlayer() {
        // flagSet true marks the tutorial done; life 3 starts the player with three lives.
        save(".playdbnew", "{\"flagSet\":true,\"life\":3}");
        return new Play();
    }

    /** Writes one of the game's local save files, as an earlier run would have left it. */
    public static void save(String name, String content) {
        // Must be written before the Play is built for the launch to read it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game as a new process would find it: quit, and AndroidLauncher starts again. */
    public Play relaunch() {
        quit();
        return new Play();
    }

    /** The activity goes away (the game saves when it pauses) and so does the process: the game's
     *  singletons are dropped. */
    public void quit() {
        // Pause comes first so the game saves as it does on a real exit.
        launcher.pause().stop().destroy();
        for (Class<?> c : new Class<?>[] {PlayerManager.class, LevelManager.class, LevelMap.class, MapConfig.class,
                SettingsStore.class, SoundManager.class, SessionTracker.class, NewMaxController.class, PreferenceStore.class}) {
            // Clearing each singleton's instance makes the next Play build fresh ones from the
            // saved files, as a new process would.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // maxLevel is static state outside the instances, so it is reset to -1 here too.
        ReflectionHelpers.setStaticField(LevelManager.class, "maxLevel", -1);
    }

    /** A returning player on the world map. */
    public static Play onWorldMap() {
        Play play = returningPlayer();
        play.openWorldMap();
        return play;
    }

    /** Waits out the title screen's loading time and taps it; the world map opens (its curtain gone). */
    public WorldMapStage openWorldMap() {
        // 150 frames cover the title's loading time before it takes a tap.
        frames(150);
        device.tap(Device.WIDTH / 2, Device.HEIGHT / 2);
        WorldMapStage map = top(WorldMapStage.class);
        curtainGone();
        return map;
    }

    /** A returning player opens the world map's current level (as the save has it): Max is at play. */
    public static Play openLevel() {
        Play play = onWorldMap();
        play.playLevel();
        // The HUD on top is not enough: the level stage must exist, the game run and the stage not
        // be stopped.
        play.until("level shown", 600, () -> GameView.stage(NewLevelStage.class) != null
                && NewMaxController.getInstance().isGameRunning() && !GameView.stage(NewLevelStage.class).isStop());
        return play;
    }

    /** Taps the play button over the world map's current level; the level opens, its curtain gone. */
    public HUDStage playLevel() {
        tap(GameView.actor(GameView.stage(WorldMapStage.class), "play button"));
        until("the level", 300, () -> GameView.topStage() instanceof HUDStage);
        curtainGone();
        return (HUDStage) GameView.topStage();
    }

    /** The curtain over a stage that opens (the world's or the level's name) takes the taps until it lifts. */
    private void curtainGone() {
        // Both curtain actors must be gone; until then taps land on the curtain, not the stage.
        until("the curtain lifts", 600, () -> GameView.actor(GameView.topStage(), "back") == null
                && GameView.actor(GameView.topStage(), "upmask") == null);
    }

    /** Frames until a stage of the type is on top (a dialog zooms in for 0.2 s). */
    public <T extends Stage> T top(Class<T> type) {
        // 60 frames leave ample room for a 0.2 s zoom.
        until(type.getSimpleName() + " on top", 60, () -> type.isInstance(GameView.topStage()));
        return type.cast(GameView.topStage());
    }

    public void frames(int count) {
        device.frames(count);
    }

    /** Runs frames until the condition holds; fails after the given number of frames. */
    public void until(String what, int maxFrames, BooleanSupplier condition) {
        for (int i = 0; i < maxFrames; i++) {
            // The condition is checked before each frame, so one already true costs no frames.
            if (condition.getAsBoolean()) return;
            device.frame();
        }
        // One last check after the final frame, so all maxFrames frames really get their chance.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not within " + maxFrames + " frames: " + what + "\n" + GameView.describe());
        }
    }

    /** Taps the centre of an actor, as a finger on the screen. */
    public void tap(Actor actor) {
        Vector2 point = GameView.screenPoint(actor);
        device.tap(point.x, point.y);
    }
}
