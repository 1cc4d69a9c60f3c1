/*
 * Singleton that exposes the AssetManager of the application context held by AppHolder.
 */
package app.export;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.HashMap;

import app.core.AppHolder;

public final class AssetLoader {

    /**
     * Read once when the class loads, so AppHolder.appContext must be set before first use, or
     * getAssets below throws NullPointerException.
     */
    public static final Context APP_CONTEXT = AppHolder.appContext;
    public static final AssetLoader INSTANCE = new AssetLoader();

    public final AssetManager assets = APP_CONTEXT.getAssets();

    public AssetLoader() {
        new HashMap<String, String>();
    }

}
