/*
 * Options type that ClientFactory.buildClient casts its options object back to, overriding equals
 * and hashCode.
 */
package app.auth;

import androidx.annotation.Nullable;

public final class ClientKey implements com.google.android.gms.common.api.a_2.c {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
