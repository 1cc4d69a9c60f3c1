/*
 * Wraps any fragment shader the caller supplies with a pass-through vertex shader and feeds it two
 * uniforms: iTime as a float, and iResolution as the output width and height. A size change stores
 * the new size and uploads it at once, and onInitialized uploads whatever size is known at that
 * point.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;

import prilaren.com.pack.video.gpuimage.BaseFilter;

/**
 * 支持 iTime 和 iResolution
 */
public final class ResolutionTimeFilter extends BaseFilter {

    public ResolutionTimeFilter(String fragShader) {
        super(vertexShader, fragShader);
    }

    public int timeLocation;
    public int resolutionLocation;

    @Override
    public final void onInit() {
        super.onInit();
        int program = getProgram();
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        // glGetUniformLocation returns -1 for a name the supplied shader does not declare or use.
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Starts the shader at time 0 before any caller sets a time.
        setTime(0f);
        float[] resolution = {mOutputWidth, mOutputHeight};
        setFloatVec2(resolutionLocation, resolution);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // Stores the size in the inherited fields directly rather than calling super, so
        // onInitialized reads these same values.
        mOutputWidth = width;
        mOutputHeight = height;
        float[] resolution = {width, height};
        setFloatVec2(resolutionLocation, resolution);
    }

    @Override
    public final void setTime(float time) {
        setFloat(timeLocation, time);
        Log.i("FantasyFilter", "setTime: " + time);
    }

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
}
