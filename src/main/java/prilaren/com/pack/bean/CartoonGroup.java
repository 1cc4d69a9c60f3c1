package prilaren.com.pack.bean;

import androidx.annotation.Nullable;
import androidx.browser.browseractions.a_2;
import androidx.browser.trusted.h_2;

import app.download.DownloadState;
import app.effects.CartoonManager;
import app.effects.StoragePaths;
import app.fenvinia.AssetUtils;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import prilaren.com.pack.bean.bgres.BgResItem;
import prilaren.com.pack.bean.koloro.KoloroParam;

public class CartoonGroup implements Serializable {
    public int groupId;
    public String name;
    public List<CartoonItem> cartoonItem;
    public int cartoonType;
    public int segType; //分割方式

    /**
     * Starts as FAIL, so a group counts as not downloaded until something sets it otherwise.
     */
    public DownloadState downloadState = DownloadState.FAIL;

    @Nullable
    public List<BgResItem> backgroundList; //动漫背景资源

    public float headExtendProp;

    //模型算法类型
    public int enhanceModelType;
    public int enhanceDeNoise;// 是否使用原图降噪

    @Nullable
    public KoloroParam koloroParam; // 记录参数

    @Nullable
    public String distill; // 蒸馏模型

    /**
     * One selectable style inside the group. The getters read previews index 0 for
     * getPreviewOrigin and index 1 for getPreviewUrl. In demos, index 0 feeds the thumbnail and
     * index 1 the original image.
     */
    public static class CartoonItem implements Serializable {
        public int blendId;
        public String previewAnimate; //类似live photo的预览

        public String decoration;
        public int decorationBlendId;

        public String background;
        public List<String> previews;
        @Nullable
        public List<String> demos;

        @Nullable
        public List<Float> rect;

        public int pro;
        public String name; //资源名字
        public String material;

        public Display display;

        public int resId;
        public boolean showBackgroundOriginal;

        @JsonIgnore
        public String getResourceUrl(String res) {
            // Prefixes cartoon_res/ only, so the caller supplies any sub-folder; for example, res
            // "bg/a.png" goes to AppHelper.resourceUrl as "cartoon_res/bg/a.png".
            return AppHelper.resourceUrl("cartoon_res/" + res);
        }

        @JsonIgnore
        public String getPreviewAnimateUrl() {
            // Returns "" when previewAnimate is null. A bundled file under cartoon_res/previews
            // wins over the AppHelper.resourceUrl address.
            if (previewAnimate == null) {
                return "";
            }
            String res;
            if (AssetUtils.assetExistsIn(previewAnimate, "cartoon_res/previews")) {
                res = "file:///android_asset/cartoon_res/previews/" + previewAnimate;
            } else {
                res = AppHelper.resourceUrl("cartoon_res/previews/" + previewAnimate);
            }
            return res;
        }

        @JsonIgnore
        public String getPreviewUrl() {
            // Index 1 is read, so a list with fewer than two names returns "" instead of throwing.
            if (previews == null || previews.size() < 2) {
                return "";
            }
            String res;
            if (AssetUtils.assetExistsIn(previews.get(1), "cartoon_res/previews")) {
                res = "file:///android_asset/cartoon_res/previews/" + previews.get(1);
            } else {
                res = AppHelper.resourceUrl("cartoon_res/previews/" + previews.get(1));
            }
            return res;
        }

        @JsonIgnore
        public String getPreviewOrigin() {
            // Two entries are required although only index 0 is read, so a list holding just one
            // name also returns "".
            if (previews == null|| previews.size() < 2) {
                return "";
            }
            String res;
            if (AssetUtils.assetExistsIn(previews.get(0), "cartoon_res/previews")) {
                res = "file:///android_asset/cartoon_res/previews/" + previews.get(0);
            } else {
                res = AppHelper.resourceUrl("cartoon_res/previews/" + previews.get(0));
            }
            return res;
        }

        @JsonIgnore
        public String getDemoThumbnail() {
            if (demos == null || demos.size() < 2) {
                return "";
            }
            String res;
            // Demo thumbnails use the same name under cartoon_res/demo/thumbnail in both the
            // assets and the remote location.
            if(AssetUtils.assetExistsIn(demos.get(0), "cartoon_res/demo/thumbnail")) {
                res = "file:///android_asset/cartoon_res/demo/thumbnail/" + demos.get(0);
            } else {
                res = AppHelper.resourceUrl("cartoon_res/demo/thumbnail/" + demos.get(0));
            }

            return res;
        }

        /**
         * There is no asset check here: whenever two names exist, the original demo image is given
         * as a remote address. It pairs with getDemoOriginalLocalPath and
         * getDemoOriginalAssetsPath for the same name.
         */
        @JsonIgnore
        public String getDemoOriginalUrl() {
            if (demos == null || demos.size() < 2) {
                return "";
            }
            return AppHelper.resourceUrl("cartoon_res/demo/original/" + demos.get(1));
        }

        public String getDemoOriginalLocalPath() {
            if (demos == null || demos.size() < 2) {
                return "";
            }
            // Uses StoragePaths.instance.context rather than CartoonManager.appContext. It creates
            // the external cartoon_res/demo/original directory on first use so that the returned
            // path has an existing parent.
            File downloadDir = StoragePaths.instance.context.getExternalFilesDir("cartoon_res/demo/original");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }

            return downloadDir.getAbsolutePath() + File.separator + demos.get(1);
        }

        @JsonIgnore
        public String getDemoOriginalAssetsPath() {
            if (demos == null || demos.size() < 2) {
                return "";
            }
            // Relative asset path; for example, demos [a.jpg, b.jpg] gives
            // "cartoon_res/demo/original/b.jpg" where the separator is /.
            return "cartoon_res/demo/original" + File.separator + demos.get(1);
        }
    }

    public static class Display implements Serializable {
        public String zh;
        public String en;

    }


    @JsonIgnore
    public static String getResourcePath(String res) {
        return getResourceDir() + res;
    }

    /**
     * CartoonManager.appContext must be set first. The returned directory ends with a separator, so
     * getResourcePath appends the name directly.
     */
    @JsonIgnore
    public static String getResourceDir() {
        File file = CartoonManager.appContext.getExternalFilesDir("cartoon_res");
        return file.getAbsolutePath() + File.separator;
    }

    @JsonIgnore
    public static String getBackgroundAssetPath(String res, boolean isFilter) {
        String assetsPath = h_2.join("cartoon_res/background/", res);
        return isFilter ? h_2.join("file:///android_asset/", assetsPath) : assetsPath;
    }

    @JsonIgnore
    public static String getBackgroundLocalPath(String res) {
        // A local background lives in a background sub-folder of getResourceDir, so this shares
        // that method's need for CartoonManager.appContext.
        return a_2.join(new StringBuilder().append(getResourceDir()).append("background"), File.separator, res);
    }

    @JsonIgnore
    public static String getBackgroundThumbAssetPath(String res, boolean isFilter) {
        String assetsPath = h_2.join("cartoon_res/background/thumb/", res);
        return isFilter ? h_2.join("file:///android_asset/", assetsPath) : assetsPath;
    }

    @JsonIgnore
    public static String getBackgroundUrl(String res) {
        // Remote counterparts of the asset paths above, using the same cartoon_res/background and
        // thumb sub-folders.
        return AppHelper.resourceUrl("cartoon_res/background/" + res);
    }

    @JsonIgnore
    public static String getBackgroundThumbUrl(String res) {
        return AppHelper.resourceUrl("cartoon_res/background/thumb/" + res);
    }
}
