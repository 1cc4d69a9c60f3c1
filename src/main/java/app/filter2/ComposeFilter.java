/*
 * Offers two setups. With a bitmap, it uses the mtrfw fragment shader and binds that bitmap at
 * texture index 1. Without one, it uses the compose2 fragment shader and binds no bitmap here.
 * Both leave init and uniforms to the base.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

public final class ComposeFilter extends GlFilter {
    public ComposeFilter(Context context, ShaderHandles shaderHandles, Bitmap inputBitmap) {
        super(2);
        this.setFragmentShader(context, R.raw.mtrfw_fsh);
        setHandles(shaderHandles, false);
        setTextureBitmap(1, inputBitmap, true);
    }


    public ComposeFilter(Context context, ShaderHandles shaderHandles) {
        super(2);
        this.setFragmentShader(context, R.raw.compose2_fsh);
        setHandles(shaderHandles, false);
    }
}
