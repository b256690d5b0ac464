package com.superadventure.boy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches AndroidLauncher under Robolectric, runs frames (-Dframes, default 240, at
 * 60 a second), taps where -Dtaps says ("frame:x:y,frame:x:y", screen pixels of the 800x480
 * screen, y from the top; "frame:x:y:n" holds the finger down for n frames; each tap is a finger
 * of its own, Android's pointer ids 0 to 31 in turn, so holds can overlap) and prints what the
 * player would see. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        Play play = Play.firstLaunch();
        String[] taps = System.getProperty("taps", "").split(",");
        // This holds the frame at which each tap's finger lifts, by tap index.
        int[] release = new int[taps.length];
        int next = 0;
        int frames = Integer.getInteger("frames", 240);
        Object top = null;
        for (int frame = 0; frame < frames; frame++) {
            // The top stage is printed only when it changes, not on every frame.
            if (GameView.topStage() != top) {
                top = GameView.topStage();
                System.out.println("frame " + frame + ": " + (top == null ? "no stage" : top.getClass().getSimpleName()) + " on top");
            }
            // Lifts run before new touches, so a pointer id reused after 32 taps is up before it
            // goes down again.
            for (int i = 0; i < next; i++) {
                if (release[i] == frame) play.device.touchUp(i % 32);
            }
            // Taps must be listed in frame order: only the next one is checked, and one earlier
            // than the current frame blocks all after it. An empty -Dtaps splits to one empty
            // string, which isEmpty stops.
            while (next < taps.length && !taps[next].isEmpty()
                    && Integer.parseInt(taps[next].split(":")[0]) == frame) {
                String[] tap = taps[next].split(":");
                System.out.println("tap at frame " + frame + ": " + tap[1] + ", " + tap[2]);
                // Without a count, the finger lifts the next frame: a tap at frame 10 is released
                // at 11.
                release[next] = frame + (tap.length > 3 ? Integer.parseInt(tap[3]) : 1);
                play.device.touchDown(next++ % 32, Float.parseFloat(tap[1]), Float.parseFloat(tap[2]));
            }
            play.device.frame();
        }
        System.out.println(GameView.describe());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
