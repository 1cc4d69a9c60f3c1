// Stand-in for AdMob's MobileAds: SDK start-up. The stand-in ads need no set-up; the start is
// logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.i("Ads", "Mobile ads stand-in initialized for " + context.getPackageName());
    }
}
