package app.ads;

/**
 * The ad setup handed to AppUtils.initSdks at start: banner and interstitial unit ids and the ad
 * version.
 */
public final class AdConfig {
    public final String bannerAdId;
    public final String interstitialAdId;
    public final AdVersion adVersion;

    public AdConfig(String bannerAdId, String interstitialAdId, AdVersion adVersion) {
        this.bannerAdId = bannerAdId;
        this.interstitialAdId = interstitialAdId;
        this.adVersion = adVersion;
    }
}
