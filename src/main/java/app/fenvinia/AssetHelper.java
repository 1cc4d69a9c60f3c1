/*
 * Opens bundled asset files as streams through a shared instance, or checks whether a path opens
 * for a given context.
 */
package app.fenvinia;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import app.util.AppUtils;

// des:assets文件夹相关的工具类
public final class AssetHelper {

    public static final Context appContext = AppUtils.context;

    /**
     * Declared after appContext so static initialization has set that field before this
     * constructor reads it for assets.
     */
    public static final AssetHelper instance = new AssetHelper();

    public final AssetManager assets = appContext.getAssets();

    public final InputStream openAsset(String path) {
        try {
            return assets.open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means the open failed, so callers must check for it.
        return null;
    }

    public static boolean canOpenAsset(Context context, String path) {
        try {
            AssetManager assetManager = context.getResources().getAssets();
            // Closes at once so the check holds no stream open.
            assetManager.open(path).close();
            return true;
        } catch (IOException ignored) {
        }
        return false;
    }

}
