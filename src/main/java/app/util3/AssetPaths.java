package app.util3;

import com.google.android.play.core.assetpacks.AssetPackManager;

import app.fenvinia.AppContextHolder;

import java.io.File;

/**
 * Paths of model files delivered in the enhance-model asset pack.
 */
public final class AssetPaths {

    public static final String ENHANCE_PACK = "asset_pack_enhance_model_param";

    private AssetPaths() {
    }

    /** The absolute path of an asset (e.g. "remini/remini_4.bin") inside the enhance pack. */
    public static String getFullPath(String assetPath) {
        String assets = AssetPackManager.getInstance(AppContextHolder.context).getPackLocation(ENHANCE_PACK).assetsPath();
        return assets + File.separator + assetPath;
    }
}
