/*
 * Value object wrapping a required encoding name. Equality and hashing go by the name string
 * alone, and toString renders the name in quotes inside Encoding{...}.
 */
package transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EncodingName {

    public final String name;

    public EncodingName(@NonNull String name) {
        // The @NonNull annotation is not enforced at runtime, so null is rejected explicitly.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EncodingName)) {
            return false;
        }
        EncodingName that = (EncodingName) o;
        return this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // The result is 1000003 XOR the name's hash, so two equal names give equal hashes.
        h$ ^= name.hashCode();
        return h$;
    }

    @NonNull
    @Override
    public String toString() {
        return "Encoding{" + "name=\"" + name + "\"}";
    }
}
