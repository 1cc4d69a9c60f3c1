package encoding;

import androidx.annotation.NonNull;

/**
 * A type which can encode an object of type T to an output configured on TContext.
 *
 * @param <T> the object type to be encoded by {@code this} {@link Encoder}
 * @param <TContext> the context the object is encoded with
 */
public interface Encoder<T, TContext> {
	/**
	 * Writes obj into context. Neither argument may be null.
	 */
	void encode(@NonNull T obj, @NonNull TContext context);
}
