/*
 * Runs a flow-based sharpening shader that reads a second texture as inputTexture2 on unit 1.
 * width and height must be set before applyParams, which passes them to setTexelSize.
 */
package app.filter.cartoon;

import android.opengl.GLES20;
import android.util.Log;

import app.filter.GlFilter;

public final class FlowSharpFilter extends GlFilter {

    public int width, height;
    public int texture2Loc;

    public FlowSharpFilter() {
        super("quatevik/cartoon2/flow_based_sharp_filter.glsl");
    }

    @Override
    public final void bindSecondTexture(int texture2) {
        // A texture id of -1 skips the binding and leaves unit 1 as it was.
        if (texture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLES20.glUniform1i(texture2Loc, 1);
        }
    }

    @Override
    public final void initLocations() {
        super.initLocations();

        texture2Loc = GLES20.glGetUniformLocation(programId, "inputTexture2");
        if (texture2Loc < 0) {
            Log.e("Tangent", "initLoc: error texture2");
        }
    }

    @Override
    public final void applyParams() {
        setTexelSize(width, height);

    }

}
