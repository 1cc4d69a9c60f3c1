/*
 * A full-screen quad pass whose vertices live in a GPU buffer recorded in a vertex array object,
 * which needs an OpenGL ES 3 context. initData builds the buffer and array each time the program
 * is created. onDraw clears, binds the array and draws the strip. release deletes the program,
 * buffer and array.
 */
package com.garviria.filterset.saber.shader;

import android.opengl.GLES20;
import android.opengl.GLES30;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * Description:
 * 将顶点数据改成使用 VBO 和 VAO 专用顶点数据的着色器
 **/
public class VAOShader extends HShaderImp {
    /**
     * Four vertices of x, y, u, v in strip order top-right, top-left, bottom-right, bottom-left,
     * covering the screen with v = 1 at the top.
     */
    private static final float VBO_DATA[] = {
            // positions   // texCoords
            1.f, 1.f, 1.0f, 1.0f,
            -1.f, 1.f, 0.0f, 1.0f,
            1.f, -1.f, 1.0f, 0.0f,
            -1.f, -1.f, 0.0f, 0.0f
    };

    public VAOShader(String vertexShader, String fragShader) {
        super(vertexShader, fragShader);
    }

    protected int[] vao, vbo;

    @Override
    public void initAttrs() {
        super.initAttrs();
        initData();
    }

    public void initData() {
        vao = new int[1];
        GLES30.glGenVertexArrays(1, vao, 0);

        vbo = new int[1];
        GLES20.glGenBuffers(1, vbo, 0);

        //gen vao
        GLES30.glBindVertexArray(vao[0]);

        //put vertex data into vbo
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, VBO_DATA.length * 4, GLBufferUtils.toFloatBuffer(VBO_DATA), GLES20.GL_STATIC_DRAW);
        //attribute 0: position
        GLES20.glEnableVertexAttribArray(0);
        // Stride is 16 bytes for four floats per vertex, and texture coordinates start 8 bytes in.
        // The vertex shader's position and texture inputs must sit at locations 0 and 1 to receive
        // this data.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 4 * 4, 0);

        //attribute 1: texCoord
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 4 * 4, 2 * 4);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // Unbinding the array last stops later attribute calls from altering its recorded setup.
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void onDraw(int textureId) {
        super.onDraw(textureId);
        GLES30.glBindVertexArray(vao[0]);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void release() {
        super.release();
        if (vbo != null) {
            GLES20.glDeleteBuffers(1, vbo, 0);
            vbo = null;
        }
        if (vao != null) {
            GLES30.glDeleteVertexArrays(1, vao, 0);
            vao = null;
        }
    }

    /**
     * Replaces the array id used for drawing; release deletes this id too.
     */
    public void setVao(int vao) {
        this.vao = new int[]{vao};
    }
}
