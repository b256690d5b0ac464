package com.superadventure.boy.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

/**
 * Stand-in for libGDX's timer thread (not game code): on the device the thread wakes on the real
 * clock and posts due tasks to the render thread, while here frames run on the device's clock. With
 * Timer instrumented (its System.nanoTime reads the device's clock), this shadow keeps the thread's
 * loop from running, and {@link Device} plays one pass of it before each frame, so a task fires in
 * the frame in which its time comes due.
 */
@Implements(className = "com.badlogic.gdx.utils.Timer$TimerThread", isInAndroidSdk = false)
public class ShadowTimerThread {

    @Implementation
    protected void run() {
    }

    /** One pass of the timer thread's loop: the tasks now due are posted to the render thread. */
    static void pass() {
        Object lock = ReflectionHelpers.getStaticField(Timer.class, "threadLock");
        synchronized (lock) {
            Object thread = ReflectionHelpers.getStaticField(Timer.class, "thread");
            if (thread == null || ReflectionHelpers.<Long>getField(thread, "pauseTimeMillis") != 0) return;
            long now = ShadowSystem.nanoTime() / 1000000;
            // The wait that update returns is dropped. The next pass comes with the next frame,
            // not when the timer asks for it.
            for (Timer timer : ReflectionHelpers.<Array<Timer>>getField(thread, "instances")) {
                ReflectionHelpers.callInstanceMethod(timer, "update",
                        ClassParameter.from(long.class, now), ClassParameter.from(long.class, 5000L));
            }
        }
    }
}
