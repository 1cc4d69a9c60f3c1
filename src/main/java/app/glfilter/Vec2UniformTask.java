package app.glfilter;

import android.opengl.GLES20;

/**
 * Sets a vec2 uniform; queued with RenderQueue.runOnDraw so it runs with the program in use.
 */
public final class Vec2UniformTask implements Runnable {

    public final int location;
    public final float[] values;

    public Vec2UniformTask(int location, float[] values) {
        this.location = location;
        this.values = values;
    }

    @Override
    public void run() {
        GLES20.glUniform2fv(location, 1, values, 0);
    }
}
