/*
 * Builds the largest filter graph of these presets, with two stacked abstraction stages and a
 * cascade of two-input merges, adjustable through outline and abstractness. outlineEffect is the
 * only root, and two branches from it meet at blurEffect. blurEffect feeds three paths: a
 * color-and-quantize path into slot 0 of lutFilter1, a color matrix path into slot 0 of
 * lutEffect3, and a second abstraction stage whose sobelEffect and levels paths meet in
 * composeFilter1. The merges then cascade from composeFilter1 to lutEffect3 to lutFilter1 and into
 * composeFilter2, whose slot 1 gets a separate levels path from blurEffect. applyParams adjusts
 * only the first stage.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter5.AbstractnessEffect;
import app.filter5.ChannelLutFilter;
import app.filter5.ColorMatrixFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.IntensityColorFilter;
import app.filter5.LevelsSaturationFilter;
import app.filter5.BlurSizeFilter;
import app.filter5.PresetFilter;
import app.filter5.QuantizationFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SizeFilter;
import app.filter5.TexelStepFilter;
import app.filter5.ThresholdBlurFilter2;
import app.render.EffectContext;
import app.param.ParamMap;

public final class OutlineMatrixPreset extends BaseStyleFilter {

    /**
     * Read by index in the constructor; the index of each key follows ParamMap.toArray.
     */
    public static final float[] DEFAULTS;
    public final ThresholdBlurFilter2 outlineEffect;
    public final AbstractnessEffect abstractnessEffect;
    public final ComposeBlurFilter blurEffect;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 0.3f);
        defaults.put("抽象度", 0.1f);
        defaults.put("饱和度", 1f);
        defaults.put("对比度", 1f);
        defaults.put("细节", 2f);
        defaults.put("轮廓粗细", 0.2f);
        DEFAULTS = defaults.toArray();
    }

    public OutlineMatrixPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // Here outline uses a times-5 scale. The second argument is (2 - entry) * 0.05, so 0.2
        // gives 0.09. The int argument for an entry of 2 is (int)8 + 1 = 9.
        outlineEffect = new ThresholdBlurFilter2(DEFAULTS[1] * 5f, (2f - DEFAULTS[5]) * 0.05f, (int) (DEFAULTS[6] * 4) + 1, context, effectContext);

        SizeFilter sizeFilter1 = new SizeFilter(context, effectContext);
        abstractnessEffect = new AbstractnessEffect(context, effectContext, DEFAULTS[2] * 10f);
        ImageSizeFilter imageSizeFilter1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter blendFilterRadius1 = new RadiusBlendFilter(context, effectContext, -4, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, DEFAULTS[2] * 10f);

        // The array is the 4x4 identity matrix: ones on the diagonal and zeros elsewhere.
        ColorMatrixFilter colorMatrixFilter1 = new ColorMatrixFilter(context, effectContext,
                new float[]{
                        1f, 0f, 0f, 0f,
                        0f, 1f, 0f, 0f,
                        0f, 0f, 1f, 0f,
                        0f, 0f, 0f, 1f,
                });
        PresetFilter lutEffect3 = new PresetFilter(context, effectContext, 3);
        RadiusBlendFilter blendFilterRadius2 = new RadiusBlendFilter(context, effectContext, -3, 2);
        SizeFilter sizeFilter2 = new SizeFilter(context, effectContext);
        // The second stage passes a fixed 2f to this filter and to blurEffect2. No field holds
        // either one, so applyParams never changes them and both stay at 2.
        AbstractnessEffect abstractnessEffect2 = new AbstractnessEffect(context, effectContext, 2f);
        ImageSizeFilter imageSizeFilter2 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter blendFilterRadius3 = new RadiusBlendFilter(context, effectContext, -4, 1f);
        ComposeBlurFilter blurEffect2 = new ComposeBlurFilter(context, effectContext, 2f);
        TexelStepFilter sobelEffect = new TexelStepFilter(context, effectContext);
        // levelsFilter1 and levelsFilter2 read the same DEFAULTS entry, and levelsFilter2 scales
        // it by 1.3, so an entry of 1 gives 1 and 1.3.
        LevelsSaturationFilter levelsFilter1 = new LevelsSaturationFilter(context, effectContext, DEFAULTS[3] * 1f, 1);

        ComposeFilter composeFilter1 = new ComposeFilter(context, effectContext, 0);
        IntensityColorFilter colorEffect1 = new IntensityColorFilter(context, effectContext,
                new float[]{
                        0.6f, 0.6f, 0.6f,
                });
        LevelsSaturationFilter levelsFilter2 = new LevelsSaturationFilter(context, effectContext, 1.3f * DEFAULTS[3], 1);
        BlurSizeFilter blurEffect1 = new BlurSizeFilter(context, effectContext);
        // Five times its entry: an entry of 2 gives 10.
        QuantizationFilter quantizationEffect1 = new QuantizationFilter(context, effectContext, 5f * DEFAULTS[4]);
        ChannelLutFilter lutFilter1 = new ChannelLutFilter(context, effectContext);
        ComposeFilter2 composeFilter2 = new ComposeFilter2(context, effectContext, 0);

        FilterChain chain = (FilterChain) filterChain;
        // outlineEffect is the sole root; the two blocks below start from it and meet at
        // blurEffect.
        chain.startRootChain(outlineEffect);

        chain.startChain(outlineEffect);
        chain.appendFilter(blendFilterRadius1);
        chain.insertFilter(blurEffect, 0);

        chain.startChain(outlineEffect);
        chain.appendFilter(sizeFilter1);
        chain.appendFilter(abstractnessEffect);
        chain.appendFilter(imageSizeFilter1);
        chain.insertFilter(blurEffect, 1);

        // The path colorEffect1, blurEffect1, quantizationEffect1 fills slot 0 of lutFilter1. Its
        // slot 1 is filled later from lutEffect3.
        chain.startChain(blurEffect);
        chain.appendFilter(colorEffect1);
        chain.appendFilter(blurEffect1);
        chain.appendFilter(quantizationEffect1);
        chain.insertFilter(lutFilter1, 0);

        // The color matrix path fills slot 0 of lutEffect3. Slot 1 comes later from
        // composeFilter1.
        chain.startChain(blurEffect);
        chain.appendFilter(colorMatrixFilter1);
        chain.insertFilter(lutEffect3, 0);

        chain.startChain(blurEffect);
        chain.appendFilter(blendFilterRadius2);

        // blendFilterRadius2 starts both branches of the second stage, in the same way that
        // outlineEffect starts those of the first, and they meet at blurEffect2 in slots 0 and 1.
        chain.startChain(blendFilterRadius2);
        chain.appendFilter(blendFilterRadius3);
        chain.insertFilter(blurEffect2, 0);

        chain.startChain(blendFilterRadius2);
        chain.appendFilter(sizeFilter2);
        chain.appendFilter(abstractnessEffect2);
        chain.appendFilter(imageSizeFilter2);
        chain.insertFilter(blurEffect2, 1);

        // Both paths from blurEffect2 end in composeFilter1: sobelEffect in slot 0 and
        // levelsFilter1 in slot 1.
        chain.startChain(blurEffect2);
        chain.appendFilter(sobelEffect);
        chain.insertFilter(composeFilter1, 0);

        chain.startChain(blurEffect2);
        chain.appendFilter(levelsFilter1);
        chain.insertFilter(composeFilter1, 1);

        // Each of the next three blocks starts from a merge filter only after both of its own
        // slots have been filled by earlier blocks, and it passes the result into the next merge.
        chain.startChain(composeFilter1);
        chain.insertFilter(lutEffect3, 1);

        chain.startChain(lutEffect3);
        chain.insertFilter(lutFilter1, 1);

        chain.startChain(lutFilter1);
        chain.insertFilter(composeFilter2, 0);

        // levelsFilter2, fed straight from blurEffect, fills slot 1 of composeFilter2, whose slot
        // 0 comes from lutFilter1.
        chain.startChain(blurEffect);
        chain.appendFilter(levelsFilter2);
        chain.insertFilter(composeFilter2, 1);

        chain.currentFilter = composeFilter2;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 0.3f);
        params.put("abstractness", 0.1f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The null checks matter only during the superclass constructor. Outline 0.3 becomes
        // intensity 1.5, and abstractness 0.1 becomes 1 for the first stage only.
        if (outlineEffect != null) {
            outlineEffect.intensity = params.get("outline") * 5f;
        }
        if (abstractnessEffect != null) {
            abstractnessEffect.abstractness = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }

}
