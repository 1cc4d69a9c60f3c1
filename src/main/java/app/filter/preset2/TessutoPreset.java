/*
 * Builds a two-stage filter graph. A saturation pass feeds outline extraction. outlineEffect then
 * splits into two branches joined at blurEffect1, which uses fixed blur strengths. blurEffect1
 * feeds the texture filter timesTessuto, which splits again into two branches joined at
 * blurEffect, and the chain ends in multiFilter, left as the current filter. Only the outline node
 * and the second stage's grain and blur nodes are kept as fields. applyParams can therefore retune
 * just those three, and the first stage keeps its constructor values.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsScaleFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.filter5.ThresholdScaleFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class TessutoPreset extends BaseStyleFilter {

    /**
     * Built once per class load and shared by every instance. The constructor reads indices 1 to
     * 7, so toArray must return at least eight values.
     */
    public static final float[] presetValues;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 1f);
        defaults.put("细节", 2f);
        defaults.put("抽象度", 0.2f);
        defaults.put("饱和度", 1f);
        defaults.put("对比度", 0.9f);
        defaults.put("亮度", 0.32f);
        defaults.put("轮廓粗细", 0.2f);
        presetValues = defaults.toArray();
    }

    public final ThresholdBlurFilter outlineEffect;
    public final SigmaBlurFilter grainEffect;
    public final ComposeBlurFilter blurEffect;

    public TessutoPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        SaturationFilter saturationFilter = new SaturationFilter(context, effectContext,
                1f * presetValues[4], 1f * presetValues[5], 0.2f * presetValues[6]);
        // The threshold argument falls as its entry rises: 0.2 gives 0.1 × 0.8 = 0.08, and 1 gives
        // 0. The count argument is at least 1 for non-negative entries.
        outlineEffect = new ThresholdBlurFilter(15f * presetValues[1], 0.1f * (1f - presetValues[2]), (int) (presetValues[7] * 4f) + 1, context, effectContext);

        // The first-stage nodes use fixed numbers (blur 2, compose 3) and are not fields, so
        // applyParams cannot reach them.
        SizeFilter size = new SizeFilter(context, effectContext);
        SigmaBlurFilter blur1 = new SigmaBlurFilter(context, effectContext, 2f);
        ImageSizeFilter imageSize1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter overlayBlur1 = new RadiusBlendFilter(context, effectContext, -4f, 1f);
        ComposeBlurFilter blurEffect1 = new ComposeBlurFilter(context, effectContext, 3f);

        LevelsScaleFilter timesTessuto = new LevelsScaleFilter(context, effectContext, 3f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_tessuto));

        SizeFilter size2 = new SizeFilter(context, effectContext);
        grainEffect = new SigmaBlurFilter(context, effectContext, 10f * presetValues[3]);
        ImageSizeFilter imageSize2 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter overlayBlur2 = new RadiusBlendFilter(context, effectContext, -4f, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, 10f * presetValues[3]);

        ThresholdScaleFilter multiFilter = new ThresholdScaleFilter(context, effectContext);

        // 串联链
        FilterChain chain = (FilterChain) this.filterChain;
        // Stage one: saturationFilter feeds outlineEffect, which starts both branches, joined at
        // blurEffect1 with indexes 0 and 1.
        chain.startRootChain(saturationFilter);
        chain.appendFilter(outlineEffect);
        chain.startChain(outlineEffect);
        chain.appendFilter(overlayBlur1);
        chain.insertFilter(blurEffect1, 0);
        chain.startChain(outlineEffect);
        chain.appendFilter(size);
        chain.appendFilter(blur1);
        chain.appendFilter(imageSize1);
        chain.insertFilter(blurEffect1, 1);
        // Stage two repeats the same split from timesTessuto, joining at blurEffect; multiFilter
        // is then appended after blurEffect.
        chain.startChain(blurEffect1);
        chain.appendFilter(timesTessuto);
        chain.startChain(timesTessuto);
        chain.appendFilter(overlayBlur2);
        chain.insertFilter(blurEffect, 0);
        chain.startChain(timesTessuto);
        chain.appendFilter(size2);
        chain.appendFilter(grainEffect);
        chain.appendFilter(imageSize2);
        chain.insertFilter(blurEffect, 1);
        chain.startChain(blurEffect);
        chain.appendFilter(multiFilter);
        chain.currentFilter = multiFilter;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap map = new ParamMap();
        androidx.concurrent.futures.a_2.putPair(1f, map, "outline", 0.2f, "abstractness");
        return map;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The final fields are set with new after super(...) returns, so these checks only matter
        // for a call made during it. Outline 1 gives intensity 15, and abstractness 0.2 gives
        // sigma 2 on both grainEffect and blurEffect.
        if (outlineEffect != null) {
            outlineEffect.intensity = params.get("outline") * 15f;
        }
        if (grainEffect != null) {
            grainEffect.sigma = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }
}
