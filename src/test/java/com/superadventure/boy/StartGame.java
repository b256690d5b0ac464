package com.superadventure.boy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.superadventure.boy.device.Device;

/**
 * The start: launches AndroidLauncher under Robolectric, runs frames (-Dframes, default 240, at
 * 60 a second), taps where -Dtaps says ("frame:x:y,frame:x:y", screen pixels of the 800x480
 * screen, y from the top; "frame:x:y:n" holds the finger down for n frames) and prints what the
 * player would see. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Device device = new Device(launcher);
        String[] taps = System.getProperty("taps", "").split(",");
        int next = 0;
        float[] held = null;
        int release = -1;
        int frames = Integer.getInteger("frames", 240);
        Object top = null;
        for (int frame = 0; frame < frames; frame++) {
            if (GameView.topStage() != top) {
                top = GameView.topStage();
                System.out.println("frame " + frame + ": " + (top == null ? "no stage" : top.getClass().getSimpleName()) + " on top");
            }
            while (next < taps.length && !taps[next].isEmpty()
                    && Integer.parseInt(taps[next].split(":")[0]) == frame) {
                String[] tap = taps[next++].split(":");
                System.out.println("tap at frame " + frame + ": " + tap[1] + ", " + tap[2]);
                held = new float[] {Float.parseFloat(tap[1]), Float.parseFloat(tap[2])};
                release = frame + (tap.length > 3 ? Integer.parseInt(tap[3]) : 1);
                device.touchDown(held[0], held[1]);
            }
            if (frame == release) device.touchUp(held[0], held[1]);
            device.frame();
        }
        System.out.println(GameView.describe());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
