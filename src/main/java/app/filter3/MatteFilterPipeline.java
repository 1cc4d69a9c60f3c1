package app.filter3;

import filters.highlight.HighlightPipeline;

import java.nio.FloatBuffer;

import app.gl.FilterContext;

/**
 * Highlight pipeline that adds only the matte filter, fed with the mask, background and adjust
 * textures.
 */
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
        // Queued with runOnDraw before draw() so the three extra textures are set for this draw.
        filter.runOnDraw(() -> {
            // Units 1 to 3 pair with the three sampler uniforms: mask, background, adjust.
            filter.addTexture(filter.textureLocation1, maskServerId, 1);
            filter.addTexture(filter.textureLocation2, bgServerId, 2);
            filter.addTexture(filter.textureLocation3, adjustServerId, 3);
        });
        filter.draw(textureId, mTexVertices, mTexCoords);
        return this.getOutputTexture();
    }
    
}
