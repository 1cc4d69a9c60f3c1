package config;

import app.adconfig.AdUnitIds;

import util.keyvalue.KeyValueEntry;

/**
 * The interstitial ad setting read by AdManager.initialize: its value is the ad unit id.
 */
public final class ConfigHolder {
    public static final ConfigHolder DEFAULT = new ConfigHolder();

    public KeyValueEntry entry = new KeyValueEntry("interstitialAdId", AdUnitIds.interstitialAdId);
}
