package transaction;

/**
 * Plain form of the event-transport library's transaction guard, as the app's hub classes
 * implement it (the library itself is not in this build): runInTransaction runs one unit of work
 * in a single database transaction and returns its result.
 */
public interface TransactionRunner {

    Object runInTransaction(Work work);

    /** One unit of work; execute returns the work's result, or null. */
    interface Work {
        Object execute();
    }
}
