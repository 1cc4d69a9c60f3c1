package app.filter;

import android.opengl.GLES20;

/**
 * Lays the overlay (second input) over the picture only up to widthRatio of its width (1 the
 * whole width), so a style can be shown on part of the picture.
 */
public final class CutWidthMaskFilter extends BlendFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float widthRatio;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 top = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    float inside = step(textureCoordinate.x, widthRatio);\n"
            + "    gl_FragColor = mix(base, vec4(mix(base.rgb, top.rgb, top.a), base.a), inside);\n"
            + "}";

    public float widthRatio = 1.0f;
    public int widthRatioLocation = -1;

    public CutWidthMaskFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        widthRatioLocation = GLES20.glGetUniformLocation(getProgram(), "widthRatio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(widthRatioLocation, widthRatio);
    }
}
