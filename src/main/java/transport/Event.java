package transport;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Equality, hashing and toString come from AutoValue_Event, which compares code, payload and
 * priority.
 */
@AutoValue
public abstract class Event<T> {

    /**
     * The code of the event, may be null.
     */
    @Nullable
    public abstract Integer getCode();

    /**
     * The payload of the event. Cannot be null.
     */
    public abstract T getPayload();

    /**
     * The priority of the event. Cannot be null.
     */
    public abstract Priority getPriority();
}
