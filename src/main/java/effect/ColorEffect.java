package effect;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Merges the colour layer (first input) with the tone/line layer (second input) by multiplying.
 */
public final class ColorEffect extends GlFilter {

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform sampler2D inputTexture2;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec4 t = texture2D(inputTexture2, textureCoordinate);\n" +
            "    gl_FragColor = vec4(c.rgb * t.rgb, c.a);\n" +
            "}\n";

    public ColorEffect() {
        super(FRAGMENT_SHADER, false);
    }

    @Override
    public void bindSecondTexture(int texture2) {
        if (texture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputTexture2"), 1);
        }
    }

    @Override
    public void applyParams() {

    }
}
