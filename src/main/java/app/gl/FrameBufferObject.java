package app.gl;

import android.opengl.GLES20;

/**
 * One offscreen render target: a framebuffer with an RGBA texture as its colour attachment.
 * setup binds it and remembers the binding it replaced; bindFramebuffer puts that binding back.
 */
public class FrameBufferObject {

    public int framebufferId = -1;
    public int textureId = -1;
    public int width;
    public int height;
    /** True once the GL objects exist. */
    public boolean initialized;
    /** Cleared by the effect chains once the last pass that reads this pooled target has drawn. */
    public boolean inUse;
    /** The framebuffer that was bound when setup ran. */
    private int previousFramebuffer;

    /**
     * Creates the framebuffer on first use, resizes its texture when the size changed (or when
     * recreate is set), and binds it.
     */
    public void setup(int width, int height, boolean recreate) {
        int[] bound = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
        previousFramebuffer = bound[0];
        if (!initialized) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            framebufferId = ids[0];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
            allocate(width, height);
            initialized = true;
        } else if (recreate || this.width != width || this.height != height) {
            allocate(width, height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    private void allocate(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Binds this framebuffer as it is (setup must have run once). */
    public void bind() {
        int[] bound = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
        previousFramebuffer = bound[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    /** Binds the default framebuffer. */
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Restores the framebuffer that was bound before setup or bind. */
    public void bindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer);
    }

    public int getTexture() {
        return textureId;
    }

    public int getTextureId() {
        return textureId;
    }

    /** Ends drawing into this target (restoring the previous binding) and returns its texture. */
    public int bindAndGetTexture() {
        bindFramebuffer();
        return textureId;
    }

    public void release() {
        // By id rather than by initialized, which a caller may have cleared already.
        if (framebufferId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
        }
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        framebufferId = -1;
        textureId = -1;
        width = 0;
        height = 0;
        initialized = false;
        inUse = false;
    }
}
