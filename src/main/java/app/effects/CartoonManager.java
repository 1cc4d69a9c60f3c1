/*
 * Shared registry of cartoon groups parsed from the bundled cartoon_resource.json, plus helpers
 * for cartoon backgrounds and delivering results. Lookups load the groups when the list is empty
 * and then scan it in order. appContext must be set before loadBackgroundBitmap runs, because the
 * asset check needs it. notifyCallback passes decoded bitmaps to a CartoonCallback with status 1
 * for success and -1 for failure.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import app.fenvinia.AssetHelper;
import app.fenvinia.BitmapUtils;
import app.util2.FileUtils;
import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;

public final class CartoonManager {

    public static final CartoonManager INSTANCE = new CartoonManager();
    /**
     * CartoonResultCallback also reads this to find the external cache directory.
     */
    public static Context appContext;
    public List<CartoonGroup> cartoonGroups;

    public CartoonManager() {
        new HashMap<>();
    }

    /**
     * Returns the first group with a matching cartoonType, or null when none matches.
     */
    public final CartoonGroup findGroupByType(int cartoonType) {
        if (cartoonGroups == null || cartoonGroups.size() == 0) {
            loadGroups();
        }

        for (int i = 0; i < cartoonGroups.size(); i++) {
            if (cartoonGroups.get(i).cartoonType == cartoonType) {
                return cartoonGroups.get(i);
            }
        }
        return null;
    }

    public final CartoonGroup findGroupById(int groupId) {
        if (cartoonGroups == null || cartoonGroups.size() == 0) {
            loadGroups();
        }

        for (int i = 0; i < cartoonGroups.size(); i++) {
            if (cartoonGroups.get(i).groupId == groupId) {
                return cartoonGroups.get(i);
            }
        }
        return null;
    }

    public final synchronized void loadGroups() {
        // Loads only while the list is null or empty, so a failed or empty parse is tried again on
        // the next call.
        if (cartoonGroups == null || cartoonGroups.size() == 0) {
            InputStream is;
            try {
                is = AssetHelper.instance.openAsset("config/cartoon_resource.json");
                String json = FileUtils.readStream(is);
                is.close();
                cartoonGroups = JSON.parseArray(json, CartoonGroup.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap loadBackgroundBitmap(String pureBackgroundName) {
        try {
            String backgroundPath = "cartoon_res/background/" + pureBackgroundName;
            // A bundled asset takes precedence over a downloaded file of the same name; the result
            // is null when neither exists or decoding throws.
            if (AssetHelper.canOpenAsset(appContext, backgroundPath)) {
                return BitmapUtils.decodeAssetFile(backgroundPath);
            }
            if (new File(CartoonGroup.getResourcePath("background/" + pureBackgroundName)).exists()) {
                return BitmapFactory.decodeFile(CartoonGroup.getResourcePath("background/" + pureBackgroundName));
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void notifyCallback(Bitmap bitmap, CartoonCallback callback) {
        if (callback != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                callback.onCallback(bitmap, 1);
                // The bitmap is recycled as soon as onCallback returns, so the callback must
                // finish using it, or copy it, during the call.
                bitmap.recycle();
            } else {
                callback.onCallback(null, -1);
            }
        }
    }
}
