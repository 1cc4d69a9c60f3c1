package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Context for a {@link ValueEncoder} which allows encoding primitive values. */
public interface ValueEncoderContext {

    /**
     * Null is accepted. The returned context allows chained calls.
     */
    @NonNull
    ValueEncoderContext addString(@Nullable String value);

    @NonNull
    ValueEncoderContext addBoolean(boolean value);
}
