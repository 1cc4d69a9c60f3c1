package androidx.concurrent.futures;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * The app's own outlined helpers (despite the package): item-view inflation for adapters and the
 * two-value put of the filter presets' default parameters.
 */
public final class a_2 {

    /** Inflates layout with parent's context into root. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** params[key1] = value1, params[key2] = value2 (a preset's ParamMap). */
    @SuppressWarnings("unchecked")
    public static void putPair(float value1, Map params, String key1, float value2, String key2) {
        params.put(key1, value1);
        params.put(key2, value2);
    }
}
