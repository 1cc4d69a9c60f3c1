/*
 * Reads the LUT as a second input on unit 3, at coordinates computed from the colour instead of
 * textureCoordinate2. Intensity mixes the result: 0 returns the input colour and 1 returns the
 * looked-up colour, with the input's alpha kept. The LUT becomes a texture at the first draw after
 * setBitmap.
 */
package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Colour lookup through a 512x512 LUT image (an 8x8 grid of 64x64 blue slices), mixed with the
 * input by intensity.
 */
public class LookupFilter extends BaseFilter {

    /**
     * Blue picks two neighbouring slices, which are blended by its fraction. For blue 0.5, 31.5
     * gives slice 31 (x 7, y 3) and slice 32 (x 0, y 4), mixed half and half. The half-texel
     * offset and the 0.125 - 1/512 span keep samples inside a slice.
     */
    public static final String LOOKUP_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blueColor = textureColor.b * 63.0;\n"
            + "    highp vec2 quad1;\n"
            + "    quad1.y = floor(floor(blueColor) / 8.0);\n"
            + "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n"
            + "    highp vec2 quad2;\n"
            + "    quad2.y = floor(ceil(blueColor) / 8.0);\n"
            + "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n"
            + "    highp vec2 texPos1;\n"
            + "    texPos1.x = (quad1.x * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.r);\n"
            + "    texPos1.y = (quad1.y * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.g);\n"
            + "    highp vec2 texPos2;\n"
            + "    texPos2.x = (quad2.x * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.r);\n"
            + "    texPos2.y = (quad2.y * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.g);\n"
            + "    lowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n"
            + "    lowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n"
            + "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n"
            + "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n"
            + "}";

    /**
     * -1 until onInit looks it up.
     */
    public int intensityLocation = -1;
    /**
     * Sent once, in onInitialized; a later change needs setFloat(intensityLocation, value).
     */
    public float intensity = 1.0f;

    public LookupFilter() {
        super(NO_FILTER_VERTEX_SHADER, LOOKUP_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queued so the first draw already uses it.
        setFloat(intensityLocation, intensity);
    }

    /** The LUT is uploaded at the next draw (on the GL thread) and owned by this filter. */
    public void setBitmap(final Bitmap bitmap) {
        // Null and recycled bitmaps are ignored.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        runOnDraw(() -> {
            // Only the first LUT is uploaded; while filterSourceTexture2 is set, later tasks do
            // nothing, and a bitmap recycled before the draw is skipped.
            if (filterSourceTexture2 == -1 && !bitmap.isRecycled()) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                filterSourceTexture2 = OpenGlUtils.loadTexture(bitmap, false);
                // Being owned, the texture is deleted by destroy.
                ownsTexture2 = true;
            }
        });
    }
}
