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
 * view's onTouch), which the game processes at the next frame. libGDX's clock (TimeUtils, which
 * robolectric.properties has instrumented) and Timer run on the device's clock too (see
 * {@link ShadowTimerThread}). Its media player takes any sound file as a clip of 100 ms;
 * a looping clip plays on without further events (Robolectric's own end of a looping clip
 * schedules the next end twice, so level music would flood the main thread).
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> clip());
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    private static ShadowMediaPlayer.MediaInfo clip() {
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(100, 0);
        clip.events.clear();
        clip.scheduleEventAtOffset(100, (player, shadow) -> {
            shadow.doStop();
            if (!player.isLooping()) {
                shadow.invokeCompletionListener();
            }
        });
        return clip;
    }

    /** Lets 1/60 s pass on the device's clock (running the main thread's work and the timer tasks
     *  due), then draws a frame. */
    public void frame() {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofNanos(FRAME_NANOS));
        ShadowTimerThread.pass();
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
