package app.velnorex;

import android.opengl.GLES20;

/**
 * Uploads the brighten pass's parameters on the GL thread: the inner circle (centre, radius) gets
 * the full strength and the outer one (radius widened by the feather) fades it out.
 */
public final class BrightenParamsRunnable implements Runnable {
    private final VelnoRexFilter filter;
    private final float strength, feather, centerX, centerY, radiusX, radiusY;

    public BrightenParamsRunnable(VelnoRexFilter filter, float strength, float feather, float centerX, float centerY,
                                  float radiusX, float radiusY) {
        this.filter = filter;
        this.strength = strength;
        this.feather = feather;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public void run() {
        float radius = Math.max(radiusX, radiusY);
        GLES20.glUniform2f(filter.center1Location, centerX, centerY);
        GLES20.glUniform2f(filter.center2Location, centerX, centerY);
        GLES20.glUniform1f(filter.radius1Location, radius);
        GLES20.glUniform1f(filter.radius2Location, radius * (1f + feather));
        GLES20.glUniform1f(GLES20.glGetUniformLocation(filter.getProgramId(), filter.registerValueId()), strength);
    }
}
