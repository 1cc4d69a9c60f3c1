package app.faceshape;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;

import java.nio.FloatBuffer;

import app.beauty.FaceMaskFilter;
import app.beauty.MaskedBeautyGroup;
import app.gl.FilterContext;
import app.gl.GlUtils;
import app.retouch.RetouchParamsHolder;

/**
 * Retouch pass 1: skin smoothing held inside the face. The face mask image (maskTextureId, mask 5)
 * is drawn through the face mesh by the shared maskFilter, and the masked beauty group smooths the
 * input where that mask is set, by the pass value.
 */
public final class FaceShapeFilter extends FilterGroup2 {
    public final RetouchParamsHolder.RetouchParams params;
    public final MaskedBeautyGroup beautyGroup;
    /** Shared mesh filter, set by the retouch filter after construction. */
    public FaceMaskFilter maskFilter;
    public int maskTextureId = -1;

    public FaceShapeFilter(FilterContext context, RetouchParamsHolder.RetouchParams params) {
        super(context);
        this.params = params;
        beautyGroup = new MaskedBeautyGroup(context, params);
        addFilters(new GlFilter[]{beautyGroup});
        // After addFilters, because the buffer count depends on the added filters.
        context.setBufferCount(maxNestedBufferCount());
    }

    @Override
    public int draw(int texture, FloatBuffer vertex, FloatBuffer texCoord) {
        int faceMask = -1;
        if (maskFilter != null && maskTextureId != -1) {
            bindCurrentFrame();
            GlUtils.clearFrame(width, height);
            maskFilter.draw(maskTextureId, vertex, texCoord);
            faceMask = nextTextureId();
        }
        // Without a mask the group smooths the whole image.
        beautyGroup.maskTexture = faceMask;
        return beautyGroup.draw(texture, vertex, texCoord);
    }

    @Override
    public void setValue(float value) {
        super.setValue(value);
        beautyGroup.setValue(value);
    }

    @Override
    public void onCompiled() {
        setFilterValid();
    }
}
