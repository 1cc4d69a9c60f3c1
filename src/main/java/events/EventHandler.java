package events;

/**
 * Plain form of the component runtime's event subscriber: handles one published event.
 */
public interface EventHandler {
    void handle(Event event);
}
