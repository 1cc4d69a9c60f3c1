/*
 * A HighlightPipeline ending in a MatteFilter. drawPipeline starts a blur pass, queues the mask,
 * background and adjust texture ids as the matte filter's three inputs, and draws the input
 * texture through that filter. It returns the pipeline's output texture.
 */
package app.filter3;

import filters.highlight.HighlightPipeline;

import java.nio.FloatBuffer;

import app.gl.FilterContext;

public final class MatteFilterPipeline extends HighlightPipeline {
    
    public final MatteFilter matteFilter = new MatteFilter();
    
    public MatteFilterPipeline(FilterContext context) {
        super(context);
        this.filters.add(this.matteFilter);
    }
    
    @Override
    public int drawPipeline(int textureId, int maskServerId, int bgServerId, int adjustServerId, FloatBuffer mTexVertices, FloatBuffer mTexCoords) {
        this.beginBlurPass();
        MatteFilter filter = this.matteFilter;
        filter.runOnDraw(new FilterTextureTask(filter, maskServerId, bgServerId, adjustServerId, FilterTextureTask.TASK_MATTE));
        filter.draw(textureId, mTexVertices, mTexCoords);
        return this.getOutputTexture();
    }
    
}
