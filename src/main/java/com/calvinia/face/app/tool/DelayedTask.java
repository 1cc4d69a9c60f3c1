package com.calvinia.face.app.tool;

/**
 * A posted step that remembers when it was scheduled, so that a newer schedule can make it stale.
 */
public abstract class DelayedTask implements Runnable {
    public final long timestamp;

    public DelayedTask(long timestamp) {
        this.timestamp = timestamp;
    }
}
