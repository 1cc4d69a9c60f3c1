/*
 * Builds a fixed filter graph for one look. blur1 is the root and feeds two branches that rejoin
 * at blurEffect. From there a linear run of outline extraction, saturation adjustment and
 * presetFilter follows, and presetFilter is left as the current filter. Static defaults are packed
 * into presetValues, whose entries set the first filter arguments. applyParams later overwrites
 * the outline intensity and both blur sigmas with the same multipliers.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.PresetFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter2;
import app.render.EffectContext;
import app.param.ParamMap;
import app.concurrent.RecordMapper;

public final class SoftDetailPreset extends BaseStyleFilter {

    /**
     * Shared by all instances and read at indices 1 through 7, so toArray must yield at least
     * eight values.
     */
    public static final float[] presetValues;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 0.52f);
        defaults.put("细节", 2f);
        defaults.put("抽象度", 0.2f);
        defaults.put("饱和度", 1f);
        defaults.put("对比度", 1f);
        defaults.put("亮度", 0.99f);
        defaults.put("轮廓粗细", 0.18f);
        presetValues = defaults.toArray();
    }

    public final ThresholdBlurFilter2 outlineEffect;
    public final SigmaBlurFilter grainEffect;
    public final ComposeBlurFilter blurEffect;

    public SoftDetailPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        RadiusBlendFilter blur1 = new RadiusBlendFilter(context, effectContext, -1.5f, 1f);
        SizeFilter size1 = new SizeFilter(context, effectContext);
        grainEffect = new SigmaBlurFilter(context, effectContext, 10f * presetValues[3]);
        ImageSizeFilter imageSize1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter overlayBlur1 = new RadiusBlendFilter(context, effectContext, -4f, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, 10f * presetValues[3]);

        // ================= 边缘提取 =================
        outlineEffect = new ThresholdBlurFilter2(20f * presetValues[1], RecordMapper.lerp(1f, presetValues[2], 0.1f, 0.02f), (int) (presetValues[7] * 4f) + 1, context, effectContext);
        // The third argument shifts its entry by -1 + 0.1, so a stored 1 becomes 0.1. The first
        // two arguments scale their entries by 1.6 and 1.5.
        SaturationFilter saturationFilter = new SaturationFilter(context, effectContext, presetValues[4] * 1.6f, presetValues[5] * 1.5f, presetValues[6] - 1f + 0.1f);
        PresetFilter presetFilter = new PresetFilter(context, effectContext, 4);

        // 串联链
        FilterChain chain = (FilterChain) this.filterChain;
        // blur1 is the root and also the start of both branches. The first runs overlayBlur1 and
        // attaches blurEffect with index 0. The second runs size1, grainEffect and imageSize1 and
        // attaches it with index 1.
        chain.startRootChain(blur1);
        chain.startChain(blur1);
        chain.appendFilter(overlayBlur1);
        chain.insertFilter(blurEffect, 0);
        chain.startChain(blur1);
        chain.appendFilter(size1);
        chain.appendFilter(grainEffect);
        chain.appendFilter(imageSize1);
        chain.insertFilter(blurEffect, 1);
        // The linear tail starts from blurEffect, the node both branches were attached to, so it
        // is wired only after both attachments.
        chain.startChain(blurEffect);
        chain.appendFilter(outlineEffect);
        chain.appendFilter(saturationFilter);
        chain.appendFilter(presetFilter);
        chain.currentFilter = presetFilter;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        androidx.concurrent.futures.a_2.putPair(0.52f, params, "outline", 0.2f, "abstractness");
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The final fields are assigned in the constructor, so the null checks only guard a call
        // made during super(...). Outline 0.52 gives intensity 10.4, and abstractness 0.2 gives 2
        // for both sigmas.
        if (outlineEffect != null) {
            outlineEffect.intensity = params.get("outline") * 20f;
        }
        if (grainEffect != null) {
            grainEffect.sigma = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }
}
