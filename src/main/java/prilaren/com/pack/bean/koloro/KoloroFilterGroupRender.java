/*
 * Turns slider values into one shader pass that grades a bitmap. setParam converts each
 * KoloroParam value to a shader uniform and hands the values to the single GradingFilter.
 * setBitmap only records the bitmap. render then makes the GL calls: it frees any replaced
 * texture, uploads the bitmap once, adapts the output size and draws. Texture ids are -1 when
 * absent, and onDestroy frees whichever are held.
 */
package prilaren.com.pack.bean.koloro;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.BaseFilter;
import prilaren.com.pack.video.gpuimage.FilterGroup2;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.OpenGlUtils;

/**
 * Koloro colour grading as a filter group: brightness, exposure, contrast, highlights, shadows,
 * ambience, temperature, tint, structure, sharpen, vibrance, saturation and fade, in that order, in
 * one grading pass drawn into the group's frame buffer. Values come from setParam in 0..100: the
 * two-sided ones are neutral at 50, sharpen and fade at 0. A stage whose NotNeedDraw flag is set is
 * left neutral. onDraw initialises the group on first use (on the GL thread).
 */
public class KoloroFilterGroupRender extends FilterGroup2 {

    /**
     * Colour is in 0..1 and each uniform in -1..1 (0..1 for sharpen and fade), with 0 leaving the
     * colour unchanged: brightness 1 adds 0.25, exposure 1 doubles the colour, contrast 1 scales
     * the distance from 0.5 by 1.5. Highlights only touch pixels with luminance above 0.5, shadows
     * those below it, and ambience pushes toward mid grey. Structure and sharpen add the source
     * minus a four-tap blur 8 or 1 texels away. Saturation -1 gives grey; fade 1 maps black to
     * 0.15 and white to 0.85. Alpha passes through.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float brightness;\n"
            + "uniform float exposure;\n"
            + "uniform float contrast;\n"
            + "uniform float highlights;\n"
            + "uniform float shadows;\n"
            + "uniform float ambience;\n"
            + "uniform float temperature;\n"
            + "uniform float tint;\n"
            + "uniform float structure;\n"
            + "uniform float sharpen;\n"
            + "uniform float vibrance;\n"
            + "uniform float saturation;\n"
            + "uniform float fade;\n"
            + "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
            + "vec3 blurAt(float r) {\n"
            + "    vec2 d = texelSize * r;\n"
            + "    return (texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0)).rgb\n"
            + "          + texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0)).rgb\n"
            + "          + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y)).rgb\n"
            + "          + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y)).rgb) * 0.25;\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 c = src.rgb;\n"
            + "    c += brightness * 0.25;\n"
            + "    c *= pow(2.0, exposure);\n"
            + "    c = (c - 0.5) * (1.0 + contrast * 0.5) + 0.5;\n"
            + "    float lum = dot(clamp(c, 0.0, 1.0), W);\n"
            + "    c += highlights * 0.25 * smoothstep(0.5, 1.0, lum);\n"
            + "    c += shadows * 0.25 * (1.0 - smoothstep(0.0, 0.5, lum));\n"
            + "    c += ambience * 0.2 * (0.5 - lum);\n"
            + "    c += vec3(temperature, 0.0, -temperature) * 0.1;\n"
            + "    c += vec3(0.0, -tint, 0.0) * 0.1;\n"
            + "    c += structure * 1.5 * (src.rgb - blurAt(8.0));\n"
            + "    c += sharpen * 2.0 * (src.rgb - blurAt(1.0));\n"
            + "    c = clamp(c, 0.0, 1.0);\n"
            + "    lum = dot(c, W);\n"
            + "    float sat = max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b);\n"
            + "    c = mix(vec3(lum), c, 1.0 + vibrance * (1.0 - sat));\n"
            + "    c = mix(vec3(lum), c, 1.0 + saturation);\n"
            + "    c = c * (1.0 - fade * 0.3) + fade * 0.15;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n"
            + "}";

    /**
     * Order must match the values array built in setParam and GradingFilter.locations: values[i]
     * is sent to the uniform named UNIFORMS[i].
     */
    private static final String[] UNIFORMS = {"brightness", "exposure", "contrast", "highlights",
            "shadows", "ambience", "temperature", "tint", "structure", "sharpen", "vibrance",
            "saturation", "fade"};

    /**
     * The only filter in the group, added in the constructor.
     */
    private final GradingFilter grading = new GradingFilter();
    private Bitmap bitmap;
    /**
     * Texture uploaded from bitmap; -1 until render uploads it.
     */
    private int bitmapTexture = -1;
    /**
     * Texture replaced by setBitmap, kept until the next render or onDestroy deletes it.
     */
    private int staleTexture = -1;

    public KoloroFilterGroupRender() {
        addFilter(grading);
    }

