package persistence;

import clock.TimeSource;
import transport.EncodingName;

/**
 * Plain form of the event-transport library's SQLite event store (one store for events and
 * metrics), as the app's hub classes use it: row callbacks (Function) run against its database,
 * and they read its clock.
 */
public abstract class ListenerHost implements EventStore, MetricsStore {

    /** Encoding of the payloads it stores. */
    public static final EncodingName encoding = new EncodingName("proto");

    public TimeSource clock;

    /** Receives a database or cursor and returns the callback's result. */
    public interface Function {
        Object apply(Object input);
    }

    /** A (name, value) row pair. */
    public static final class Pair {
        public final String first;
        public final String second;

        public Pair(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }
}
