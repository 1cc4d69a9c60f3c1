/*
 * Chooses each ad unit ID once, when the class loads, from the environment flag: 0 picks the first
 * string of each pair, any other value the second. buildAdConfig packs only the banner and
 * interstitial IDs with the fixed ad version into an AdConfig; the rewarded, native and app-open
 * IDs are read directly as fields.
 */
package app.adconfig;

import app.ads.AdConfig;
import app.ads.AdVersion;

public final class AdUnitIds {

    private static final Integer environment = AdEnvironment.environment;

    public static final String bannerAdId = environment == 0 ?
            "ca-app-pub-3940256099942544/6300978111" :
            "YOUR_BANNER_AD_UNIT_ID";

    public static final String interstitialAdId = environment == 0 ?
            "ca-app-pub-3940256099942544/1033173712" :
            "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static final String rewardedAdId = environment == 0 ?
            "ca-app-pub-3940256099942544/2247696110" :
            "YOUR_REWARDED_AD_UNIT_ID";

    public static final String nativeAdId = environment == 0 ?
            "ca-app-pub-3940256099942544/5224354917" :
            "YOUR_NATIVE_AD_UNIT_ID";

    public static final String openAdId = environment == 0 ?
            "ca-app-pub-3940256099942544/3419835294" :
            "YOUR_APP_OPEN_AD_UNIT_ID";

    public static final AdVersion adVersion = AdVersion.VERSION_GP;

    public static AdConfig buildAdConfig() {
        return new AdConfig(bannerAdId, interstitialAdId, adVersion);
    }
}
