package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Context for writing field name/value pairs. */
public interface ObjectEncoderContext {

    /**
     * Writes a field name/value pair.
     */
    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, @Nullable Object value);

    /**
     * Writes a 32-bit integer field name/value pair.
     */
    @NonNull
    ObjectEncoderContext addInt(@NonNull FieldDescriptor field, int value);

    /**
     * Writes a 64-bit long field name/value pair.
     */
    @NonNull
    ObjectEncoderContext addLong(@NonNull FieldDescriptor field, long value);

    /**
     * Writes a boolean field name/value pair.
     */
    @NonNull
    ObjectEncoderContext addBoolean(@NonNull FieldDescriptor field, boolean value);
}
