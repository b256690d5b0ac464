package com.superadventure.boy;

import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.stage.HUDStage;

/** The level's HUD controls worked by fingers on the screen: the left/right pad, jump and fire. */
public class Pad {

    /** The fingers' ids; a tap (Device.tap) is finger 0. */
    private static final int PAD = 1, JUMP = 2, FIRE = 3;

    private final Play play;
    /**
     * Whether finger PAD is down, so stop() never lifts a finger that isn't there.
     */
    private boolean padDown;

    Pad(Play play) {
        this.play = play;
    }

    /** Holds the right half of the left/right pad. */
    public void right() {
        // 0.75 of the width lies in the right half; left() uses 0.25 for the left half.
        press(0.75f);
    }

    public void left() {
        press(0.25f);
    }

    /** Lifts the finger from the pad. */
    public void stop() {
        if (padDown) play.device.touchUp(PAD);
        padDown = false;
    }

    /** Holds the jump button for the given frames. */
    public void jump(int frames) {
        takeOff();
        play.frames(frames);
        releaseJump();
    }

    /** Puts a finger on the jump button and keeps it there. */
    public void takeOff() {
        float[] p = point("JumpButton", 0.5f);
        play.device.touchDown(JUMP, p[0], p[1]);
    }

    public void releaseJump() {
        play.device.touchUp(JUMP);
    }

    public void fire() {
        float[] p = point("FireButton", 0.5f);
        // Fire is held for one frame on its own finger, so a held pad or jump stays down.
        play.device.touchDown(FIRE, p[0], p[1]);
        play.frames(1);
        play.device.touchUp(FIRE);
    }

    private void press(float across) {
        // The old finger is lifted first, so a change of direction is a fresh touchDown and not a
        // second down of the same pointer.
        stop();
        float[] p = point("LRBtn", across);
        play.device.touchDown(PAD, p[0], p[1]);
        padDown = true;
    }

    /** Screen pixel (y from the top) at the given share of the HUD actor's width, half its height. */
    static float[] point(String name, float across) {
        Vector2 p = GameView.screenPoint(GameView.actor(GameView.stage(HUDStage.class), name), across);
        return new float[] {p.x, p.y};
    }
}
