package app.render;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.filter5.BaseFilter;
import app.filter5.FilterChain;

/**
 * A style built as a graph of app.filter5 nodes in chain (rootFilters read the source; the graph
 * ends at chain.currentFilter). render draws every node in chain order and returns the texture of
 * currentFilter.
 */
public abstract class BaseEffectFilter {

    public final Context context;
    public final EffectContext effectContext;
    public final FilterChain chain = new FilterChain();
    private boolean initialized;

    public BaseEffectFilter(Context context, EffectContext effectContext) {
        this.context = context;
        this.effectContext = effectContext;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }

    public int render(int sourceTexture) {
        if (!initialized) {
            initialize();
        }
        List<BaseFilter> done = new ArrayList<>();
        for (Object o : chain.chains) {
            for (Object f : (LinkedList) o) {
                BaseFilter filter = (BaseFilter) f;
                if (!done.contains(filter)) {
                    filter.render(sourceTexture);
                    done.add(filter);
                }
            }
        }
        BaseFilter out = chain.currentFilter;
        if (out == null) {
            return sourceTexture;
        }
        if (!done.contains(out)) {
            out.render(sourceTexture);
        }
        return out.getOutputTexture();
    }
}
