package com.superadventure.boy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.superadventure.boy.device.Device;

/**
 * The start: launches AndroidLauncher under Robolectric, runs frames (-Dframes, default 240, at
 * 60 a second), taps where -Dtaps says ("frame:x:y,frame:x:y", screen pixels of the 800x480
 * screen, y from the top) and prints what the player would see. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Device device = new Device(launcher);
        String[] taps = System.getProperty("taps", "").split(",");
        int next = 0;
        int frames = Integer.getInteger("frames", 240);
        for (int frame = 0; frame < frames; frame++) {
            while (next < taps.length && !taps[next].isEmpty()
                    && Integer.parseInt(taps[next].split(":")[0]) == frame) {
                String[] tap = taps[next++].split(":");
                System.out.println("tap at frame " + frame + ": " + tap[1] + ", " + tap[2]);
                device.touchDown(Float.parseFloat(tap[1]), Float.parseFloat(tap[2]));
                device.frame();
                device.touchUp(Float.parseFloat(tap[1]), Float.parseFloat(tap[2]));
            }
            device.frame();
        }
        System.out.println(GameView.describe());
    }
}
