/*
 * Bridges the ads library's listener to AdCallback by forwarding only load failures; the
 * LoadAdError detail is dropped and other events keep AdListener's defaults.
 */
package nativead;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Reports a failed native ad request to the callback.
 */
public final class AdListenerImpl extends AdListener {
    public final AdCallback callback;

    public AdListenerImpl(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        callback.onAdFailedToLoad();
    }
}
