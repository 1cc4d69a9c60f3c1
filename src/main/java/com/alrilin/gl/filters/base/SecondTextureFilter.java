/*
 * GL filter that samples a second texture besides its main input. The default vertex shader passes
 * both coordinate sets through unchanged. postCompile looks up the second attribute and the
 * sampler uniform, bindBuffer feeds fixed coordinates to that attribute, preDraw binds the texture
 * to unit 1, and postDraw disables the attribute again. A texture given through setTexture is
 * deleted on release only when ownsTexture is true.
 */
package com.alrilin.gl.filters.base;

import android.opengl.GLES20;

import app.gl.GlUtils;
import app.util3.ShaderAssets;

import java.nio.FloatBuffer;

public class SecondTextureFilter extends SizedFilter {

    /**
     * Read only in postCompile, so a change must happen before the program is compiled.
     */
    public String textureUniformName = "inputImageTexture2";

    /**
     * Four (s, t) pairs, one per vertex, covering the whole texture; they are read as two floats
     * per vertex with an 8-byte stride.
     */
    public final FloatBuffer texCoordBuffer = ShaderAssets.toFloatBuffer(
            new float[] {
                    0f, 1f,
                    0f, 0f,
                    1f, 0f,
                    1f, 1f,
            }
    );

    public int texCoord2Location;

    public int textureLocation;

    public int textureId;

    public boolean ownsTexture;

    public SecondTextureFilter(String frag) {
        this("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "}",
                frag);
    }

    public SecondTextureFilter(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * Deletes only an owned texture that GL still recognises. The id becomes -1 in every case,
     * which makes preDraw skip binding.
     */
    public final void releaseTexture() {
        if (ownsTexture && GLES20.glIsTexture(textureId)) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = -1;
    }

    public final void setTexture(int texture) {
        // A name that GL does not report as a texture is ignored, and the current texture stays in
        // place.
        if (!GLES20.glIsTexture(texture)) {
            return;
        }
        releaseTexture();
        // The new texture is marked not owned, so a later release never deletes it.
        textureId = texture;
        ownsTexture = false;
    }

    @Override
    public void onDestroy() {
        releaseTexture();
    }

    @Override
    public void bindBuffer(FloatBuffer floatBuffer, FloatBuffer floatBuffer1) {
        super.bindBuffer(floatBuffer, floatBuffer1);
        if (GlUtils.isValidLocation(texCoord2Location)) {
            texCoordBuffer.position(0);
            GLES20.glEnableVertexAttribArray(texCoord2Location);
            GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        }
    }

    @Override
    public void postCompile() {
        super.postCompile();
        int program = getProgramId();
        texCoord2Location = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        textureLocation = GLES20.glGetUniformLocation(program, textureUniformName);
    }

    @Override
    public final void preDraw() {
        // Uses unit 1 and points the sampler at 1, keeping the second texture off unit 0; ids
        // below 1 or a missing uniform skip binding.
        if (textureId >= 1 && GlUtils.isValidLocation(textureLocation)) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 1);
        }
        super.preDraw();
    }

    @Override
    public void postDraw() {
        if (GlUtils.isValidLocation(texCoord2Location)) {
            GLES20.glDisableVertexAttribArray(texCoord2Location);
        }
    }
}
