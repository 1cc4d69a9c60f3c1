/*
 * Allocates and tracks one GL texture with its target and size; create generates the name,
 * allocates RGBA storage with linear filtering and edge clamping, then unbinds, and release
 * deletes it and zeroes id and size so isInitialized reports false. Both need a current GL context
 * on the calling thread.
 */
package gl;

import android.opengl.GLES20;

/**
 * A GL texture: id, target and size. create allocates an empty RGBA texture of the given size.
 */
public class GlTexture {

    public static final class Size {
        public int width;
        public int height;
    }

    public int id;
    public int target = GLES20.GL_TEXTURE_2D;
    public final Size size = new Size();

    public boolean isInitialized() {
        return id != 0;
    }

    public void create(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        id = ids[0];
        size.width = width;
        size.height = height;
        GLES20.glBindTexture(target, id);
        // Passing null data allocates storage of width by height without uploading pixels, so the
        // contents start undefined.
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
    }

    public void release() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
        // Zeroing id even when it was already 0 makes a second release call a no-op.
        id = 0;
        size.width = 0;
        size.height = 0;
    }
}
