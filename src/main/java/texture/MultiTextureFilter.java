package texture;

import com.alrilin.gl.filters.base.SizedFilter;

/**
 * A filter with two more inputs, inputImageTexture2 and inputImageTexture3 (bound on units 1 and 2
 * by the group before the draw). Without a shader of its own it blends the input towards the
 * second texture where the third (a mask) is white, by the filter's value.
 */
public class MultiTextureFilter extends SizedFilter {

    private static final String LEVEL_FS = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform sampler2D inputImageTexture3;\n"
            + "uniform float value;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 smooth = texture2D(inputImageTexture2, textureCoordinate);\n"
            + "    float mask = texture2D(inputImageTexture3, textureCoordinate).r;\n"
            + "    gl_FragColor = vec4(mix(base.rgb, smooth.rgb, clamp(mask * value, 0.0, 1.0)), base.a);\n"
            + "}";

    public int secondTextureLocation = -1;
    public int thirdTextureLocation = -1;

    public MultiTextureFilter() {
        super(LEVEL_FS);
    }

    public MultiTextureFilter(String fs) {
        super(fs);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        secondTextureLocation = getUniformLocation("inputImageTexture2");
        thirdTextureLocation = getUniformLocation("inputImageTexture3");
    }

    @Override
    public String registerValueId() {
        return "value";
    }
}
