package gl;

import android.opengl.GLES20;

/**
 * A framebuffer with an RGBA colour texture attached (the attachment).
 */
public class FramebufferHelper implements RenderInput {

    public final int[] fboIds = new int[1];
    public GlTexture colorTexture;

    /** A framebuffer of width x height with a new colour texture, or null when it is incomplete. */
    public static FramebufferHelper create(int width, int height) {
        FramebufferHelper fh = new FramebufferHelper();
        GlTexture texture = new GlTexture();
        texture.create(width, height);
        fh.attach(texture);
        if (!fh.isValid()) {
            fh.releaseAttachment();
            fh.releaseFramebuffer();
            return null;
        }
        return fh;
    }

    public boolean isInitialized() {
        return fboIds[0] != 0;
    }

    /** Creates the framebuffer if needed and attaches texture as its colour buffer. */
    public void attach(GlTexture texture) {
        if (fboIds[0] == 0) {
            GLES20.glGenFramebuffers(1, fboIds, 0);
        }
        colorTexture = texture;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, texture.target, texture.id, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public boolean isValid() {
        if (fboIds[0] == 0 || colorTexture == null) {
            return false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return status == GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    public GlTexture getAttachment() {
        return colorTexture;
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Releases the colour texture and detaches it. */
    public void releaseAttachment() {
        if (colorTexture != null) {
            colorTexture.release();
            colorTexture = null;
        }
    }

    public void releaseFramebuffer() {
        if (fboIds[0] != 0) {
            GLES20.glDeleteFramebuffers(1, fboIds, 0);
            fboIds[0] = 0;
        }
    }

    /** Deletes the framebuffer (the caller releases the attachment first if it owns it). */
    public void destroy() {
        releaseFramebuffer();
        colorTexture = null;
    }
}
