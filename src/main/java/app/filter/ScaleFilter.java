/*
 * Reshapes an image in one GPUImage pass by mapping each output coordinate back about the centre;
 * BlendFilter.scaleOverlay runs it to fit its overlay bitmap into a buffer of the blend's size.
 */
package app.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Scales its input about the centre by scaleX/scaleY (1 unchanged, below 1 smaller, repeated to
 * fill; above 1 larger).
 */
public final class ScaleFilter extends BaseFilter {

    /**
     * Each coordinate becomes (t - 0.5) / scale + 0.5, wrapped by fract; with scaleX 0.5, t = 0
     * maps to -0.5, which wraps to 0.5, so the picture appears twice across. Scales are floored at
     * 0.01 so the division never hits zero.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float scaleX;\n"
            + "uniform float scaleY;\n"
            + "void main() {\n"
            + "    vec2 s = max(vec2(scaleX, scaleY), vec2(0.01));\n"
            + "    vec2 uv = (textureCoordinate - 0.5) / s + 0.5;\n"
            + "    gl_FragColor = texture2D(inputImageTexture, fract(uv));\n"
            + "}";

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int scaleXLocation = -1;
    public int scaleYLocation = -1;

    public ScaleFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        scaleXLocation = GLES20.glGetUniformLocation(getProgram(), "scaleX");
        scaleYLocation = GLES20.glGetUniformLocation(getProgram(), "scaleY");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Within this class, scaleX and scaleY are uploaded only here.
        setFloat(scaleXLocation, scaleX);
        setFloat(scaleYLocation, scaleY);
    }
}
