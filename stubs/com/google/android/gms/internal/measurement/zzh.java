// Stand-in for the Play Services measurement SDK's argument checks (zzh, not served here).
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class zzh {

    private zzh() {
    }

    /** Throws unless the operation was given exactly count arguments. */
    public static void zzh(String operation, int count, List<?> args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(String.format("%s operation requires %s parameters found %s", operation, count, args.size()));
        }
    }
}
