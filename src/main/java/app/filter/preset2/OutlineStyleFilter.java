/*
 * A single-filter style: the chain holds only a SketchFilter, which is also currentFilter.
 * applyParams maps the outline value to the filter's integer outlineLevel.
 */
package app.filter.preset2;

import android.content.Context;

import app.render.EffectContext;
import app.filter5.FilterChain;
import app.filter5.SketchFilter;
import app.param.ParamMap;

public final class OutlineStyleFilter extends BaseStyleFilter {
    public final SketchFilter outlineFilter;
    public final static float[] defaultParams;

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 0.5f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        SketchFilter outlineFilter = this.outlineFilter;
        if (outlineFilter != null) {
            // The value is scaled by 8 and truncated, so 0.5 gives level 4 and 0.3 gives 2 (2.4
            // truncated).
            outlineFilter.outlineLevel = (int) (params.getFloat("outline") * 8.0f);
        }
    }

    static {
        ParamMap params = new ParamMap();
        params.put("轮廓", 0.5f);
        params.put("颜色", 1.0f);
        defaultParams = params.toFloatArray();
    }

    public OutlineStyleFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // The second argument is truncated the same way as in applyParams, as (int)(v*8).
        outlineFilter = new SketchFilter(defaultParams[2] * 0.5f, (int) (defaultParams[1] * 8), context, effectContext);
        FilterChain chain = (FilterChain) this.chain;
        chain.startRootChain(outlineFilter);
        chain.currentFilter = outlineFilter;
    }
}
