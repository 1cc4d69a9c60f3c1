/*
 * Receives the result of the reload that showPopAd starts after showing an ad. It writes the
 * loaded ad, or null on failure, into the shared AdManager.INSTANCE rather than into a manager
 * passed in.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class StaticAdLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager = AdManager.INSTANCE;
    
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        this.manager.interstitialAd = null;
    }
    
    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        this.manager.interstitialAd = interstitialAd;
    }
}
