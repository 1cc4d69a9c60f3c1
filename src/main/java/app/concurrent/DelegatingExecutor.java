package app.concurrent;

import java.util.concurrent.Executor;

/**
 * Executor that hands every runnable on to another executor, its delegate (read directly by
 * UiUpdateRunnable kind 1).
 */
public final class DelegatingExecutor implements Executor {

    public final Executor delegate;

    public DelegatingExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}
