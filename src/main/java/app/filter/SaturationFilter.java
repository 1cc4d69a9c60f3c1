/*
 * Adjusts saturation and contrast together from one value, ambiance, which setProgress derives
 * from progress through range with bounds -0.2 and 0.2. The shader first pushes each colour away
 * from its grey luminance. It then scales each channel by how far the pixel's brightness sits from
 * mid-grey.
 */
package app.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.BaseFilter;

public final class SaturationFilter extends BaseFilter {

    public SaturationFilter() {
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

    public int ambianceLocation;
    /**
     * Defaults to 0, which the shader turns into an unchanged image, so a fresh filter is neutral.
     */
    public float ambiance = 0f;

    @Override
    public final void onInit() {
        super.onInit();
        int program = getProgram();
        ambianceLocation = GLES20.glGetUniformLocation(program, "ambiance");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Uploads the stored ambiance, so a value set before initialization still takes effect.
        setFloat(ambianceLocation, ambiance);
    }

    @Override
    public final void setProgress(float progress) {
        super.setProgress(progress);
        // The field and the uniform always receive the same mapped value, keeping them in step for
        // a later onInitialized.
        ambiance = range(progress, -0.2f, 0.2f);
        setFloat(ambianceLocation, ambiance);
    }

    /**
     * At ambiance 0 the else branch gives a mix factor of 1 and the second step subtracts nothing,
     * so pixels pass unchanged. Both branches extrapolate past the colour: ambiance -0.2 gives a
     * factor of 1.04, and 0.2 gives 1.6. Then, for positive ambiance, pixels brighter than 0.5
     * lose value and darker ones gain. For example, red 0.8 at lum 0.8 and ambiance 0.2 becomes
     * 0.8 - 0.8*0.2*0.3 = 0.752.
     */
    private static final String fragmentShader = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform highp float ambiance;\n" +
            " \n" +
            " const highp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     \n" +
            "     highp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "     \n" +
            "     highp vec3 greyScaleColor = vec3(luminance);\n" +
            "     \n" +
            "     highp vec4 saturation;\n" +
            "     if (ambiance < 0.0) {\n" +
            "         saturation = vec4(mix(greyScaleColor, textureColor.rgb, abs(ambiance / 5.0) + 1.0), textureColor.a);\n" +
            "     } else {\n" +
            "         saturation = vec4(mix(greyScaleColor, textureColor.rgb, ambiance * 3.0 + 1.0), textureColor.a);\n" +
            "     }\n" +
            "     \n" +
            "     highp float lum = saturation.r * 0.3 + saturation.g * 0.59 + saturation.b * 0.11;\n" +
            "     gl_FragColor = vec4(saturation.r - saturation.r * ambiance * (lum - 0.5),\n" +
            "                         saturation.g - saturation.g * ambiance * (lum - 0.5),\n" +
            "                         saturation.b - saturation.b * ambiance * (lum - 0.5),\n" +
            "                         saturation.a);\n" +
            " }";
}
