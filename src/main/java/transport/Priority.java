package transport;

/**
 * Delivery priority of a transport event (DataTransport's Priority), as PriorityMapping numbers
 * them: DEFAULT 0, VERY_LOW 1, HIGHEST 2.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
