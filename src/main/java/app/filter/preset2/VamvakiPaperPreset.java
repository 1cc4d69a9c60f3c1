/*
 * Builds a filter graph that ends in a two-input merge. A LUT pass and blur1 come first. blur1
 * then feeds a levels branch that attaches composeFilter2 with index 1, and also an outline
 * branch. outlineEffect splits into two branches joined at blurEffect, whose output runs through
 * saturationFilter and a paper texture blend before attaching composeFilter2 with index 0.
 * composeFilter2 is left as the current filter. applyParams retunes the outline intensity and both
 * blur sigmas with the multipliers the constructor used.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsSaturationFilter;
import app.filter5.MultiBlendFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.SpacingRadiusFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class VamvakiPaperPreset extends BaseStyleFilter {

    /**
     * Shared by all instances and read at indices 1 to 7, so toArray must return at least eight
     * values.
     */
    public static final float[] presetValues;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 0.9f);
        defaults.put("细节", 1.6f);
        defaults.put("抽象度", 0.07f);
        defaults.put("饱和度", 0.76f);
        defaults.put("对比度", 0.8f);
        defaults.put("亮度", 1.07f);
        defaults.put("轮廓粗细", 0.17f);
        presetValues = defaults.toArray();
    }

    public final ThresholdBlurFilter outlineEffect;
    public final SigmaBlurFilter grainEffect;
    public final ComposeBlurFilter blurEffect;

    public VamvakiPaperPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // ================= LUT 处理链 =================
        SaturationContrastLutFilter lut = new SaturationContrastLutFilter(context, effectContext,
                1f, 1.3f, -0.1f, BitmapCache.instance.getBitmap(context, R.drawable.lut_vamvaki));
        // Unlike the later nodes, the preceding LUT takes fixed numbers rather than presetValues
        // entries, so changing the defaults does not affect it.
        SpacingRadiusFilter blur1 = new SpacingRadiusFilter(context, effectContext, 2f, 2f);
        LevelsSaturationFilter levelsSaturationFilter = new LevelsSaturationFilter(context, effectContext, presetValues[4] * 1f, 1);
        // The outline count adds 2, so its minimum for non-negative entries is 2 rather than 1: an
        // entry of 0.17 gives (int) 0.68 + 2 = 2. The threshold is 0.05 × (2 − entry).
        outlineEffect = new ThresholdBlurFilter(1f * presetValues[1], 0.05f * (2f - presetValues[2]), (int) (presetValues[7] * 4f) + 2, context, effectContext);

        // ================= 效果处理链 =================
        SizeFilter size = new SizeFilter(context, effectContext);
        grainEffect = new SigmaBlurFilter(context, effectContext, 10f * presetValues[3]);
        ImageSizeFilter imageSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter overlayBlur = new RadiusBlendFilter(context, effectContext, -4f, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, 10f * presetValues[3]);

        // ================= 纸张 =================
        SaturationFilter saturationFilter = new SaturationFilter(context, effectContext, 1f, presetValues[5] * 1f, presetValues[6] - 1f + 0f);
        // The paper bitmap is blended with a fixed final argument of 1. saturationFilter before it
        // takes a fixed first argument of 1 and only entries 5 and 6.
        MultiBlendFilter multiBlendFilter = new MultiBlendFilter(context, effectContext, BitmapCache.instance.getBitmap(context, R.drawable.paper3), 1);

        // ================= 合成 =================
        ComposeFilter2 composeFilter2 = new ComposeFilter2(context, effectContext, 0);

        // 串联链
        FilterChain chain = (FilterChain) this.filterChain;
        // composeFilter2 is reached from two points. Index 1 comes from the blur1 →
        // levelsSaturationFilter branch wired here, and index 0 comes from the paper branch at the
        // end. It is therefore attached twice before it becomes current.
        chain.startRootChain(lut);
        chain.appendFilter(blur1);
        chain.startChain(blur1);
        chain.appendFilter(levelsSaturationFilter);
        chain.insertFilter(composeFilter2, 1);
        chain.startChain(blur1);
        chain.appendFilter(outlineEffect);
        // outlineEffect starts the usual pair of branches, joined at blurEffect with indexes 0 and
        // 1.
        chain.startChain(outlineEffect);
        chain.appendFilter(overlayBlur);
        chain.insertFilter(blurEffect, 0);
        chain.startChain(outlineEffect);
        chain.appendFilter(size);
        chain.appendFilter(grainEffect);
        chain.appendFilter(imageSize);
        chain.insertFilter(blurEffect, 1);
        chain.startChain(blurEffect);
        chain.appendFilter(saturationFilter);
        chain.appendFilter(multiBlendFilter);
        chain.insertFilter(composeFilter2, 0);
        chain.currentFilter = composeFilter2;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        androidx.concurrent.futures.a_2.putPair(0.9f, params, "outline", 0.07f, "abstractness");
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The final fields are assigned in the constructor, so the checks only matter during
        // super(...). Outline 0.9 gives intensity 0.9 because the multiplier is 1, and
        // abstractness 0.07 gives sigma 0.7 for both blurs.
        if (outlineEffect != null) {
            outlineEffect.intensity = params.get("outline") * 1f;
        }
        if (grainEffect != null) {
            grainEffect.sigma = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }
}
