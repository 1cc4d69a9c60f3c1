package runtime;

import transport.Transport;

/**
 * Plain form of the event-transport library's own Transport implementation: sends to the backend
 * named by its context.
 */
public final class DefaultTransport<T> implements Transport<T> {

    public final Entity context;

    public DefaultTransport(Entity context) {
        this.context = context;
    }
}
