/*
 * Requests one native ad through the Google Mobile Ads AdLoader and keeps it in nativeAd; loading
 * blocks a second request while one is in flight or once an ad is held.
 */
package adloader;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads one native ad at start, so that one is ready when a screen wants it.
 */
public final class NativeAdLoader {
    public static final NativeAdLoader instance = new NativeAdLoader();

    public String adUnitId;
    public NativeAd nativeAd;
    public boolean loading;

    /**
     * adUnitId is stored on every call, even when no request follows.
     */
    public void init(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        if (loading || nativeAd != null) {
            return;
        }
        loading = true;
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> {
                    // Cleared on success and on failure, so init can retry after a failed load.
                    loading = false;
                    nativeAd = ad;
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                        loading = false;
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
