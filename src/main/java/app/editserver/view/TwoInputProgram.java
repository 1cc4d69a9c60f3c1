/*
 * Compiles a shader program that samples two textures and draws one quad with both bound;
 * ServerCartoonRenderer creates it lazily for its mode 0 and mode 3 passes and deletes programId
 * in destroyOnGL.
 */
package app.editserver.view;

import android.opengl.GLES20;
import android.util.Log;

import com.calvinia.face.app.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class TwoInputProgram {
    public final int inputTexture2Location;
    /**
     * Holds -1 until compilation returns and again after ServerCartoonRenderer.destroyOnGL deletes
     * the program.
     */
    public int programId;
    public final int positionLocation;
    public final int texCoordLocation;
    /**
     * glGetAttribLocation returns -1 when the shader lacks this attribute, and drawTexture then
     * skips it.
     */
    public final int texCoord2Location;
    public final int texMatrixLocation;
    public final int vertexMatrixLocation;
    public final int inputTextureLocation;

    public TwoInputProgram() {
        programId = -1;
        // The location lookups below need the linked program, so they follow this call.
        int vs = GLBufferUtils.createProgram(
                GLBufferUtils.readRawShader(R.raw.two_input_vs),
                GLBufferUtils.readRawShader(R.raw.server_show_fs_1)
        );
        programId = vs;
        positionLocation = GLES20.glGetAttribLocation(vs, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texCoord2Location = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputTexture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");

        Log.e("b", "program= " + programId + "/" + texCoordLocation + "/" + inputTextureLocation + "/");
    }

    /**
     * Binds the first texture to unit 0 and the second to unit 1; the caller must have bound the
     * target framebuffer and set the viewport.
     */
    public void drawTexture(int textureId1, int textureId2) {
        FloatBuffer cubeBuffer = GLBufferUtils.cubeBuffer;
        FloatBuffer textureBuffer = GLBufferUtils.textureBuffer;
        GLES20.glUseProgram(programId);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(3553, textureId1);
        GLES20.glUniform1i(inputTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(3553, textureId2);
        GLES20.glUniform1i(inputTexture2Location, 1);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, GLBufferUtils.defaultMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, GLBufferUtils.defaultMatrix, 0);
        cubeBuffer.position(0);
        // Stride 8 is two 4-byte floats per vertex; the shared buffers are rewound because other
        // programs also move their positions.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        if (texCoord2Location != -1) {
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
            GLES20.glEnableVertexAttribArray(texCoord2Location);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blending and attribute arrays are turned off after the draw so the next program starts
        // from a known state.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        if (texCoord2Location != -1) {
            GLES20.glDisableVertexAttribArray(texCoord2Location);
        }
        // This unbinds only unit 1, since GL_TEXTURE1 is still active.
        GLES20.glBindTexture(3553, 0);
        GLES20.glUseProgram(0);
    }
}
