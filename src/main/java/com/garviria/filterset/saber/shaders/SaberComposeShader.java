/*
 * Screen-blends three textures sampled at the same coordinate: the base from uTexture0, the glow
 * and the body. Each channel becomes one minus the product of the three inverses, so base 0.5,
 * glow 0.5 and body 0 give 1 - 0.5 * 0.5 * 1 = 0.75. Alpha takes the largest of the three.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.garviria.filterset.saber.render.BaseFilter;

/**
 * Description: 将光晕与主体叠加（滤色）到原图上。
 **/
public class SaberComposeShader extends BaseFilter {

    private static final String FRAGMENT_SHADER = "\n" +
            "precision mediump float;\n" +
            "varying vec2 uTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform sampler2D uTexGlow;\n" +
            "uniform sampler2D uTexBody;\n" +
            "void main() {\n" +
            "    vec4 base = texture2D(uTexture0, uTexCoord);\n" +
            "    vec4 glow = texture2D(uTexGlow, uTexCoord);\n" +
            "    vec4 body = texture2D(uTexBody, uTexCoord);\n" +
            "    vec3 color = 1.0 - (1.0 - base.rgb) * (1.0 - glow.rgb) * (1.0 - body.rgb);\n" +
            "    gl_FragColor = vec4(color, max(base.a, max(glow.a, body.a)));\n" +
            "}";

    /**
     * These are the texture ids for glow and body. Each stays -1 until setTexGlow or setTexBody
     * supplies it.
     */
    private int texGlow = -1;
    private int texBody = -1;
    private int texGlowLoc, texBodyLoc;

    public SaberComposeShader(Context context) {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        texGlowLoc = GLES20.glGetUniformLocation(programId, "uTexGlow");
        texBodyLoc = GLES20.glGetUniformLocation(programId, "uTexBody");
    }

    @Override
    public void workBeforeRendering() {
        // Clears to transparent, then binds glow to unit 1 and body to unit 2 so they stay off
        // unit 0. Unit 0 is left active afterwards for the next binding.
        clearScreenColor(0f, 0f, 0f, 0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texGlow);
        GLES20.glUniform1i(texGlowLoc, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texBody);
        GLES20.glUniform1i(texBodyLoc, 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void setTexGlow(int texGlow) {
        this.texGlow = texGlow;
    }

    public void setTexBody(int texBody) {
        this.texBody = texBody;
    }
}
