/*
 * Builds a filter (base constructed with 2) that draws with the mtrsp fragment shader and binds
 * the given overlay bitmap at texture index 1, adding no uniforms of its own.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

/** Bitmap overlay filter. */
public final class BitmapOverlayFilter extends GlFilter {
    public BitmapOverlayFilter(Context context, ShaderHandles shaderHandles, Bitmap overlayBitmap) {
        super(2);

        this.setFragmentShader(context, R.raw.mtrsp_fsh);
        setHandles(shaderHandles, false);
        setTextureBitmap(1, overlayBitmap, true);
    }
}
