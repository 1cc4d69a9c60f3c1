package deferred;

/**
 * Plain form of the crash-reporting library's component provider, as ResultCallback reads it: get
 * returns the component once it is available.
 */
public interface Factory {
    Object get();
}
