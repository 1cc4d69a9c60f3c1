/*
 * Runs the mtr_scale2 fragment shader with the given bitmap bound at texture index 1 and one
 * u_Scaling uniform, which onInit resolves with the fixed vertex shader.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

public final class Scale2Filter extends GlFilter {
    public float scale = 1.0F;

    public Scale2Filter(Context context, ShaderHandles shaderHandles, Bitmap inputBitmap) {
        super(2);

        // Overrides the 1.0 field default, so u_Scaling is 3.0 unless a caller later changes the
        // public field.
        this.scale = 3.0F;

        this.setFragmentShader(context, R.raw.mtr_scale2_fsh);
        this.setHandles(shaderHandles, false);
        setTextureBitmap(1, inputBitmap, true);
    }

    public int scalingLocation;

    @Override public final void onApplyUniforms() {
        GLES20.glUniform1f(this.scalingLocation, this.scale);
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        this.scalingLocation = GLES20.glGetUniformLocation(program, "u_Scaling");
    }
}
