/*
 * Combines a matte pass with a blur-mask merge. The MatteFilterPipeline renders the matte from the
 * input texture, then a face mask is drawn into the current frame. The BlurMaskMergeFilter then
 * draws the input with the matte and that frame as extra textures. overlay must be set before
 * draw, or the call throws NullPointerException.
 */
package app.filter3;

import app.beauty.FaceMaskFilter;
import app.shader.BlurMaskMergeFilter;
import app.shader.TextureUploadTask;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;

import java.nio.FloatBuffer;

import app.gl.FilterContext;

/**
 * Mask effect
 */
public final class MatteEffectGroup extends FilterGroup2 {
    
    public final MatteFilterPipeline matteStage;
    
    public FaceMaskFilter overlay;
    public int overlayLocation = -1;
    
    public final BlurMaskMergeFilter adjustFilter;
    
    public MatteEffectGroup(FilterContext context) {
        super(context);
        GlFilter[] stages = new GlFilter[2];
        this.adjustFilter = new BlurMaskMergeFilter();
        stages[0] = this.adjustFilter;
        this.matteStage = new MatteFilterPipeline(context);
        stages[1] = this.matteStage;
        this.addFilters(stages);
    }
    
    @Override
    public void setValue(float value) {
        // The strength is scaled by 1.5, so an input of 1 becomes 1.5 in the merge filter.
        this.adjustFilter.setValue(value * 1.5f);
    }
    
    @Override
    public int draw(int textureId, FloatBuffer texVertices, FloatBuffer texCoords) {
        int maskTextureId = this.matteStage.draw(textureId, texVertices, texCoords);
        
        this.bindCurrentFrame();
        
        // draw face mask
        this.overlay.draw(this.overlayLocation, texVertices, texCoords);
        
        int textureId2 = this.nextTextureId();
        this.bindCurrentFrame();
        
        BlurMaskMergeFilter filter = this.adjustFilter;
        
        // The texture upload is queued with runOnDraw so that it runs as part of the following
        // draw call.
        filter.runOnDraw(new TextureUploadTask(filter, maskTextureId, textureId2));
        
        filter.draw(textureId, texVertices, texCoords);
        return this.nextTextureId();
    }
    
}
