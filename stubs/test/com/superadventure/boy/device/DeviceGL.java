package com.superadventure.boy.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the device's OpenGL ES 2.0 driver (not game code). Robolectric's GLES20 calls do
 * nothing and report every shader and program as failed; this GL20 reports them compiled and
 * linked, so textures, fonts and sprite batches build. Nothing is drawn.
 */
public class DeviceGL extends AndroidGL20 {

    /** The GL10 that the surface callbacks get: it answers the version strings and nothing else. */
    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) return "OpenGL ES 2.0 (device stand-in)";
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return null;
                });
    }

    @Override
    public void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Override
    public void glGetProgramiv(int program, int pname, IntBuffer params) {
        // Other parameters, such as the active attribute and uniform counts, read 0, unlike a
        // driver.
        params.put(params.position(), pname == GL20.GL_LINK_STATUS ? 1 : 0);
    }
}
