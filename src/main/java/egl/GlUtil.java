package egl;

import android.opengl.GLES20;
import android.opengl.GLU;

/**
 * GL error text for logs.
 */
public final class GlUtil {

    private GlUtil() {
    }

    /** The pending GL error after op, as "op: 0x0502 (name)", or op plus "no error". */
    public static String glErrorString(String op) {
        int error = GLES20.glGetError();
        if (error == GLES20.GL_NO_ERROR) {
            return op + ": no error";
        }
        return op + ": 0x" + Integer.toHexString(error) + " (" + GLU.gluErrorString(error) + ")";
    }
}
