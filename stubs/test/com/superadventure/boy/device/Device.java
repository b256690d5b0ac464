package com.superadventure.boy.device;

import javax.microedition.khronos.opengles.GL10;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stand-in for the device's GL thread and touch screen (not game code): it plays the GL thread's
 * part on a launched AndroidApplication - surface created, surface changed to an 800x480 screen,
 * then one frame of 1/60 s at a time - and sends touches, one finger or several, through the real
 * input path (the game view's onTouch), which the game processes at the next frame. libGDX's
 * clock (TimeUtils, which robolectric.properties has instrumented) and Timer run on the device's
 * clock too (see {@link ShadowTimerThread}). Its media player takes any sound file as a clip of
 * 100 ms; a looping clip plays on without further events (Robolectric's own end of a looping clip
 * schedules the next end twice, so level music would flood the main thread).
 */
public class Device {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    private static final long FRAME_NANOS = 1000000000L / 60;

    private final AndroidApplication app;
    private final AndroidGraphics graphics;
    private final GL10 gl = DeviceGL.gl10();
    private final List<float[]> fingers = new ArrayList<>();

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

    /** Finger id goes down at screen pixel (x, y), y from the top, as Android reports it: the first
     *  finger on the screen as a down, further ones as pointer downs. */
    public void touchDown(int id, float x, float y) {
        fingers.add(new float[] {id, x, y});
        touch(fingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, fingers.size() - 1);
    }

    public void touchUp(int id) {
        for (int i = 0; i < fingers.size(); i++) {
            if (fingers.get(i)[0] == id) {
                touch(fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, i);
                fingers.remove(i);
                return;
            }
        }
    }

    /** Down, a frame, up, a frame with finger 0: a tap the game sees as touchDown then touchUp. */
    public void tap(float x, float y) {
        touchDown(0, x, y);
        frame();
        touchUp(0);
        frame();
    }

    /** Sends the action of the finger at the given index, with every finger on the screen. */
    private void touch(int action, int index) {
        int n = fingers.size();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) fingers.get(i)[0];
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers.get(i)[1];
            coords[i].y = fingers.get(i)[2];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every event gets its own time as its down time. On a device, all events of one gesture
        // carry the first finger's down time.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        app.getInput().onTouch(graphics.getView(), event);
        event.recycle();
    }
}
