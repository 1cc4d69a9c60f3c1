/*
 * Captures an index and a float so that SizedFilter.uploadFloat can be called later, when the
 * runnable runs.
 */
package com.alrilin.gl.filters.base;

public final class FilterCallRunnable implements Runnable {
    public final int index;
    public final float value;

    public FilterCallRunnable(int index, float value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final void run() {
        SizedFilter.uploadFloat(value, index);
    }
}
