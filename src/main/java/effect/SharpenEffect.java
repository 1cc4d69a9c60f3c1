package effect;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Unsharp mask: the first input pushed away from its blurred version (second input).
 */
public final class SharpenEffect extends GlFilter {

    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform sampler2D inputTexture2;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec4 b = texture2D(inputTexture2, textureCoordinate);\n" +
            "    gl_FragColor = vec4(clamp(c.rgb + (c.rgb - b.rgb), 0.0, 1.0), c.a);\n" +
            "}\n";

    public SharpenEffect() {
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
