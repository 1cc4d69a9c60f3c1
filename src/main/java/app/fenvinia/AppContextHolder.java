package app.fenvinia;

import android.content.Context;

import app.core.AppHolder;

import java.io.File;
import java.util.Locale;

/**
 * The application context (AppHolder's fields) plus what the server and model code ask of it:
 * the request locale and the local path of the downloaded waifu2x model.
 */
public final class AppContextHolder extends AppHolder {

    public static final String WAIFU2X_MODEL = "machine/cn_remini/waifu2x_anime_3_fp16_enc.mnn";

    /** Set for builds signed as the official app; then the bundled face models are used. */
    public static boolean officialUser;
    /** Version code of the bundled enhance models; 0 = none bundled, -1 = any. */
    public static int animaVersionCode;

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /** Where the waifu2x model is downloaded to (files root/machine/...). */
    public static String getModelPath() {
        Context ctx = context;
        File root = ctx.getExternalFilesDir("");
        if (root == null) {
            root = ctx.getFilesDir();
        }
        File file = new File(root, WAIFU2X_MODEL);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getWaifu2xModelPath() {
        return getModelPath();
    }
}