    /** Two-sided values map 0..100 to -1..1, one-sided ones to 0..1; a skipped stage gets 0. */
    public void setParam(KoloroParam param, int width, int height) {
        // A null param keeps the values already set.
        if (param == null) {
            return;
        }
        // Brightness 75 gives (75 - 50) / 50 = 0.5, so the shader adds 0.125 to each channel;
        // brightness 50 or a skipped stage gives 0, which leaves colours unchanged; sharpen 40
        // gives 0.4.
        float[] values = {
                param.brightnessNotNeedDraw ? 0f : twoSided(param.brightness),
                param.exposureNotNeedDraw ? 0f : twoSided(param.exposure),
                param.contrastNotNeedDraw ? 0f : twoSided(param.contrast),
                param.highlightsNotNeedDraw ? 0f : twoSided(param.highlights),
                param.shadowsNotNeedDraw ? 0f : twoSided(param.shadows),
                param.ambienceNotNeedDraw ? 0f : twoSided(param.ambience),
                param.temperatureNotNeedDraw ? 0f : twoSided(param.temperature),
                param.tintNotNeedDraw ? 0f : twoSided(param.tint),
                param.structureNotNeedDraw ? 0f : twoSided(param.structure),
                param.sharpenNotNeedDraw ? 0f : param.sharpen / 100f,
                param.vibranceNotNeedDraw ? 0f : twoSided(param.vibrance),
                param.saturationNotNeedDraw ? 0f : twoSided(param.saturation),
                param.fadeNotNeedDraw ? 0f : param.fade / 100f};
        grading.values = values;
        // One texel in texture coordinates; max(1, ...) avoids dividing by zero, and a width of
        // 1080 gives about 0.000926.
        grading.texelSize = new float[]{1f / Math.max(1, width), 1f / Math.max(1, height)};
        // Before the program is initialised the locations are still -1, so these writes do nothing
        // and onInitialized sends the stored values again.
        grading.pushUniforms();
    }

    private static float twoSided(float value) {
        return (value - 50f) / 50f;
    }

    /** The picture render(w, h) grades; uploaded at the next render on the GL thread. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // No GL call is made here, so the old texture is only marked for deletion; a second call
        // before render leaves staleTexture alone, because bitmapTexture is already -1.
        if (bitmapTexture != -1) {
            staleTexture = bitmapTexture;
        }
        bitmapTexture = -1;
    }

    /** Grades the bitmap given to setBitmap at w x h and returns the graded texture (-1 without one). */
    public int render(int width, int height) {
        if (staleTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{staleTexture}, 0);
            staleTexture = -1;
        }
        // Uploads once per bitmap; a missing or recycled bitmap yields -1 and nothing is drawn.
        if (bitmapTexture == -1) {
            if (bitmap == null || bitmap.isRecycled()) {
                return -1;
            }
            bitmapTexture = OpenGlUtils.loadTexture(bitmap, false);
        }
        // Resizes the group's output only when the size differs, as on the first render.
        if (width != mOutputWidth || height != mOutputHeight) {
            onOutputSizeChanged(width, height);
        }
        return onDraw(bitmapTexture, GLBufferUtils.cubeBuffer, GLBufferUtils.textureBuffer);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Must run before super.onDraw so that the program and uniform locations exist for the
        // first draw.
        ifNeedInit();
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        // Both ids are freed before the group tears down its own resources, which needs the GL
        // context current.
        if (bitmapTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
            bitmapTexture = -1;
        }
        if (staleTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{staleTexture}, 0);
            staleTexture = -1;
        }
        super.onDestroy();
    }

    /** The single grading pass; its uniforms are (re)sent at its next draw. */
    static final class GradingFilter extends BaseFilter {
        /**
         * Parallel to UNIFORMS; filled by onInit.
         */
        final int[] locations = new int[UNIFORMS.length];
        int texelSizeLocation = -1;
        /**
         * The default 0 is neutral for every stage (exposure 2^0 = 1, contrast slope 1, saturation
         * factor 1), so an unset filter leaves colours unchanged.
         */
        float[] values = new float[UNIFORMS.length];
        /**
         * With {0, 0} every blurAt sample is the pixel itself, so structure and sharpen have no
         * effect until setParam supplies the size.
         */
        float[] texelSize = {0f, 0f};

        GradingFilter() {
            super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
            // Until init a queued write goes to location -1, which GL ignores.
            java.util.Arrays.fill(locations, -1);
        }

        @Override
        public void onInit() {
            super.onInit();
            for (int i = 0; i < UNIFORMS.length; i++) {
                // A name the shader compiler dropped yields -1, and writes to that location are
                // ignored.
                locations[i] = GLES20.glGetUniformLocation(getProgram(), UNIFORMS[i]);
            }
            texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // Sends the values that setParam stored before the program existed.
            pushUniforms();
        }

        void pushUniforms() {
            for (int i = 0; i < locations.length; i++) {
                setFloat(locations[i], values[i]);
            }
            // texelSize is sent on its own because it is a vec2 and not one of UNIFORMS.
            setFloatVec2(texelSizeLocation, texelSize);
        }
    }
}
