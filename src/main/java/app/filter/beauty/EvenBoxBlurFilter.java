/*
 * Separable box-blur shader. Its per-pass sample step is held in widthOffset and heightOffset, and
 * a caller sets both fields, pushes them, draws one direction, then swaps them for the other
 * direction.
 */
package app.filter.beauty;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class EvenBoxBlurFilter extends SizedFilter {
    public int blurWidthOffsetLocation = -1;
    public int blurHeightOffsetLocation = -1;
    public float widthOffset;
    public float heightOffset;

    public EvenBoxBlurFilter() {
        super(ShaderAssets.readShader("akaf/pretio/blur/even_box_blur_vs.glsl"), ShaderAssets.readShader("akaf/pretio/blur/even_box_blur_fs.glsl"));
    }

    @Override
    public void onSizeChange(int width, int height) {
        // Re-sends the stored offsets after the base class handles the resize, so the last pass's
        // step survives a size change; the locations stay -1 until postCompile runs.
        super.onSizeChange(width, height);
        setFloats(blurWidthOffsetLocation, widthOffset, blurHeightOffsetLocation, heightOffset);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        blurWidthOffsetLocation = getUniformLocation("texBlurWidthOffset");
        blurHeightOffsetLocation = getUniformLocation("texBlurHeightOffset");
    }

    @Override
    public void preCompile() {
        super.preCompile();
    }
}
