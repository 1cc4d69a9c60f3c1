/*
 * A full-screen textured-quad pass that samples one input texture into the current target, with an
 * optional replacement texture-coordinate buffer. initAttrs looks up the aPosition, aTexCoord and
 * uTexture0 locations once the program exists. onDraw then binds the texture, feeds the shared
 * quad vertices and draws. Unlike the parent's onDraw, it does not clear the screen first. A
 * static helper loads text assets as strings.
 */
package com.garviria.filterset.saber.render;

import android.opengl.GLES20;
import android.util.Log;

import com.garviria.filterset.saber.shader.HShaderImp;

import app.effects.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class BaseFilter extends HShaderImp {
    public BaseFilter() {
        super();
    }

    // custom fragment shader
    public BaseFilter(String fragShader) {
        super(fragShader);
    }

    public BaseFilter(String vertexShader, String fragShader) {
        super(vertexShader, fragShader);
    }


    /**
     * Reads the whole asset in 1 KB chunks through the context held by StoragePaths.instance and
     * decodes it with the platform default charset. It turns CRLF into LF and returns null if
     * opening or reading fails.
     */
    public static String readTextFromAssets(String file) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream is = StoragePaths.instance.context.getAssets().open(file)) {
            int len;
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (-1 != (len = is.read(buf))) {
                bos.write(buf, 0, len);
            }
            stringBuilder.append(bos.toString());
        } catch (Exception e) {
            Log.e("TAG", "readTextFromAssets: ", e);
            return null;
        }
        return stringBuilder.toString().replaceAll("\\r\\n", "\n");
    }

    protected int vertexLoc;
    protected int texCoordLoc;
    protected int texture0Loc;

    public FloatBuffer texBuffer;

    @Override
    public void initAttrs() {
        super.initAttrs();
        // 获取属性位置
        vertexLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
        texture0Loc = GLES20.glGetUniformLocation(programId, "uTexture0");
    }

    @Override
    public void onDraw(int textureId) {
        // 圖片
        if (textureId != -1) {
            // activate texture 0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // bind the texture to texture 0
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // uTexture0 reads from unit 0; when textureId is -1 this block is skipped, and
            // whatever is already bound on unit 0 is sampled.
            GLES20.glUniform1i(texture0Loc, 0);
        }

        // 设置顶点
        GLES20.glEnableVertexAttribArray(vertexLoc);
        // Two floats per vertex, 8-byte stride; the four shared vertices are drawn as a triangle
        // strip covering the quad.
        GLES20.glVertexAttribPointer(vertexLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GLBufferUtils.vertexBuffer);
        // 设置纹理坐标
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        // A buffer set through setTexBuffer replaces the shared coordinates and must also hold
        // four two-float entries; null falls back to the default.
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4,
                (texBuffer == null ? GLBufferUtils.texCoordBuffer : texBuffer));
        // 渲染四边形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // 禁用顶点
        GLES20.glDisableVertexAttribArray(vertexLoc);
        // 禁用纹理坐标
        GLES20.glDisableVertexAttribArray(texCoordLoc);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Unbinds the program here as well; HShaderImp.draw unbinds it again afterwards.
        GLES20.glUseProgram(0);
    }

    /**
     * 设置自定义纹理坐标
     */
    public void setTexBuffer(FloatBuffer buffer) {
        this.texBuffer = buffer;
    }
}
