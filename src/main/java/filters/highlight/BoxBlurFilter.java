/*
 * GL box-blur filter that holds blur offsets given in pixels. applyUniforms divides them by the
 * filter's current size and sends them to the two shader uniforms. setBlurSize always stores the
 * offsets, and queues a draw task only once the size is positive; onSizeChange queues the same
 * kind of task after each resize. Uniform locations stay -1 until postCompile resolves them.
 */
package filters.highlight;

import android.opengl.GLES20;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class BoxBlurFilter extends SizedFilter {
    public float blurWidthOffset;
    public float blurHeightOffset;

    public int widthOffsetLocation = -1;
    public int heightOffsetLocation = -1;

    public BoxBlurFilter() {
        super(ShaderAssets.loadAsset("akaf/pretio/blur/highlight_box_blur_vs.glsl"),
                ShaderAssets.loadAsset("akaf/pretio/blur/highlight_box_blur_fs.glsl"));
    }

    /** Uploads the blur offsets, normalized by the filter size. */
    public static void applyUniforms(BoxBlurFilter filter) {
        // Dividing by the size turns pixel offsets into texture-coordinate units: an offset of 2
        // on a width of 180 is sent as about 0.0111.
        GLES20.glUniform1f(filter.widthOffsetLocation, filter.blurWidthOffset / filter.width);
        GLES20.glUniform1f(filter.heightOffsetLocation, filter.blurHeightOffset / filter.height);
    }

    public void setBlurSize(float blurWidthOffset, float blurHeightOffset) {
        this.blurWidthOffset = blurWidthOffset;
        this.blurHeightOffset = blurHeightOffset;
        // With a zero size the later division would give infinity or NaN, so here the values are
        // only stored.
        if (width <= 0 || height <= 0) {
            return;
        }
        runOnDraw(new androidx.core.widget.a_2(this, 3));
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        runOnDraw(new androidx.core.widget.a_2(this, 3));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        widthOffsetLocation = getUniformLocation("texBlurWidthOffset");
        heightOffsetLocation = getUniformLocation("texBlurHeightOffset");
    }
}
