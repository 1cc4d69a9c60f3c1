package runtime;

import transport.Priority;

/**
 * Plain form of the event-transport library's transport context as BackgroundTaskRunnable uses it:
 * the same context at another priority.
 */
public abstract class Entity {
    public abstract Entity withPriority(Priority priority);
}
