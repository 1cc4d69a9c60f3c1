/*
 * A second-texture filter running the sharp vertex and fragment shaders. Four uniforms drive it:
 * per-axis sample offsets, a sharpen amount and a blur alpha. postCompile looks up all four
 * locations, onCompiled pushes the current sharpen and blur-alpha values, and updateOffsets
 * recomputes the offsets from blurScale and the filter size.
 */
package app.beauty;

import com.alrilin.gl.filters.base.SecondTextureFilter;

import app.util3.ShaderAssets;

public final class SharpenBlurFilter extends SecondTextureFilter {
    public int widthOffsetLoc = -1;
    public int heightOffsetLoc = -1;
    public int sharpenLoc = -1;
    public int blurAlphaLoc = -1;

    /**
     * Defaults pushed at compile time. BeautyFilterGroup replaces them with 0.3 and 1.0 in its
     * onSizeChange.
     */
    public float sharpenValue = 0.2f;
    public float blurAlphaValue = 0.6f;
    public float blurScale = 1.0f;

    public SharpenBlurFilter() {
        super(ShaderAssets.readShader("akaf/pretio/blur/sharp_vs.glsl"),
                ShaderAssets.readShader("akaf/pretio/blur/sharp_fs.glsl"));
    }

    /**
     * Each offset is blurScale divided by one dimension. A 1080x1920 filter with scale 1 gets
     * 1/1080 and 1/1920, and a larger blurScale widens the step in proportion.
     */
    public final void updateOffsets() {
        int locWidth = this.widthOffsetLoc;
        float scale = this.blurScale;
        setFloats(locWidth, scale / this.width,
                this.heightOffsetLoc, scale / this.height);
    }

    @Override
    public final void onCompiled() {
        super.onCompiled();
        // Uses the locations stored by postCompile, so the values reach the shader only if
        // postCompile ran first.
        setFloats(new int[]{sharpenLoc, blurAlphaLoc},
                new float[]{sharpenValue, blurAlphaValue});
    }

    @Override
    public final void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // The offsets depend on the size, so they are recomputed on every resize using the current
        // blurScale.
        updateOffsets();
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        this.widthOffsetLoc = getUniformLocation("widthOffset");
        this.heightOffsetLoc = getUniformLocation("heightOffset");
        this.sharpenLoc = getUniformLocation("sharpen");
        this.blurAlphaLoc = getUniformLocation("blurAlpha");
    }
}
