/*
 * Wraps one of two smoothing shaders chosen by variant: 1 picks the flow Gaussian shader, and any
 * other value picks the line smooth shader. In every method, case 1 falls through to default and
 * case 0 repeats the same body, so all variants run the same steps and differ only in the shader
 * file. Callers set the size through setSize before applyParams, and a second texture is bound to
 * unit 1.
 */
package app.filter.cartoon;

import android.opengl.GLES20;
import android.util.Log;

import app.filter.GlFilter;

public final class LineSmoothFilter extends GlFilter {
    public int width, height;
    public int texture2Loc;

    public final int variant;

    public LineSmoothFilter(int variant) {
        super(variant != 1 ? "quatevik/cartoon2/line_smooth_fs.glsl"
                : "quatevik/cartoon2/flow_gaussian_filter_fs.glsl");
        this.variant = variant;
    }

    @Override
    public final void bindSecondTexture(int texture2) {
        // Every branch skips the binding when texture2 is -1.
        switch (variant) {
            case 0: {
                if (texture2 != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
                    GLES20.glUniform1i(texture2Loc, 1);
                }
                break;
            }
            case 1: {
            }
            default: {
                if (texture2 != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
                    GLES20.glUniform1i(texture2Loc, 1);
                }
                break;
            }
        }
    }

    @Override
    public final void initLocations() {
        switch (variant) {
            case 0: {
                super.initLocations();
                // Looked up after the base locations. A negative result is only logged, and GL
                // ignores later glUniform1i calls on location -1.
                texture2Loc = GLES20.glGetUniformLocation(programId, "inputTexture2");
                if (texture2Loc < 0) {
                    Log.e("Normal", "initLoc: error texture2");
                }
                break;
            }
            case 1: {
            }
            default: {
                super.initLocations();
                texture2Loc = GLES20.glGetUniformLocation(programId, "inputTexture2");
                if (texture2Loc < 0) {
                    Log.e("Normal", "initLoc: error texture2");
                }
                break;
            }
        }
    }

    @Override
    public final void applyParams() {
        switch (variant) {
            case 0: {
                setTexelSize(width, height);
                break;
            }
            case 1: {
            }
            default: {
                setTexelSize(width, height);
                break;
            }
        }
    }

    /**
     * Stores the size that applyParams reads; until this is called, both values stay 0.
     */
    public final void setSize(int width, int height) {
        switch (variant) {
            case 0: {
                this.width = width;
                this.height = height;
                break;
            }
            case 1: {
            }
            default: {
                this.width = width;
                this.height = height;
                break;
            }
        }
    }
}
