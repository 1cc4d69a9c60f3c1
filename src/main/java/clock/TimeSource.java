package clock;

/**
 * Plain form of the event-transport library's clock, as the app's hub classes read it: the current
 * time in the source's own units.
 */
public interface TimeSource {
    long getTime();
}
