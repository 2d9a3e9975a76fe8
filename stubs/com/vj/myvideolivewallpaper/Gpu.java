// Stands in for the phone's GPU driver: shadows answering Rajawali's queries as a GLES 2.0 device.
package com.vj.myvideolivewallpaper;

import android.opengl.GLES20;
import org.rajawali3d.renderer.RajawaliRenderer;
import org.rajawali3d.util.Capabilities;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class Gpu {
    @Implements(Capabilities.class)
    public static class Version {
        @Implementation protected static int getGLESMajorVersion() { return 2; }
    }

    @Implements(RajawaliRenderer.class)
    public static class Context {
        @Implementation protected static boolean hasGLContext() { return true; }
    }

    @Implements(GLES20.class)
    public static class Driver {
        @Implementation protected static String glGetString(int name) {
            return name == GLES20.GL_EXTENSIONS ? "" : "OpenGL ES 2.0";
        }

        @Implementation protected static void glGetIntegerv(int name, int[] params, int offset) {
            // Writes 16 for every queried name, whereas a real driver returns that parameter's own
            // value.
            params[offset] = 16;
        }
    }
}
