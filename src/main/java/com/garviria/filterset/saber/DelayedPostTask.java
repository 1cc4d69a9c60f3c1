/*
 * Captures the arguments of OHandlerThread.postDelayed so that the delayed send can wait until the
 * thread's handler exists.
 */
package com.garviria.filterset.saber;

public final class DelayedPostTask implements Runnable {
    public final long delayMillis;
    public final OHandlerThread thread;
    public final Runnable runnable;
    public final int what;

    public DelayedPostTask(OHandlerThread OHandlerThread, int i, Runnable runnable, long delay) {
        this.thread = OHandlerThread;
        this.what = i;
        this.runnable = runnable;
        this.delayMillis = delay;
    }
    
    @Override
    public final void run() {
        // The delay is counted from when this runs, which is later than the original call if the
        // task was queued before the handler was ready.
        OHandlerThread.runPostDelayed(this.thread, this.what, this.runnable, this.delayMillis);
    }
}
