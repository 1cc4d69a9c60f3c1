/*
 * Adds a BaseStyleFilter subclass whose filter chain holds a single passthrough filter.
 * createParams returns an empty ParamMap and applyParams ignores its input, so the layer has no
 * settings to change.
 */
package app.tile;

import android.content.Context;

import app.param.ParamMap;

import app.filter.preset2.BaseStyleFilter;
import app.filter5.FilterChain;
import app.filter5.PassthroughFilter;
import app.render.EffectContext;

public final class MarkerLayer extends BaseStyleFilter {

    public MarkerLayer(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // The passthrough filter becomes both the root of the inherited chain and its current
        // filter, so the chain starts and stays on one filter.
        final PassthroughFilter passThrough = new PassthroughFilter(context, effectContext);
        ((FilterChain) filterChain).startRootChain(passThrough);
        ((FilterChain) filterChain).currentFilter = passThrough;
    }

    @Override
    public final ParamMap createParams() {
        return new ParamMap();
    }

    @Override
    public final void applyParams(ParamMap p) {
    }
}
