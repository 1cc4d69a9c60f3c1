/*
 * Tints shadows and highlights separately, pulling dark pixels toward a shadow colour and bright
 * ones toward a highlight colour, each scaled by its own intensity. The colours are held as packed
 * ints, converted to four-float arrays and uploaded with the intensities in onInitialized. That is
 * the only place in this code where these fields reach the shader. With both intensities at their
 * default of 0, the output equals the input.
 */
package app.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.BaseFilter;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

// 高级阴影
public final class ShadowHighlightTintFilter extends BaseFilter {

    public ShadowHighlightTintFilter() {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader);
    }

    public int shadowIntensityLocation;
    public int highlightIntensityLocation;
    public int shadowColorLocation;
    public int highlightColorLocation;

    /**
     * Reused buffers that receive the converted colours before upload, so onInitialized allocates
     * nothing.
     */
    public final float[] shadowRgba = new float[4];
    public final float[] highlightRgba = new float[4];

    public float shadowIntensity = 0f;
    public float highlightIntensity = 0f;
    public int shadowColorValue = 0;
    public int highlightColorValue = 0;

    @Override
    public final void onInit() {
        super.onInit();
        int program = getProgram();
        shadowIntensityLocation = GLES20.glGetUniformLocation(program, "shadowTintIntensity");
        highlightIntensityLocation = GLES20.glGetUniformLocation(program, "highlightTintIntensity");
        shadowColorLocation = GLES20.glGetUniformLocation(program, "shadowTintColor");
        highlightColorLocation = GLES20.glGetUniformLocation(program, "highlightTintColor");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // colorToVec4 is given the packed int and the array, and the array is then sent as a vec4.
        GLBufferUtils.colorToVec4(highlightColorValue, highlightRgba);
        setFloatVec4(highlightColorLocation, highlightRgba);
        GLBufferUtils.colorToVec4(shadowColorValue, shadowRgba);
        setFloatVec4(shadowColorLocation, shadowRgba);
        setFloat(highlightIntensityLocation, highlightIntensity);
        setFloat(shadowIntensityLocation, shadowIntensity);
    }

    /**
     * The shadow step mixes the tint with the pixel by luminance, so dark pixels lean toward the
     * tint, and max only lets channels rise. The highlight step leans bright pixels toward its
     * tint, and min only lets channels fall, weighted from the original colour. The final mix by
     * luminance takes mostly shadow in dark areas and highlight in bright ones; at luminance 0.25
     * the output is 75% shadow and 25% highlight.
     */
    private static final String fragmentShader = "" +
            "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float shadowTintIntensity;\n" +
            "uniform lowp float highlightTintIntensity;\n" +
            "uniform highp vec4 shadowTintColor;\n" +
            "uniform highp vec4 highlightTintColor;\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main()\n" +
            "{\n" +
            "lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "highp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "highp vec4 shadowResult = mix(textureColor, max(textureColor, vec4( mix(shadowTintColor.rgb, textureColor.rgb, luminance), textureColor.a)), shadowTintIntensity);\n" +
            "highp vec4 highlightResult = mix(textureColor, min(shadowResult, vec4( mix(shadowResult.rgb, highlightTintColor.rgb, luminance), textureColor.a)), highlightTintIntensity);\n" +
            "gl_FragColor = vec4( mix(shadowResult.rgb, highlightResult.rgb, luminance), textureColor.a);\n" +
            "}\n" +
            "";
}
