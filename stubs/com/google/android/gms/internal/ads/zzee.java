// Stand-in for Play Services Ads' internal logging helper (zzee, not served here).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzee {

    private zzee() {
    }

    /** Logs the message as an error under the tag. */
    public static void zze(String tag, String message) {
        Log.e(tag, message);
    }
}
