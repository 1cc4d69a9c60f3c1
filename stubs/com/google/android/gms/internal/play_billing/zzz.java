// Stand-in for Play Billing's shaded collection helper (zzz).
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzz {

    private zzz() {
    }

    /** The first element, or the default when there is none. */
    public static <T> T zza(Iterable<? extends T> items, T defaultValue) {
        Iterator<? extends T> it = items.iterator();
        return it.hasNext() ? it.next() : defaultValue;
    }
}
