/*
 * Runs the beauty group on the input, then mixes its output with the untouched input through
 * EvenMixFilter in mode 0. The mix filter's value therefore sets how strongly the retouch shows.
 */
package app.filter.beauty;

import java.nio.FloatBuffer;

import com.alrilin.gl.filters.base.FilterGroup2;

import app.gl.FilterContext;
import app.retouch.RetouchParamsHolder.RetouchParams;

public final class PretioMixFilter extends FilterGroup2 {
    public final PretioBeautyFilter beautyFilter;
    public final EvenMixFilter mixFilter;

    public PretioMixFilter(FilterContext context, RetouchParams faceParams) {
        super(context);
        addFilters(
                beautyFilter = new PretioBeautyFilter(context, faceParams),
                mixFilter = new EvenMixFilter(0));
        context.reserveFrameBuffers(maxNestedBufferCount());
    }

    @Override
    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        int beauty = beautyFilter.draw(texture, vertexBuffer, textureBuffer);
        // The retouched texture becomes the mix shader's second input, while the original texture
        // stays its main input.
        mixFilter.setTexture(beauty);
        bindCurrentFrame();
        mixFilter.draw(texture, vertexBuffer, textureBuffer);
        return nextTextureId();
    }

    @Override
    public void setValue(float value) {
        // Only the mix filter receives the value; the group's own setValue is not invoked.
        mixFilter.setValue(value);
    }
}
