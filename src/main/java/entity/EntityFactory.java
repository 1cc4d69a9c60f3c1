package entity;

/**
 * Plain form of the event-transport library's transport context (the backend an event goes to),
 * as the app's hub classes pass it around; they read none of its members.
 */
public abstract class EntityFactory {

    /** A builder for a context read back from storage (name, priority, extras). */
    public static records.Entity.EntityBuilder builder() {
        return new records.Entity.EntityBuilder();
    }
}
