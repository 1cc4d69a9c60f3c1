package nativead;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Result of one native ad request.
 */
public interface AdCallback {
    void onNativeAdLoaded(NativeAd nativeAd);

    void onAdFailedToLoad();
}
