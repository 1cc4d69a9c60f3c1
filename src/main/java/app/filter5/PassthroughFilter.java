/*
 * Sets up a single-input pass that draws its input with the basic fragment shader and sets no
 * extra uniforms.
 */
package app.filter5;

import android.content.Context;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class PassthroughFilter extends BaseFilter {

    public PassthroughFilter(Context context, EffectContext effectContext) {
        loadShaders(context, R.raw.fragment_sharder);
        setupFramebuffer(effectContext, false);
    }
}
