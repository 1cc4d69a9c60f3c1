package deferred;

/**
 * Plain form of the crash-reporting library's deferred component, as ResultCallback implements
 * it: a Handler is told when the component's provider becomes available.
 */
public interface CustomTabsSessionHolder {

    interface Handler {
        void onAvailable(Factory factory);
    }
}
