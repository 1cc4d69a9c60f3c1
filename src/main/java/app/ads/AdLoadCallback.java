/*
 * Receives the result of the interstitial load started by AdManager.initialize and stores it on
 * the manager it was given: the loaded ad on success, null on failure, so showPopAd sees no ad.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;
    
    public AdLoadCallback(AdManager adManager) {
        super();
        this.manager = adManager;
    }
    
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        this.manager.interstitialAd = null;
    }
    
    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        this.manager.interstitialAd = interstitialAd;
    }
}
