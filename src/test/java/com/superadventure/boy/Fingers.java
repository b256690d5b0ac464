package com.superadventure.boy;

import java.util.ArrayList;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Several fingers on the touch screen at once (screen pixels, y from the top), sent through the
 * game view's real input path as Android reports them: the first finger down, further ones as
 * pointer downs.
 */
class Fingers {

    private final AndroidApplication app;
    private final List<float[]> down = new ArrayList<>();

    Fingers(Play play) {
        app = play.launcher.get();
    }

    /** Puts finger id down at (x, y). */
    void down(int id, float x, float y) {
        down.add(new float[] {id, x, y});
        send(down.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, down.size() - 1);
    }

    void up(int id) {
        for (int i = 0; i < down.size(); i++) {
            if (down.get(i)[0] == id) {
                send(down.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, i);
                down.remove(i);
                return;
            }
        }
    }

    private void send(int action, int index) {
        int n = down.size();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) down.get(i)[0];
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = down.get(i)[1];
            coords[i].y = down.get(i)[2];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        app.getInput().onTouch(((AndroidGraphics) app.getGraphics()).getView(), event);
        event.recycle();
    }
}
