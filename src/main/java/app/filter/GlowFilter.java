/*
 * A glow pass whose fragment shader is loaded from a raw resource and driven by one float uniform,
 * param1, which is set from progress. The value is kept in intensity so that onInitialized can
 * upload it again.
 */
package app.filter;

import android.opengl.GLES20;

import com.calvinia.face.app.R;

import prilaren.com.pack.video.gpuimage.BaseFilter;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

// 辉光
public final class GlowFilter extends BaseFilter {

    public GlowFilter() {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", GLBufferUtils.readShaderFromRaw(R.raw.filter_glow2_fs));
    }

    public int param1Location;
    /**
     * ScreenBlendFilter also assigns this field directly, so it may change without setProgress
     * being called.
     */
    public float intensity = 0f;

    @Override
    public final void onInit() {
        super.onInit();
        int program = getProgram();
        param1Location = GLES20.glGetUniformLocation(program, "param1");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Re-sends the stored value, so an intensity assigned before initialization reaches the
        // linked program.
        setFloat(param1Location, intensity);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public final void setProgress(float progress) {
        super.setProgress(progress);
        // Progress is scaled to a fraction; progress 50 gives 0.5.
        intensity = progress / 100f;
        setFloat(param1Location, intensity);
    }
}
