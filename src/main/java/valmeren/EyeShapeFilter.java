package valmeren;

import com.alrilin.gl.filters.base.SizedFilter;

/**
 * Eye-bag pass of ValmeRenEffect: fills the shadow under the eyes with the blurred tone taken a
 * little above (offset, in texture space), keeping the input's fine detail. The blurred input is
 * the second texture.
 */
public final class EyeShapeFilter extends SizedFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform vec2 offset;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 blurred = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
            + "    vec3 above = texture2D(inputImageTexture2, textureCoordinate - offset).rgb;\n"
            + "    vec3 lift = max(above - blurred, vec3(0.0));\n"
            + "    gl_FragColor = vec4(clamp(c.rgb + lift, 0.0, 1.0), c.a);\n"
            + "}";

    public int offsetLocation = -1;
    public int blurredTextureLocation = -1;

    public EyeShapeFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        offsetLocation = getUniformLocation("offset");
        blurredTextureLocation = getUniformLocation("inputImageTexture2");
    }

    /** The blurred input, bound on unit 1 at the next draw. */
    public void setBlurredTexture(int texture) {
        runOnDraw(() -> addTexture(blurredTextureLocation, texture, 1));
    }
}
