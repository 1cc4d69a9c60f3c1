/*
 * Wraps one of two shaders chosen by variant: 1 picks the tensor smooth shader, and any other
 * value picks the second sharpening shader. The shader choice tests only for 1, while the switches
 * test only for 0, so a variant such as 2 loads the sharpening shader but takes the non-0 paths.
 * Only variant 0 looks up inputTexture2 and binds a second texture on unit 1. Other variants leave
 * texture2Loc as it is and send it as kRadius. width and height must be set before applyParams.
 */
package app.filter.cartoon;

import android.opengl.GLES20;
import android.util.Log;

import app.filter.GlFilter;

public final class SharpVariantFilter extends GlFilter {
    public int width, height;
    public int texture2Loc;

    public final int variant;

    public SharpVariantFilter(int variant) {
        super(variant != 1 ? "quatevik/cartoon2/flow_based_sharp_filter_2.glsl"
                : "quatevik/cartoon2/tensor_smooth_filter_fs.glsl");
        this.variant = variant;
    }

    @Override
    public final void bindSecondTexture(int texture2) {
        // Binds only for variant 0 and only when texture2 is not -1; other variants ignore the
        // argument.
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
                break;
            }
        }
    }

    @Override
    public final void initLocations() {
        switch (variant) {
            case 0: {
                super.initLocations();
                texture2Loc = GLES20.glGetUniformLocation(programId, "inputTexture2");
                if (texture2Loc < 0) {
                    Log.e("Tangent", "initLoc: error texture2");
                }
                break;
            }
            case 1: {
            }
            default: {
                super.initLocations();
                break;
            }
        }
    }

    @Override
    public final void applyParams() {
        switch (variant) {
            case 0:
                setTexelSize(width, height);
                break;
            case 1:
            default:
                setTexelSize(width, height);
                // the other variants pass this field as the kernel radius
                setParam("kRadius", texture2Loc);
                break;
        }
    }

    @Override
    public final void onRelease() {
        // Every variant just calls the base release.
        switch (variant) {
            case 1:
            default: {
                super.onRelease();
                break;
            }
            case 0: {
                super.onRelease();
                break;
            }
        }
    }
}
