/*
 * Whitens teeth in three passes that each bind the group's frame, draw, and take the result with
 * nextTextureId. A teeth mask is drawn through the shared FaceMaskFilter, a lookup-table pass runs
 * over the input, and a merge pass combines the input with the lookup result and the mask.
 * maskFilter must be assigned before draw. onCompiled loads the lookup and mask textures the
 * passes read.
 */
package teeth;

import com.prilaren.utils.EncryptShaderUtil;
import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;

import java.nio.FloatBuffer;

import app.beauty.FaceMaskFilter;
import app.gl.FilterContext;
import app.shader.BlurMaskMergeFilter;
import app.shader.LookupShaderFilter;
import app.shader.TextureUploadTask;
import app.util3.ShaderAssets;

public final class TeethWhitenFilter extends FilterGroup2 {
    /**
     * -1 until onCompiled loads them; onDestroy resets both to -1.
     */
    public int lutTexture = -1, maskTexture = -1;

    public final BlurMaskMergeFilter toneFilter;
    public final LookupShaderFilter whitenFilter;
    public FaceMaskFilter maskFilter;

    public TeethWhitenFilter(FilterContext context) {
        super(context);
        toneFilter = new BlurMaskMergeFilter();
        addFilters(new GlFilter[]{toneFilter, whitenFilter = new LookupShaderFilter()});
    }

    @Override
    public final int draw(int texture, FloatBuffer vertex, FloatBuffer texCoord) {
        bindCurrentFrame();
        maskFilter.draw(maskTexture, vertex, texCoord);
        int mask = nextTextureId();

        bindCurrentFrame();
        whitenFilter.setTexture(lutTexture);
        whitenFilter.draw(texture, vertex, texCoord);
        int lut = nextTextureId();

        bindCurrentFrame();
        // The lookup and mask textures reach toneFilter through a TextureUploadTask queued with
        // runOnDraw, to run when toneFilter draws.
        toneFilter.runOnDraw(new TextureUploadTask(toneFilter, lut, mask));
        toneFilter.draw(texture, vertex, texCoord);
        return nextTextureId();
    }

    @Override
    public final void onCompiled() {
        setFilterValid();
        // The lookup pass runs at full strength with exposure 0; the user value only scales the
        // merge pass.
        whitenFilter.setValue(1);
        whitenFilter.setFloat(whitenFilter.exposureLocation, 0.0f);
        lutTexture = ShaderAssets.loadTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/teeth_lut.jpg"));
        maskTexture = ShaderAssets.loadTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/teeth_mask.png"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ShaderAssets.deleteTextures(lutTexture, maskTexture);
        lutTexture = -1;
        maskTexture = -1;
    }

    @Override
    public final void setValue(float value) {
        // Merge strength is 90% of the value: 1.0 gives 0.9.
        toneFilter.setValue(0.9f * value);
    }
}
