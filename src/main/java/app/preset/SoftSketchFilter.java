/*
 * Builds a soft-sketch graph with two root chains that meet in composeFilter2. One root runs Sobel
 * edges through a preset sketch stage into input 1. The other runs spacingRadiusFilter and
 * outlineLayer, splits into two branches joined in toneLayer, then applies saturation and feeds
 * input 0. The static presets table supplies construction values, and applyParams later changes
 * only the outline intensity and two sigmas. Because composeFilter2 merges both roots, it is the
 * final output.
 */
package app.preset;

import android.content.Context;

import app.effect.GaussianBlurHorizontal;
import app.effect.GaussianBlurVertical;
import app.effect.SobelEdgeFilter;
import app.filter.preset2.BaseStyleFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.PresetFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.SpacingRadiusFilter;
import app.filter5.ThresholdBlurFilter;
import app.param.ParamMap;
import app.render.EffectContext;

public final class SoftSketchFilter extends BaseStyleFilter {

    /**
     * Kept as fields for applyParams; the edge, sketch and compose stages are locals and cannot be
     * retuned after construction.
     */
    public final ThresholdBlurFilter outlineLayer;
    public final SigmaBlurFilter shadingLayer;
    public final ComposeBlurFilter toneLayer;

    public SoftSketchFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        SobelEdgeFilter softOutlineFilter = new SobelEdgeFilter(context, effectContext);
        // A two-input compose that receives the sketch root on input 1 and the tone path on input
        // 0.
        ComposeFilter2 composeFilter2 = new ComposeFilter2(context, effectContext, 2);
        PresetFilter sketchFilter = new PresetFilter(context, effectContext, 5);

        SpacingRadiusFilter spacingRadiusFilter = new SpacingRadiusFilter(context, effectContext, 1f, 2f);
        // For a preset v, the threshold is 0.05 × (2 − v) and the radius is (int)(4 × v) + 2. For
        // example, 0.53 gives (int) 2.12 + 2 = 4.
        outlineLayer = new ThresholdBlurFilter(1.0f * presets[1], 0.05f * (2f - presets[2]), (int) (4f * presets[6]) + 2, context, effectContext);

        SizeFilter sizeFilter = new SizeFilter(context, effectContext);
        shadingLayer = new SigmaBlurFilter(context, effectContext, 10.0f * presets[3]);
        ImageSizeFilter sizeRestoreFilter = new ImageSizeFilter(context, effectContext);

        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        toneLayer = new ComposeBlurFilter(context, effectContext, 10f * presets[3]);

        // The last value is scaled by 0.2, so a preset of 0.74 passes 0.148.
        SaturationFilter saturationFilter = new SaturationFilter(context, effectContext,presets[7], 1.0f * presets[4], 0.2f * presets[5]);
        // the blur passes are configured but not added to the chain
        GaussianBlurHorizontal horizontal = new GaussianBlurHorizontal(context, effectContext);
        // Both radii are three times the same preset, so a value of 0.74 gives 2.22 for each.
        horizontal.radius = 3 * presets[5];
        GaussianBlurVertical vertical = new GaussianBlurVertical(context, effectContext);
        vertical.radius = 3 * presets[5];

        // This cast throws ClassCastException if the base class's chain is not a FilterChain.
        FilterChain chain = (FilterChain) this.chain;
        {
            // This is the first of two independent roots; its output enters composeFilter2 at
            // input 1.
            chain.startRootChain(softOutlineFilter);
            chain.appendFilter(sketchFilter);
            chain.insertFilter(composeFilter2, 1);
        }

        {
            // A second startRootChain opens another root, and both roots stay live because each
            // ends in composeFilter2.
            chain.startRootChain(spacingRadiusFilter);
            chain.appendFilter(outlineLayer);
        }

        {
            // Both branches fork from outlineLayer and end in toneLayer's inputs 0 and 1.
            chain.startChain(outlineLayer);
            chain.appendFilter(radiusBlendFilter);
            chain.insertFilter(toneLayer, 0);
        }

        {
            chain.startChain(outlineLayer);
            chain.appendFilter(sizeFilter);
            chain.appendFilter(shadingLayer);
            chain.appendFilter(sizeRestoreFilter);
            chain.insertFilter(toneLayer, 1);
        }

        {
            // The tone path ends in composeFilter2's input 0, which joins it with the sketch root.
            chain.startChain(toneLayer);
            chain.appendFilter(saturationFilter);
            chain.insertFilter(composeFilter2, 0);
        }
        // composeFilter2 is the one node reached by both roots, so it is marked as the output.
        chain.currentFilter = composeFilter2;
    }

    @Override
    public ParamMap createParams() {
        ParamMap p = new ParamMap();
        // The defaults 0.62 and 0.08 equal the first and third values put into presets.
        androidx.concurrent.futures.a_2.putPair(0.62f, p, "outline", 0.08f, "abstractness");  // 调整这些值来调整风格
        return p;
    }

    @Override
    public void applyParams(ParamMap p) {
        // The guards matter only before the fields are assigned. Outline 0.62 gives intensity
        // 0.62, and abstractness 0.08 gives sigma 0.8 for both blurs.
        if (outlineLayer != null) outlineLayer.intensity = 1.0f * p.get("outline");
        if (shadingLayer != null) shadingLayer.sigma = 10f * p.get("abstractness");
        if (toneLayer != null) toneLayer.sigma = 10f * p.get("abstractness");
    }


    public static final float[] presets = new ParamMap()
            .put("轮廓", 0.62f)
            .put("细节", 1.30f)
            .put("抽象度", 0.08f)
            .put("对比度", 1.09f)   //4
            .put("亮度", 0.74f)
            .put("轮廓粗细", 0.53f)
            .put("饱和度", 1.23f)
            .toArray();
}
