package gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * An external (OES) texture that a SurfaceTexture fills from a decoder.
 */
public final class ExternalTexture extends GlTexture {

    public ExternalTexture() {
        target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public void create() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        id = ids[0];
        GLES20.glBindTexture(target, id);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
    }
}
