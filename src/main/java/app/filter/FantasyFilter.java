/*
 * Draws a horizontal ghosting effect: each pixel samples the input twice at two x offsets and
 * blends the second sample over the first. The time passed to setTime picks one row of the three
 * 25-entry tables, and that row becomes the shader's iDist, iSet and iAlpha uniforms. As time
 * advances, the offsets and the blend weight jump through a fixed cycle. onInit must run before
 * setTime, because it caches the uniform locations that setTime writes to.
 */
package app.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.BaseFilter;

// 幻觉
public final class FantasyFilter extends BaseFilter {

    public FantasyFilter() {
        super(vertexShader, fragmentShader);
    }

    public int timeLocation;
    public int distLocation;
    public int setLocation;
    public int alphaLocation;

    @Override
    public final void onInit() {
        super.onInit();
        int program = getProgram();
        // glGetUniformLocation needs the program linked by super.onInit, so the lookups come after
        // that call.
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        distLocation = GLES20.glGetUniformLocation(program, "iDist");
        setLocation = GLES20.glGetUniformLocation(program, "iSet");
        alphaLocation = GLES20.glGetUniformLocation(program, "iAlpha");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Uploads the index 0 row, so the first frame has defined offsets before any later time is
        // set.
        setTime(0f);
    }

    @Override
    public final void setTime(float time) {
        setFloat(timeLocation, time);
        // steps through the 25-entry tables at 50 steps per second
        int index = (int) (time * 25 * 2 % 25);
        setFloat(distLocation, offsetXTable[index]);
        // offsetYTable feeds iSet, which the shader adds to uv.x, so these values also move the
        // image horizontally.
        setFloat(setLocation, offsetYTable[index]);
        setFloat(alphaLocation, alphaTable[index]);
    }

    public static final float[] offsetXTable = {
            0.2f, 0.14f, 0.05f, 0f, 0.03f,
            0.08f, 0.18f, 0.2f, 0.18f, 0.08f,
            -0.05f, -0.18f, -0.2f, -0.18f, -0.08f,
            -0.03f, 0f, -0.04f, -0.1f, -0.19f,
            -0.2f, -0.1f, -0.02f, 0.1f, 0.18f
    };
    public static final float[] offsetYTable = {
            0.015f, 0.01f, 0.005f, 0f, 0.005f,
            0.08f, 0.012f, 0.012f, 0.012f, 0.08f,
            0f, -0.08f, -0.08f, -0.08f, -0.05f,
            -0.05f, 0f, 0f, -0.05f, -0.1f,
            -0.1f, -0.05f, 0f, 0.05f, 0.12f
    };
    public static final float[] alphaTable = {
            0.1f, 0.35f, 0.6f, 0f, 0.8f,
            0.5f, 0.1f, 0.05f, 0.1f, 0.5f,
            0.5f, 0.2f, 0.1f, 0.2f, 0.5f,
            0.8f, 0f, 0.7f, 0.5f, 0.15f,
            0.05f, 0.3f, 0.9f, 0.4f, 0.1f
    };

    private static final String vertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "   textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * The second sample is shifted by iSet plus iDist in total. At index 0 the shifts are 0.015
     * and then 0.215, and iAlpha 0.1 keeps 90% of the first sample.
     */
    private static final String fragmentShader = "" +
            "#define iChannel0 inputImageTexture\n" +
            "#define texture(a,b) texture2D(a,fract(b))\n" +
            "#define fragColor gl_FragColor\n" +
            " varying highp vec2 textureCoordinate;\n" +
            "\n" +
            " uniform sampler2D inputImageTexture;\n" +
            "\n" +
            " uniform highp float iTime;\n" +
            " uniform highp float iDist;\n" +
            " uniform highp float iSet;\n" +
            " uniform highp float iAlpha;\n" +
            "\n" +
            " void main() {\n" +
            "\n" +
            "     highp vec2 uv = textureCoordinate;\n" +
            "\n" +
            "     uv.x += iSet;\n" +
            "     gl_FragColor = texture2D(inputImageTexture,uv);\n" +
            "     uv.x += iDist;\n" +
            "     gl_FragColor = mix(gl_FragColor,texture2D(inputImageTexture,uv),iAlpha);\n" +
            " }\n" +
            "";
}
