/*
 * Carries a filter preset's id, image names, Type, scale type and strength settings. It resolves
 * the same lutImage name to an external-storage path, a remote address or an asset path, whichever
 * a loader needs.
 */
package prilaren.com.pack.bean;

import android.widget.ImageView;

import androidx.browser.trusted.h_2;

import app.download.DownloadState;
import app.effects.FilterManager;
import app.fenvinia.AssetHelper;
import app.fenvinia.BitmapUtils;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A LUT-image filter entry. The image is resolved from external storage, the assets, or the AppHelper.resourceUrl
 * address.
 */
public class Filter {

    /**
     * Built-in default with downloadState SUCCESS, lutPercent 0 and lutGrain 0, thumbnail
     * normal.webp and lutImage original.png. The field is not final, so reassigning it changes the
     * preset seen through Filter.original everywhere.
     */
    public static Filter original = new Filter(0, "normal.webp", "original.png", "Normal", Type.LUT, BitmapUtils.ScaleType.CENTER_CROP, 0,0f,0f,DownloadState.SUCCESS,false);

    public int id;
    public String thumbnail;
    public String lutImage;
    public String tag;

    public Type type = Type.LUT;
    public BitmapUtils.ScaleType scaleType = BitmapUtils.ScaleType.CENTER_CROP;
    public int state;

    /**
     * Defaults for the no-argument constructor are full strength 1 and no grain; the built-in
     * original overrides both with 0.
     */
    public float lutPercent = 1f;
    public float lutGrain = 0f;

    /**
     * Starts as FAIL; the copy constructor carries the current value across.
     */
    public DownloadState downloadState = DownloadState.FAIL;
    public boolean isFavorite;


    public Filter() {}

    public Filter(int id, String thumbnail, String lutImage, String tag, Type bitmapLutFilterType, BitmapUtils.ScaleType scaleType, int state, float lutPercent, float lutGrain, DownloadState downloadState, boolean isFavorite) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.lutImage = lutImage;
        this.tag = tag;
        this.type = bitmapLutFilterType;
        this.scaleType = scaleType;
        this.state = state;
        this.lutPercent = lutPercent;
        this.lutGrain = lutGrain;
        this.downloadState = downloadState;
        this.isFavorite = isFavorite;
    }

    public Filter(Filter filter) {
        this(filter.id, filter.thumbnail, filter.lutImage, filter.tag, filter.type, filter.scaleType, filter.state,filter.lutPercent,filter.lutGrain, filter.downloadState, filter.isFavorite);
    }

    @JsonIgnore
    public String getImagePath() {
        // The same lutImage name is used under the filterset external directory, the AppHelper.resourceUrl address
        // and the filter/ asset folder.
        return FilterManager.appContext.getExternalFilesDir("filterset") + "/filter/" +lutImage;
    }

    @JsonIgnore
    public String getImageUrl() {
        return AppHelper.resourceUrl("filterset/filter/" +lutImage);
    }

    @JsonIgnore
    public String getImageAsset() {
        // Relative to the assets root, and without the filterset/ prefix that the thumbnails use.
        return "filter/" +lutImage;
    }

    /**
     * The bundled thumbnail under filterset/filter/thumbnail/ is tried before the AppHelper.resourceUrl address.
     */
    @JsonIgnore
    public void loadThumbnail(ImageView siv) {
        String asset = "filterset/filter/thumbnail/" + this.thumbnail;
        String url;
        if (AssetHelper.canOpenAsset(siv.getContext(),asset)) {
            url = h_2.join("file:///android_asset/", asset);
            com.bumptech.glide.Glide.with(siv).load(url).into(siv);
        } else {
            url = AppHelper.resourceUrl(asset);
            com.bumptech.glide.Glide.with(siv).load(url).into(siv);
        }
    }

    /**
     * New or parsed entries default to LUT.
     */
    public enum Type {
        LUT,
        OVERLAY,
        NORMAL,
        SOFTLIGHT,
        MULTIPLY,
        HARDLIGHT,
        COLORDODGE,
        SCREEN,
        LIGHTEN,
        DIVIDE
    }

    /**
     * Stores the value as given, unlike QuateVik.setIntensity, which stores one minus it.
     */
    public void setIntensity(float percent) {
        this.lutPercent = percent;
    }

}
