/*
 * Builds a two-input shader pass whose fragment shader is chosen by constructor. Two of the three
 * shaders get a supplied bitmap on input slot 1.
 */
package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.render.EffectContext;

public final class ChannelLutFilter extends BaseFilter {

    public ChannelLutFilter(Context context, EffectContext effectContext, Bitmap tex, int i) {
        super(2);
        // Only i == 1 selects the mtrlx shader. Every other value, including 0 and negatives,
        // falls to mtrch.
        switch (i) {
            default:
                loadShaders(context, R.raw.mtrch_fsh);
                setupFramebuffer(effectContext, false);
                setInput(1, tex);
                break;
            case 1:
                loadShaders(context, R.raw.mtrlx_fsh);
                setupFramebuffer(effectContext, false);
                setInput(1, tex);
                break;
        }
    }

    /**
     * Input slot 1 is not filled here and is left to other code, for example
     * FilterChain.insertFilter(filter, 1).
     */
    public ChannelLutFilter(Context context, EffectContext effectContext) {
        super(2);
        loadShaders(context, R.raw.pr_aac_fsh);
        setupFramebuffer(effectContext, false);
    }
}
