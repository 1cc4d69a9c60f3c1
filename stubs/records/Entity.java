// Stand-in for the event-transport library's built transport context (datatransport's
// AutoValue_TransportContext, not served here): a backend name, a priority and optional extras.
package records;

import entity.EntityFactory;
import transport.Priority;

public final class Entity extends EntityFactory {
    public final String name;
    public final Priority priority;
    public final byte[] extras;

    Entity(String name, Priority priority, byte[] extras) {
        this.name = name;
        this.priority = priority;
        this.extras = extras;
    }

    public static final class EntityBuilder {
        public String name;
        public Priority priority;
        public byte[] extras;

        public EntityBuilder setName(String name) {
            if (name == null) {
                throw new NullPointerException("Null backendName");
            }
            this.name = name;
            return this;
        }

        public EntityBuilder setPriority(Priority priority) {
            if (priority == null) {
                throw new NullPointerException("Null priority");
            }
            this.priority = priority;
            return this;
        }

        public Entity build() {
            if (name == null || priority == null) {
                throw new IllegalStateException("Missing required properties:" + (name == null ? " backendName" : "") + (priority == null ? " priority" : ""));
            }
            return new Entity(name, priority, extras);
        }
    }
}
