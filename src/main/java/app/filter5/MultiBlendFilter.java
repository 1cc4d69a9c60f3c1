/*
 * Sets up blend-style passes built from one of five fragment shaders chosen by constructor. A
 * bitmap alone picks mtrsp, and a bitmap with i picks mtrgn for 1 or mtrbi otherwise. An integer
 * mode alone picks the screen blend or the gray shader. The class overrides neither createProgram
 * nor applyUniforms, and the bitmap forms fill input slot 1 themselves.
 */
package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class MultiBlendFilter extends BaseFilter {

    public MultiBlendFilter(Context context, EffectContext effectContext, Bitmap tex) {
        super(2);
        loadShaders(context, R.raw.mtrsp_fsh);
        setupFramebuffer(effectContext, false);
        setInput(1, tex);
    }

    public MultiBlendFilter(Context context, EffectContext effectContext, Bitmap tex, int i) {
        super(2);
        // Only 1 selects mtrgn. Values 0, 2 and any others fall to mtrbi.
        switch (i) {
            case 1:
                loadShaders(context, R.raw.mtrgn_fsh);
                setupFramebuffer(effectContext, false);
                setInput(1, tex);
                break;
            default:
                loadShaders(context, R.raw.mtrbi_fsh);
                setupFramebuffer(effectContext, false);
                setInput(1, tex);
                break;
        }
    }

    // Mode 3 is the two-input screen blend; every other mode is the single-input gray shader.
    public MultiBlendFilter(Context context, EffectContext effectContext, int mode) {
        // The input count is computed inside the super call because it must be the first
        // statement. Mode 3 leaves its second input for other code to connect.
        super(mode == 3 ? 2 : 1);
        switch (mode) {
            default:
                loadShaders(context, R.raw.rigray_fsh);
                setupFramebuffer(effectContext, false);
                break;
            case 3:
                loadShaders(context, R.raw.ps_blend_screen);
                setupFramebuffer(effectContext, false);
                break;
        }
    }
}
