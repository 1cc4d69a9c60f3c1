package com.android.billingclient.api;

/**
 * The app's own request-encryption settings (this class only sits in the billing package): key j
 * and IV a, both read by ShaderConfigLoader from the app's asset yres.json. An instance is also
 * set as the feature render's vipListener.
 */
public final class b0_2 {

    public static String j;
    public static String a;
}
