/*
 * Draws one textured quad through a shader program built from the videoplayer raw shaders. A
 * second texture is bound as a lookup table, with float intensity and grain values and an integer
 * blend mode passed to the shader. The program is compiled while the object's fields initialize,
 * so an instance must be created, and drawFilter called, on a thread with a current GL context.
 */
package app.gl;

import android.opengl.GLES20;

import com.calvinia.face.app.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class LutGrainProgram {

    /**
     * Set as a side effect of the positionLocation initializer, so it holds -1 only until that
     * initializer runs.
     */
    public int programId = -1;
    /**
     * RGB that drawFilter clears the target to before drawing, with alpha always 0; it starts
     * black and callers may write its entries.
     */
    public final float[] clearColor = new float[3];

    /**
     * Field initializers run in textual order, so compiling here assigns programId before every
     * later location lookup reads it; moving this field below them would make those lookups use
     * -1.
     */
    public final int positionLocation = GLES20.glGetAttribLocation(
            programId = GLBufferUtils.createProgram(
                    GLBufferUtils.readRawShader(R.raw.videoplayer_vs),
                    GLBufferUtils.readRawShader(R.raw.videoplayer_fs)),
            "position");
    public final int texCoordLocation = GLES20.glGetAttribLocation(programId, "texCoord");
    public final int texMatrixLocation = GLES20.glGetUniformLocation(programId, "texMatrix");
    public final int vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
    public final int textureLocation = GLES20.glGetUniformLocation(programId, "texture");
    public final int lutTextureLocation = GLES20.glGetUniformLocation(programId, "lutTexture");
    public final int intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    public final int grainLocation = GLES20.glGetUniformLocation(programId, "grain");
    public final int lutBlendLocation = GLES20.glGetUniformLocation(programId, "lutBlend");

    /**
     * A null vertexBuffer or texMatrix falls back to the shared vertex buffer or the identity
     * matrix, while the vertex matrix is always identity.
     */
    public void drawFilter(FloatBuffer vertexBuffer, float[] texMatrix, int textureId, int lutTextureId, float intensity, float grain, int lutBlendMode) {
        if (vertexBuffer == null) {
            vertexBuffer = GLBufferUtils.vertexBuffer;
        }
        FloatBuffer texCoordBuffer = GLBufferUtils.textureCoordBuffer;
        if (texMatrix == null) {
            texMatrix = GLBufferUtils.identityMatrix;
        }
        float[] mvpMatrix = GLBufferUtils.identityMatrix;

        // 应用program
        GLES20.glUseProgram(programId);

        // 清屏
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // 传入纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
        GLES20.glUniform1i(lutTextureLocation, 1);
        // A LUT id of 0 or below zeroes both intensity and grain, so the shader gets neutral
        // values when no lookup table is bound; for example lutTextureId 0 with intensity 0.8
        // sends 0.
        GLES20.glUniform1f(intensityLocation, lutTextureId > 0 ? intensity : 0);
        GLES20.glUniform1f(grainLocation, lutTextureId > 0 ? grain : 0);
        GLES20.glUniform1i(lutBlendLocation, lutBlendMode);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, mvpMatrix, 0);

        // 传入顶点坐标
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 8 is two four-byte floats, one x,y pair per vertex; the draw below uses four
        // vertices as a triangle strip to cover the quad.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        // 传入纹理坐标
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);

        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // 清理工作
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Unbinding acts on the unit last made active by glActiveTexture, then the program is
        // released so later GL calls start with no program in use.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
