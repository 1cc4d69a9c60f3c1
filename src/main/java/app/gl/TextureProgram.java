package app.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * Draws one texture over a quad (triangle strip, two floats a vertex) into the bound framebuffer.
 */
public final class TextureProgram {

    private static final String VS = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    private static final String FS = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    public int programId;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int textureLocation;

    /** Needs a current GL context. */
    public TextureProgram() {
        programId = GLBufferUtils.createProgram(VS, FS);
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    /**
     * position is the quad to draw into; when null, defaultPosition is used, and when that is null
     * too, the full viewport. texCoords null means the normal coordinates. clear first clears the
     * target to transparent, for a quad that does not cover it.
     */
    public void draw(FloatBuffer position, FloatBuffer defaultPosition, FloatBuffer texCoords, int textureId, boolean clear) {
        FloatBuffer pos = position != null ? position : (defaultPosition != null ? defaultPosition : GLBufferUtils.cubeBuffer);
        FloatBuffer tex = texCoords != null ? texCoords : GLBufferUtils.textureBuffer;
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        ((Buffer) pos).position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, pos);
        ((Buffer) tex).position(0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = 0;
    }
}
