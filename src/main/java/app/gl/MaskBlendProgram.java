/*
 * Combines two textures in one full-quad draw using the blend_vs and mask_fs shaders, with texture
 * units 0 and 1 holding the inputs. The program is compiled during field initialization and its
 * locations are looked up right after, so construction and drawBlend need a current GL context.
 * drawBlend does not clear, so it draws over whatever the bound target already holds.
 */
package app.gl;

import android.opengl.GLES20;

import com.calvinia.face.app.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class MaskBlendProgram {

    public int program = -1;

    /**
     * Assigning program inside this initializer makes it valid for the lookups below, which run in
     * textual order.
     */
    public final int positionLocation = GLES20.glGetAttribLocation(
            program = GLBufferUtils.createProgram(
                    GLBufferUtils.readRawShader(R.raw.blend_vs),
                    GLBufferUtils.readRawShader(R.raw.mask_fs)),
            "position");
    public final int texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    public final int texCoord2Location = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
    public final int imageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
    public final int imageTexture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
    public final int opacityLocation = GLES20.glGetUniformLocation(program, "opacity");

    /**
     * Always uses the shared vertex and texture-coordinate buffers; textureId goes to unit 0 and
     * textureId2 to unit 1.
     */
    public void drawBlend(int textureId, int textureId2) {
        FloatBuffer vertexBuffer = GLBufferUtils.vertexBuffer;
        FloatBuffer texCoordBuffer = GLBufferUtils.textureCoordBuffer;

        // 应用program
        GLES20.glUseProgram(program);

        // 传入纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(imageTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(imageTexture2Location, 1);

        // 传入顶点坐标
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 8 is two four-byte floats per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        // 传入纹理坐标
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        // Both coordinate attributes read the same buffer, so the two textures are sampled at
        // identical positions.
        GLES20.glEnableVertexAttribArray(texCoord2Location);
        GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);


        // Opacity is fixed at 1 for every call, and no parameter changes it.
        GLES20.glUniform1f(opacityLocation, 1);
        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // 清理工作
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisableVertexAttribArray(texCoord2Location);

        // Unbinding affects only the active texture unit; the program is released afterward.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
