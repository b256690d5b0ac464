package com.superadventure.boy.device;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stand-in for the device's GL surface (not game code): under Robolectric libGDX's AndroidGraphics
 * can't reach EGL and no GL thread runs. This shadow answers the GL 2.0 check, sets GL up without
 * EGL (with {@link DeviceGL}'s GL20), and plays the GL thread's part of pause and destroy by running
 * the frame that would pick them up.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @RealObject
    private AndroidGraphics graphics;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ReflectionHelpers.callInstanceMethod(graphics, "setupGL",
                ReflectionHelpers.ClassParameter.from(GL10.class, gl));
        DeviceGL gl20 = new DeviceGL();
        ReflectionHelpers.setField(graphics, "gl20", gl20);
        // With no extensions listed, supportsExtension answers false for every name, unlike a
        // device.
        ReflectionHelpers.setField(graphics, "extensions", "");
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
        ReflectionHelpers.setField(graphics, "lastFrameTime", ShadowSystem.nanoTime());
    }

    @Implementation
    protected void pause() {
        if (!(Boolean) ReflectionHelpers.getField(graphics, "running")) return;
        ReflectionHelpers.setField(graphics, "running", false);
        ReflectionHelpers.setField(graphics, "pause", true);
        graphics.onDrawFrame(null);
    }

    @Implementation
    protected void destroy() {
        ReflectionHelpers.setField(graphics, "running", false);
        ReflectionHelpers.setField(graphics, "destroy", true);
        graphics.onDrawFrame(null);
    }
}
