/*
 * Runs a tangent-direction bilateral shader that samples a second texture as inputTexture2 on unit
 * 1. applyParams sends the texel size from width and height, and sigmaRange as sigmaR, so all
 * three must be set first.
 */
package app.filter.cartoon;

import android.opengl.GLES20;
import android.util.Log;

import app.filter.GlFilter;

public final class TangentBilateralFilter extends GlFilter {
    public int width, height;
    public int texture2Loc;
    public float sigmaRange;

    public TangentBilateralFilter() {
        super("quatevik/cartoon2/tangent_bilateral_fs.glsl");
    }

    @Override
    public final void bindSecondTexture(int texture2) {
        if (texture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLES20.glUniform1i(texture2Loc, 1);
        }
    }

    @Override
    public final void initLocations() {
        super.initLocations();
        // Looked up after the base locations. A negative result is only logged, and GL ignores
        // uniform calls on location -1.
        texture2Loc = GLES20.glGetUniformLocation(programId, "inputTexture2");
        if (texture2Loc < 0) {
            Log.e("Tangent", "initLoc: error texture2");
        }
    }

    @Override
    public final void applyParams() {
        setTexelSize(width, height);
        setParam("sigmaR", sigmaRange);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
    }
}
