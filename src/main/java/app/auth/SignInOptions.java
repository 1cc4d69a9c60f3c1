/*
 * Sign-in options compared by value, with a shared DEFAULT instance. equals returns true for the
 * same object and false for anything that is not a SignInOptions before comparing fields.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.h_2;

import java.util.Arrays;

public final class SignInOptions implements com.google.android.gms.common.api.a_2.c {

    @NonNull
    public static final SignInOptions DEFAULT = new SignInOptions();

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        ((SignInOptions) obj).getClass();
        return h_2.a(null, null) && h_2.a(null, null) && h_2.a(null, null) && h_2.a(null, null) && h_2.a(null, null);
    }

    /**
     * Hashes a fixed nine-element array of FALSE and null values, so every instance yields the
     * same hash code.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
