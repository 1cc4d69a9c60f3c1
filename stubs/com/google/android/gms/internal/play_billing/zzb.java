// Stand-in for Play Billing's shaded logging and Bundle helpers (zzb).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class zzb {

    private zzb() {
    }

    public static void zzi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void zzj(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void zzk(String tag, String msg, Throwable error) {
        Log.w(tag, msg, error);
    }

    /** The RESPONSE_CODE of a store answer: absent is 0 (OK), unreadable is 6 (ERROR). */
    public static int zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            Log.w(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) (long) (Long) code;
        }
        Log.w(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** The DEBUG_MESSAGE of a store answer, or "". */
    public static String zzf(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }
}
