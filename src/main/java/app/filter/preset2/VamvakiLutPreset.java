/*
 * Builds a filter graph that starts with outline extraction and passes it through
 * radiusBlendFilter and multiBlendFilter. multiBlendFilter then splits into two branches joined at
 * blurEffect. The graph finishes with a LUT pass, which is left as the current filter.
 * presetValues supplies the first arguments, and applyParams retunes the outline intensity and the
 * two blur sigmas with the same multipliers.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.MultiBlendFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class VamvakiLutPreset extends BaseStyleFilter {

    /**
     * Shared across instances and read at indices 1 through 7, so toArray must return at least
     * eight entries.
     */
    public static final float[] presetValues;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 1.02f);
        defaults.put("细节", 0.46f);
        defaults.put("抽象度", 0.12f);
        defaults.put("饱和度", 0.84f);
        defaults.put("对比度", 0.85f);
        defaults.put("亮度", 1.06f);
        defaults.put("轮廓粗细", 0.1f);
        presetValues = defaults.toArray();
    }

    public final ThresholdBlurFilter outlineEffect;
    public final SigmaBlurFilter grainEffect;
    public final ComposeBlurFilter blurEffect;

    public VamvakiLutPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // The threshold is 0.05 × (2 − entry); for example, an entry of 0.5 gives 0.075. The count
        // is (int)(entry × 4) + 1, at least 1 for non-negative entries.
        outlineEffect = new ThresholdBlurFilter(6f * presetValues[1], (2f - presetValues[2]) * 0.05f, (int) (presetValues[7] * 4f) + 1, context, effectContext);
        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(context, effectContext, -2f, 1f);
        MultiBlendFilter multiBlendFilter = new MultiBlendFilter(context, effectContext, 2);
        // ================= 效果处理链 =================
        SizeFilter size = new SizeFilter(context, effectContext);
        // Grain sigma uses 5 × entry while blurEffect uses 10 ×, and applyParams keeps that 1:2
        // ratio.
        grainEffect = new SigmaBlurFilter(context, effectContext, 5f * presetValues[3]);
        ImageSizeFilter imageSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter overlayBlur = new RadiusBlendFilter(context, effectContext, -4f, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, 10f * presetValues[3]);

        // The LUT takes entries 4 and 5 unscaled and shifts entry 6 by −1, so a stored 1 becomes
        // 0.
        SaturationContrastLutFilter lut = new SaturationContrastLutFilter(context, effectContext,
                presetValues[4] * 1f, presetValues[5] * 1f, presetValues[6] - 1f + 0f,
                BitmapCache.instance.getBitmap(context, R.drawable.lut_vamvaki));

        // 串联链
        FilterChain chain = (FilterChain) this.filterChain;
        // outlineEffect is the root. multiBlendFilter starts both branches, which are joined at
        // blurEffect with indexes 0 and 1, and lut is then appended after blurEffect.
        chain.startRootChain(outlineEffect);
        chain.appendFilter(radiusBlendFilter);
        chain.appendFilter(multiBlendFilter);
        chain.startChain(multiBlendFilter);
        chain.appendFilter(overlayBlur);
        chain.insertFilter(blurEffect, 0);
        chain.startChain(multiBlendFilter);
        chain.appendFilter(size);
        chain.appendFilter(grainEffect);
        chain.appendFilter(imageSize);
        chain.insertFilter(blurEffect, 1);
        chain.startChain(blurEffect);
        chain.appendFilter(lut);
        chain.currentFilter = lut;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap map = new ParamMap();
        androidx.concurrent.futures.a_2.putPair(1.02f, map, "outline", 0.12f, "abstractness");
        return map;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The final fields are set in the constructor, so these checks only matter during
        // super(...). Outline 1.02 gives intensity 6.12, and abstractness 0.12 gives grain sigma
        // 0.6 and blur sigma 1.2.
        if (outlineEffect != null) {
            outlineEffect.intensity = params.get("outline") * 6f;
        }
        if (grainEffect != null) {
            grainEffect.sigma = params.get("abstractness") * 5f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }
}
