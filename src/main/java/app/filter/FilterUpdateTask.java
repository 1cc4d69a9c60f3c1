/*
 * A Runnable that calls applyRadius on the BlurFilter it was built with.
 */
package app.filter;

public final class FilterUpdateTask implements Runnable {

    public FilterUpdateTask(BlurFilter filter) {
        this.filter = filter;
    }

    public final BlurFilter filter;

    @Override
    public final void run() {
        filter.applyRadius();
    }
}
