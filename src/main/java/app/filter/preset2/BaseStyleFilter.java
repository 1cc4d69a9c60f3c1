/*
 * Base for style effects that build a graph of GPU filters in the inherited chain and also own a
 * two-stage FilterGroup2. That group is a normal blend at strength 1.0 followed by a
 * CutWidthMaskFilter, created and initialized in the constructor. Subclasses add their filters to
 * chain afterward, supply adjustable values through createParams and push them into filter fields
 * in applyParams.
 */
package app.filter.preset2;

import android.content.Context;
import android.opengl.GLES20;

import blend.MixturePercentFilter;
import app.render.EffectContext;
import blend.BlendFilterFactory;
import app.filter.CutWidthMaskFilter;
import app.filter5.BaseFilter;
import app.filter5.FilterChain;
import app.param.ParamMap;
import app.render.BaseEffectFilter;

import prilaren.com.pack.video.gpuimage.FilterGroup2;
import prilaren.com.pack.video.gpuimage.Rotation;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class BaseStyleFilter extends BaseEffectFilter {
    public final FilterGroup2 filterChain = new FilterGroup2();
    public final MixturePercentFilter normalFilter;
    public final CutWidthMaskFilter overlayFilter;
    public int textureId = -1;

    public abstract ParamMap createParams();

    public abstract void applyParams(ParamMap params);

    /**
     * Frees currentFilter and then every filter in each list of chains, passing filterCount to
     * releaseExcept. It then empties all of the chain bookkeeping so the same filter objects are
     * not walked again.
     */
    public final void release() {
        FilterChain chain = (FilterChain) this.chain;
        chain.currentFilter.releaseExcept(chain.filterCount);

        LinkedList list;
        int i = 0;
        for (ArrayList chains = chain.chains; i < chains.size(); ++i) {
            list = (LinkedList) chains.get(i);

            for (Object filter : list) {
                ((BaseFilter) filter).releaseExcept(chain.filterCount);
            }

            list.clear();
        }

        chain.chains.clear();
        chain.rootFilters.clear();
        chain.filterSet.clear();

        if (filterChain != null) {
            filterChain.destroy();
        }

        // textureId goes back to -1 so a second release does not delete the texture again. GLES20
        // calls need a current GL context on the calling thread.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    public BaseStyleFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        BlendFilterFactory.getInstance();
        normalFilter = BlendFilterFactory.createFilter("normal", 1.0f);
        normalFilter.setRotation(Rotation.NORMAL, false, true);
        filterChain.addFilter(normalFilter);

        overlayFilter = new CutWidthMaskFilter();
        overlayFilter.setRotation(Rotation.NORMAL, false, true);
        filterChain.addFilter(overlayFilter);

        filterChain.init();
    }
}
