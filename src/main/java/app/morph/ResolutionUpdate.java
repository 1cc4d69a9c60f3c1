/*
 * Deferred task that writes a width and height as two floats into a ShakeFilter's resolution
 * uniform, queued to run at draw time.
 */
package app.morph;

import android.opengl.GLES20;

public final class ResolutionUpdate implements Runnable {
    public final ShakeFilter filter;
    public final int width, height;

    public ResolutionUpdate(ShakeFilter shakeFilter, int i, int i2) {
        filter = shakeFilter;
        width = i;
        height = i2;
    }

    @Override
    public final void run() {
        GLES20.glUniform2fv(filter.resolutionLocation, 1, new float[]{(float) width, (float) height}, 0);
    }
}
