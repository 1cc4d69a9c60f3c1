/*
 * Runs the mtr_scale fragment shader with the given bitmap at texture index 1 and a u_Scaling
 * value chosen by the caller. The scale is stored unchecked, so values such as 0.5 or 2.0 reach
 * the shader as given. onInit must resolve the location before onApplyUniforms sends it.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvinia.face.app.R;

public final class ScaleFilter extends GlFilter {
    public float scale = 1.0F;

    public ScaleFilter(Context context, ShaderHandles shaderHandles, float scale, Bitmap inputBitmap) {
        super(2);

        this.scale = scale;

        this.setFragmentShader(context, R.raw.mtr_scale_fsh);
        this.setHandles(shaderHandles, false);
        setTextureBitmap(1, inputBitmap, true);
    }

    public int scalingLocation;

    @Override
    public final void onApplyUniforms() {
        GLES20.glUniform1f(this.scalingLocation, this.scale);
    }

    @Override public final void onInit(Context context, int vertexShaderDefault, int screenHeight) {
        super.onInit(context, R.raw.vertext_shader, screenHeight);
        this.scalingLocation = GLES20.glGetUniformLocation(program, "u_Scaling");
    }
}
