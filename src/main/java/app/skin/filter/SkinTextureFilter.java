/*
 * Draws a skin texture over a face image in two passes. The first pass points the mask chain at
 * the retouched mesh and draws the bundled skin texture into the group's current frame. The second
 * pass switches the chain's mesh back to the original params, then blends that first result with
 * the input texture through the blend filter. The texture is created in onCompiled and deleted in
 * onDestroy, and setValue sets the blend strength.
 */
package app.skin.filter;

import android.graphics.Bitmap;

import app.beauty.FaceMaskFilter;
import com.prilaren.utils.EncryptShaderUtil;
import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;
import app.gl.FilterContext;
import app.util3.ShaderAssets;
import app.retouch.RetouchParamsHolder;

import java.nio.FloatBuffer;

public final class SkinTextureFilter extends FilterGroup2 {

    public final SkinBlendFilter blendFilter;
    /**
     * The constructor never sets this, so it must be assigned before draw runs or draw throws a
     * NullPointerException.
     */
    public FaceMaskFilter filterChain;
    /**
     * Holds -1 until onCompiled creates the texture.
     */
    public int skinTextureId = -1;
    public final RetouchParamsHolder.RetouchParams originalParams;
    public final RetouchParamsHolder.RetouchParams retouchParams;

    public SkinTextureFilter(FilterContext filterContext, RetouchParamsHolder.RetouchParams originalParams, RetouchParamsHolder.RetouchParams retouchParams) {
        super(filterContext);
        this.originalParams = originalParams;
        this.retouchParams = retouchParams;
        blendFilter = new SkinBlendFilter();
        addFilters(
                new GlFilter[]{blendFilter}
        );
    }

    @Override
    public void onCompiled() {
        setFilterValid();
        // The texture id made from this asset is the one drawn in the first pass and deleted on
        // destroy.
        Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/skin_texture.png");
        skinTextureId = ShaderAssets.createTexture(bitmap);
    }

    @Override
    public void onDestroy() {
        // The group is torn down first, and then the skin texture is deleted.
        super.onDestroy();
        ShaderAssets.deleteTexture(skinTextureId);
    }

    @Override
    public int draw(int textureId, FloatBuffer vertexCoordinateBuf, FloatBuffer textureCoordinateBuf) {
        RetouchParamsHolder.RetouchParams params = retouchParams;
        filterChain.setVertexCoords(params.vertexCoords);
        filterChain.setTextureCoords(params.textureCoords);
        filterChain.setIndices(params.indices);
        bindCurrentFrame();
        filterChain.draw(skinTextureId, vertexCoordinateBuf, textureCoordinateBuf);
        // The id read after the first draw is handed to the blend filter as its second texture.
        int nextTextureId = nextTextureId();

        params = originalParams;
        filterChain.setVertexCoords(params.vertexCoords);
        filterChain.setTextureCoords(params.textureCoords);
        filterChain.setIndices(params.indices);
        bindCurrentFrame();
        blendFilter.setTexture(nextTextureId);
        // The blend takes the caller's original texture as its main input, and the id read after
        // this pass is the filter's result.
        blendFilter.draw(textureId, vertexCoordinateBuf, textureCoordinateBuf);
        nextTextureId = nextTextureId();
        return nextTextureId;
    }

    @Override
    public void setValue(float value) {
        // Only the blend filter receives the value; the mask chain does not.
        blendFilter.setValue(value);
    }

}
