// Stand-in for Play Billing's shaded precondition check (zzm).
package com.google.android.gms.internal.play_billing;

public final class zzm {

    private zzm() {
    }

    /** Throws NullPointerException with the message when the value is null. */
    public static <T> T zzc(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
