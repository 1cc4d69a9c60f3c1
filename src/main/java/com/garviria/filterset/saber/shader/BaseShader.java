/*
 * A full-screen quad pass over the shared vertex and texture-coordinate buffers. initAttrs caches
 * the aPosition and aTexCoord locations after the program is built. onDraw first lets HShaderImp
 * clear the viewport to white, then draws the quad. It binds no input texture itself, so any
 * texture the shader samples must be bound beforehand, for example in workBeforeRendering.
 */
package com.garviria.filterset.saber.shader;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class BaseShader extends HShaderImp {
    public BaseShader() {
        super();
    }

    // custom fragment shader
    public BaseShader(String fragShader) {
        super(fragShader);
    }

    public BaseShader(String vertexShader, String fragShader) {
        super(vertexShader, fragShader);
    }

    protected int vertexLoc;
    protected int texCoordLoc;

    @Override
    public void initAttrs() {
        super.initAttrs();
        // 获取属性位置
        vertexLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
    }

    @Override
    public void onDraw(int textureId) {
        super.onDraw(textureId);

        // 设置顶点
        GLES20.glEnableVertexAttribArray(vertexLoc);
        GLES20.glVertexAttribPointer(vertexLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GLBufferUtils.vertexBuffer);
        // 设置纹理坐标
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GLBufferUtils.texCoordBuffer);
        // 渲染四边形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // 禁用顶点
        GLES20.glDisableVertexAttribArray(vertexLoc);
        // 禁用纹理坐标
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
