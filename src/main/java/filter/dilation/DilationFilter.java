/*
 * GL filter that runs the dilation shaders read from assets and feeds them texel offsets equal to
 * the radius divided by the image width and height. postCompile looks up the two uniform
 * locations. A size change queues a UiTaskRunnable through runOnDraw, and updateTexelOffsets
 * writes the offsets for a positive width and height.
 */
package filter.dilation;

import android.opengl.GLES20;

import com.alrilin.gl.filters.base.SizedFilter;

import app.callbacks.UiTaskRunnable;

import app.util3.ShaderAssets;

/**
 * dilation filter
 */

public final class DilationFilter extends SizedFilter {

    public int widthOffsetLocation;
    public int heightOffsetLocation;

    /**
     * The radius of the filter, 5.0 by default.
     */
    public float radius;

    public DilationFilter() {
        super(ShaderAssets.readAssetText("akaf/pretio/dilation/dilation_vs.glsl"),
                ShaderAssets.readAssetText("akaf/pretio/dilation/dilation_fs.glsl"));
        // -1 marks a uniform that has not been looked up yet, and GL ignores uniform writes to
        // location -1. postCompile replaces both values.
        this.widthOffsetLocation = -1;
        this.heightOffsetLocation = -1;
        this.radius = 5f;
    }

    /**
     * Updates the texel offsets from the radius and the current
     * image size. A dimension that is not set is skipped.
     */
    public static void updateTexelOffsets(DilationFilter filter) {
        if (filter.width > 0)
            GLES20.glUniform1f(filter.widthOffsetLocation, filter.radius / (float) filter.width);

        if (filter.height > 0)
            GLES20.glUniform1f(filter.heightOffsetLocation, filter.radius / (float) filter.height);
    }

    @Override
    public final void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        this.runOnDraw(new UiTaskRunnable(this, 4));
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        this.widthOffsetLocation = this.getUniformLocation("texelWidthOffset");
        this.heightOffsetLocation = this.getUniformLocation("texelHeightOffset");
    }
}
