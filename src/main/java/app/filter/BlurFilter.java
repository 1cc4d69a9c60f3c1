package app.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * Gaussian blur in one pass (9x9 taps). radius is in pixels and blurSize scales the tap spacing;
 * applyRadius uploads both (queue it with FilterUpdateTask after changing them).
 */
public final class BlurFilter extends BaseFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float radius;\n"
            + "uniform float blurSize;\n"
            + "void main() {\n"
            + "    float sigma = max(radius * blurSize, 0.001);\n"
            + "    vec2 step = texelSize * max(radius * blurSize / 4.0, 0.0);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    float total = 0.0;\n"
            + "    for (int x = -4; x <= 4; x++) {\n"
            + "        for (int y = -4; y <= 4; y++) {\n"
            + "            vec2 d = vec2(float(x), float(y));\n"
            + "            float w = exp(-dot(d, d) / 8.0);\n"
            + "            sum += texture2D(inputImageTexture, textureCoordinate + d * step) * w;\n"
            + "            total += w;\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = sigma < 0.01 ? texture2D(inputImageTexture, textureCoordinate) : sum / total;\n"
            + "}";

    public float radius;
    public float blurSize = 1.0f;
    public int radiusLocation = -1;
    public int blurSizeLocation = -1;
    public int texelSizeLocation = -1;

    /** A blur of radius 4 pixels, scaled by blurSize. */
    public BlurFilter() {
        this(4);
    }

    /** radius is the initial blur radius in pixels. */
    public BlurFilter(int radius) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.radius = radius;
    }

    @Override
    public void onInit() {
        super.onInit();
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        runOnDraw(new FilterUpdateTask(this));
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (width > 0 && height > 0) {
            setFloatVec2(texelSizeLocation, new float[]{1.0f / width, 1.0f / height});
        }
    }

    /** Uploads radius and blurSize; call on the GL thread with the program in use. */
    public void applyRadius() {
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(blurSizeLocation, blurSize);
    }

    /** Progress 0..100 gives a radius of 0..10 pixels. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        radius = progress / 10.0f;
        runOnDraw(new FilterUpdateTask(this));
    }

    /** A template may set "blurSize" (and "radius") by name. */
    @Override
    public void setParamsWithParamMap(java.util.Map<String, Float> params) {
        if (params != null) {
            Float size = params.get("blurSize");
            if (size != null) {
                blurSize = size;
            }
            Float r = params.get("radius");
            if (r != null) {
                radius = r;
            }
            runOnDraw(new FilterUpdateTask(this));
        }
    }
}
