/*
 * Concrete immutable Event built from a CharsetHolder payload and a Priority. Both are required,
 * and null for either throws NullPointerException, while code is always null. equals compares
 * against any Event through its getters, so it can match other Event implementations. hashCode
 * mixes the same three fields so equal events hash alike.
 */
package transport;

import androidx.annotation.Nullable;

import payload.CharsetHolder;

/**
 * Value implementation of {@link Event} holding a code, a payload and a priority.
 */
public final class AutoValue_Event<T> extends Event<T> {

    /**
     * Because code is always null here, equals only matches events whose getCode() also returns
     * null.
     */
    public final Integer code = null;
    public final T payload;
    public final Priority priority;

    public AutoValue_Event(
            CharsetHolder payload,
            Priority priority) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        // The payload is stored as T through an unchecked cast; at runtime it is the CharsetHolder
        // passed in.
        this.payload = (T) payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Nullable
    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event<?> that = (Event<?>) o;
            return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
                    && this.payload.equals(that.getPayload())
                    && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Each step multiplies by 1000003 and then XORs in one field's hash, with a null code
        // adding 0. For example, h starts at 1000003 ^ 0, and the next multiply wraps around int
        // range before the payload hash is mixed in.
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }
}
