package app.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads the app's fonts from assets once each and keeps them by path. Returns null when the font
 * cannot be loaded, so the view keeps its default typeface.
 */
public final class TypefaceCache {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface loadTypeface(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                return null;
            }
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
