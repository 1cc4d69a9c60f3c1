package com.calvinia.face.app.feature.home;

import android.text.TextUtils;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.bean.LocalizedName;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.effects.StoragePaths;
import app.fenvinia.AssetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One toon style of the home screen, read from config/home_toon_config.json (home) or
 * config/add_toon_config.json (the "+" editor). type: 0 gender swap, 1 older, 2 younger,
 * 3 beauty, 4 art filter, 5 hair, -1 the "+" item. Pictures named here are looked up as bundled
 * assets under res/home/ first and otherwise on the CDN.
 */
public class HomeToonItem {
    private static final String HOME_DIR = "res/home/";
    private static final String DEMO_THUMB_DIR = "res/demo/thumbnail/";
    private static final String DEMO_DIR = "res/demo/original/";

    public long id;
    public int type;
    public LocalizedName name;
    public String previewMain;
    public String previewMainDyn;
    public String previewAlbum;
    public String iconMain;
    public String iconEdit;
    public String bgImg;
    public String bottomBgImg;
    public List<String> demoList;
    public List<String> demoThumbList;
    public ArrayList<CartoonShowItem> cartoonShowList;

    /**
     * Returns "" when name is absent; otherwise the English name.
     */
    @JsonIgnore
    public String getShowName() {
        if (name == null || name.en == null) {
            return "";
        }
        return name.en;
    }

    @JsonIgnore
    public ArrayList<CartoonShowItem> getCartoonShowList() {
        if (cartoonShowList == null) {
            cartoonShowList = new ArrayList<>();
        }
        return cartoonShowList;
    }

    @JsonIgnore
    public String getPreviewMainPath() {
        return resolve(HOME_DIR, previewMain);
    }

    /**
     * The animated preview; null when the item has none, so the static one stays.
     */
    @JsonIgnore
    public String getPreviewMainDynUrl() {
        return resolve(HOME_DIR, previewMainDyn);
    }

    @JsonIgnore
    public String getPreviewAlbumUrl() {
        return resolve(HOME_DIR, previewAlbum);
    }

    @JsonIgnore
    public String getIconMainPath() {
        return resolve(HOME_DIR, iconMain);
    }

    @JsonIgnore
    public String getIconEditPath() {
        return resolve(HOME_DIR, iconEdit);
    }

    @JsonIgnore
    public String getBgImgPath() {
        return resolve(HOME_DIR, bgImg);
    }

    @JsonIgnore
    public String getBottomBgImgPath() {
        return resolve(HOME_DIR, bottomBgImg);
    }

    /**
     * Thumbnail of demo picture i; demoThumbList and demoList are parallel lists.
     */
    @JsonIgnore
    public String getDemoThumbUrl(int i) {
        if (demoThumbList == null || i < 0 || i >= demoThumbList.size()) {
            return "";
        }
        return resolve(DEMO_THUMB_DIR, demoThumbList.get(i));
    }

    @JsonIgnore
    public String getDemoUrl(int i) {
        if (demoList == null || i < 0 || i >= demoList.size()) {
            return "";
        }
        return AppHelper.resourceUrl(DEMO_DIR + demoList.get(i));
    }

    /**
     * Where the downloaded demo picture i is stored; the folder is created if missing, the file is
     * not checked.
     */
    @JsonIgnore
    public String getDemoLocalPath(int i) {
        if (demoList == null || i < 0 || i >= demoList.size()) {
            return "";
        }
        File dir = StoragePaths.instance.context.getExternalFilesDir(DEMO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator + demoList.get(i);
    }

    /**
     * Prefix of the analytics event names of a function, e.g. "性转功能" + "完成页_进入".
     */
    public static String getFunctionGaName(HomeToonItem item) {
        if (item == null) {
            return "";
        }
        switch (item.type) {
            case -1:
                return "加号";
            case 0:
                return "性转功能";
            case 1:
                return "变老功能";
            case 2:
                return "变年轻功能";
            case 3:
                return "美颜功能";
            case 4:
                return "艺术滤镜功能";
            case 5:
                return "换发型功能";
            default:
                return "";
        }
    }

    /**
     * A bundled asset takes precedence over the CDN copy. Null when no name is configured.
     */
    private static String resolve(String dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (AssetUtils.assetExistsIn(fileName, dir)) {
            return "file:///android_asset/" + dir + fileName;
        }
        return AppHelper.resourceUrl(dir + fileName);
    }
}
