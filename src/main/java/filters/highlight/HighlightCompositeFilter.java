/*
 * Filter group that blends a highlight result onto the source frame. draw runs the LuminousStage
 * on the source and draws the mask texture through blendFilter. It then queues both textures on
 * the merge filter, which draws over the source. setValue scales the strength before passing it
 * on.
 */
package filters.highlight;

import app.beauty.FaceMaskFilter;

import app.shader.BlurMaskMergeFilter;
import app.shader.TextureUploadTask;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;

import app.gl.FilterContext;

import java.nio.FloatBuffer;

public final class HighlightCompositeFilter extends FilterGroup2 {
    public final BlurMaskMergeFilter opacityFilter;
    public final LuminousStage luminousStage;
    /**
     * The constructor never sets this field, so it must be assigned before draw, which
     * dereferences it.
     */
    public FaceMaskFilter blendFilter;
    public int maskTextureId = -1;

    public HighlightCompositeFilter(FilterContext context) {
        super(context);
        addFilters(new GlFilter[]{opacityFilter = new BlurMaskMergeFilter(), luminousStage = new LuminousStage(context)});
    }

    @Override
    public int draw(int sourceTex, FloatBuffer vertexBuf, FloatBuffer texBuf) {
        int processedTex = luminousStage.draw(sourceTex, vertexBuf, texBuf);

        bindCurrentFrame();
        blendFilter.draw(maskTextureId, vertexBuf, texBuf);
        int maskedTex = nextTextureId();

        bindCurrentFrame();
        opacityFilter.runOnDraw(new TextureUploadTask(opacityFilter, processedTex, maskedTex));
        opacityFilter.draw(sourceTex, vertexBuf, texBuf);

        return nextTextureId();
    }

    @Override
    public void setValue(float value) {
        // Strength is capped at three quarters: a setting of 1.0 reaches the merge filter as 0.75.
        opacityFilter.setValue(value * 0.75f);
    }
}
