package events;

/**
 * Plain form of the event-transport library's dropped-event record: only the reasons the app's hub
 * classes report.
 */
public final class DroppedEvent {

    public enum Reason {
        MESSAGE_TOO_OLD,
        MAX_RETRIES_REACHED,
        INVALID_PAYLOD
    }
}
