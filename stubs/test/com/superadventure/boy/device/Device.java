package com.superadventure.boy.device;

import javax.microedition.khronos.opengles.GL10;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stand-in for the device's GL thread and touch screen (not game code): it plays the GL thread's
 * part on a launched AndroidApplication - surface created, surface changed to an 800x480 screen,
 * then one frame of 1/60 s at a time - and sends touches through the real input path (the game
 * view's onTouch), which the game processes at the next frame. Its media player takes any sound
 * file as a clip of 10 minutes (Robolectric's media player doubles its pending completion messages
 * at each turn of a looping clip, so a short looping clip soon floods the main looper).
 */
public class Device {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    private static final long FRAME_NANOS = 1000000000L / 60;

    private final AndroidApplication app;
    private final AndroidGraphics graphics;
    private final GL10 gl = DeviceGL.gl10();

    public Device(AndroidApplication app) {
        this.app = app;
        this.graphics = (AndroidGraphics) app.getGraphics();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Lets 1/60 s pass on the device's clock (running the main thread's work due), then draws a frame. */
    public void frame() {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofNanos(FRAME_NANOS));
        graphics.onDrawFrame(gl);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** A finger goes down at screen pixel (x, y), y from the top, as on the device. */
    public void touchDown(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void touchUp(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Down, a frame, up, a frame: a tap the game sees as touchDown then touchUp. */
    public void tap(float x, float y) {
        touchDown(x, y);
        frame();
        touchUp(x, y);
        frame();
    }

    private void touch(int action, float x, float y) {
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        app.getInput().onTouch(view, event);
        event.recycle();
    }
}
