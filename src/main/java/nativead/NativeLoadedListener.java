package nativead;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Hands a loaded native ad to the callback; an ad that arrives after its screen closed is
 * destroyed instead.
 */
public final class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final Activity activity;
    public final AdCallback callback;

    public NativeLoadedListener(Activity activity, AdCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        callback.onNativeAdLoaded(nativeAd);
    }
}
