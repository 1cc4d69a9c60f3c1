/*
 * Provides a Runnable that does one of two deferred actions, chosen by which constructor built it.
 * The OHandlerThread form removes pending messages with the same what code and sends the runnable.
 * The array form passes an int, an int array and a float array to SizedFilter.uploadIndexedFloats.
 */
package com.garviria.filterset.saber;

import com.alrilin.gl.filters.base.SizedFilter;

public final class ClearPostTask implements Runnable {
    public final int mode;
    public final int what;
    /**
     * Typed as Object so that both modes fit in one class; run casts them back according to mode.
     */
    public final Object first, second;

    public ClearPostTask(OHandlerThread OHandlerThread, int i, Runnable runnable) {
        this.mode = 0;
        this.first = OHandlerThread;
        this.what = i;
        this.second = runnable;
    }

    public ClearPostTask(int i, int[] iArr, float[] fArr) {
        this.mode = 1;
        this.what = i;
        this.first = iArr;
        this.second = fArr;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int what = this.what;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0:
                // Mode 0 replaces any queued message carrying this what code with the new
                // runnable.
                OHandlerThread.runClearPostedUnDoneAndPost((OHandlerThread) first, what, (Runnable) second);
                return;
            default:
                SizedFilter.uploadIndexedFloats(what, (int[]) first, (float[]) second);
                return;
        }
    }
}
