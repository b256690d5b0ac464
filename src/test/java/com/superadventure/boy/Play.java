package com.superadventure.boy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.superadventure.boy.device.Device;

/** A game started from AndroidLauncher on the device stand-in, played from a test. */
public class Play {

    public final ActivityController<AndroidLauncher> launcher;
    public final Device device;

    private Play() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        device = new Device(launcher.get());
    }

    /** A first launch: nothing saved. */
    public static Play firstLaunch() {
        return new Play();
    }

    /** A player who has been here before: the save file says the tutorial is done. */
    public static Play returningPlayer() {
        save(".playdbnew", "{\"flagSet\":true,\"life\":3}");
        return new Play();
    }

    /** Writes one of the game's local save files, as an earlier run would have left it. */
    public static void save(String name, String content) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void frames(int count) {
        device.frames(count);
    }

    /** Runs frames until the condition holds; fails after the given number of frames. */
    public void until(String what, int maxFrames, BooleanSupplier condition) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) return;
            device.frame();
        }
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
