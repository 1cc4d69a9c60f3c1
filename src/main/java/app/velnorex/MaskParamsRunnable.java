package app.velnorex;

import android.opengl.GLES20;

/**
 * Uploads the eye mask's parameters on the GL thread: the eye centre and its radius (the larger of
 * the two radii). Strength and feather are applied by the brighten pass.
 */
public final class MaskParamsRunnable implements Runnable {
    private final EyeMaskFilter filter;
    private final float centerX, centerY, radiusX, radiusY, strength, feather;

    public MaskParamsRunnable(EyeMaskFilter filter, float centerX, float centerY, float radiusX, float radiusY,
                              float strength, float feather) {
        this.filter = filter;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.strength = strength;
        this.feather = feather;
    }

    @Override
    public void run() {
        GLES20.glUniform2f(filter.eyeCenterLocation, centerX, centerY);
        GLES20.glUniform1f(filter.eyeRadiusLocation, Math.max(radiusX, radiusY));
    }
}
