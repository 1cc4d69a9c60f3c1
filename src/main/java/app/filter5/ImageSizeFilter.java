/*
 * Sets up a single-input pass whose only uniform is the output size in pixels, read from the
 * viewport on every draw.
 */
package app.filter5;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ImageSizeFilter extends BaseFilter {
    public int sizeLocation;

    public ImageSizeFilter(Context context, EffectContext effectContext) {
        loadShaders(context, R.raw.gbze_fsh);
        // This passes true to setupFramebuffer, as SigmaBlurFilter and TexelStepFilter do, where
        // most filters here pass false.
        setupFramebuffer(effectContext, true);
    }

    @Override
    public final void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        super.createProgram(context, R.raw.vertext_shader, fragmentShaderId);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }

    @Override
    public final void applyUniforms() {
        // A 720x1280 viewport uploads (720.0, 1280.0).
        GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
    }
}
