/*
 * Builds a tone-mapped glow effect as a filter graph. The source image passes through a radius
 * blend into a threshold-blur outline. The outline output then splits into two branches that
 * rejoin in a compose-blur node. A three-tone color filter produces the final image, so this graph
 * has no separate saturation stage. createParams gives two tunable defaults, which applyParams
 * maps onto the outline intensity and both blur sigmas.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThreeToneColorFilter;
import app.filter5.ThresholdBlurFilter2;
import app.param.ParamMap;
import app.render.EffectContext;

public final class ContrastGlowPreset extends BaseStyleFilter {


    public static final float[] params;

    static {
        ParamMap p = new ParamMap();
        p.put("轮廓", 0.81f);
        p.put("细节", 2.0f);
        p.put("抽象度", 0.13f);
        p.put("轮廓粗细", 0.15f);
        p.put("颜色", 1.39f);
        params = p.toArray();
    }

    public final ThresholdBlurFilter2 outlineLayer;
    public final SigmaBlurFilter abstractLayer;
    public final ComposeBlurFilter textureLayer;

    public ContrastGlowPreset(final Context context, EffectContext effectContext) {
        super(context, effectContext);
        FilterChain chain = (FilterChain) this.chain;
        // Rows are RGB triples in 0–255 units; color[2] supplies the middle tone of the three-tone
        // filter below.
        final float[][] color = new float[][]{
                {194, 45, 49},
                {254, 248, 2},   // yellow
                {94, 153, 255},  // blue
                {113, 148, 128}
        };

        // This local variable shadows the field of the same name. A bare textureLayer below means
        // this radius blend, which roots the chain, while this.textureLayer means the compose-blur
        // field.
        RadiusBlendFilter textureLayer = new RadiusBlendFilter(context, effectContext, -2.0f, 1.0f);
        // The thickness argument is (int)(value * 4) + 2, so it is at least 2 for non-negative
        // values; for example, 0.3 gives (int)1.2 + 2 = 3.
        outlineLayer = new ThresholdBlurFilter2(8 * params[1], (2.0f - params[2]) * 0.03f, (int) (params[4] * 4) + 2, context, effectContext);
        SizeFilter colorLayerSizeFilter = new SizeFilter(context, effectContext);
        abstractLayer = new SigmaBlurFilter(context, effectContext, 10 * params[3]);
        ImageSizeFilter colorLayerImageSizeFilter = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter abstractLayerSizeFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        this.textureLayer = new ComposeBlurFilter(context, effectContext, 10 * params[3]);
        // The three tones are white, color[2] and a fixed triple.
        ThreeToneColorFilter tone = new ThreeToneColorFilter(context, effectContext, new float[]{255, 255, 255}, color[2], new float[]{1, 48, 76});

        //---------------------原图处理---------------------

        chain.startRootChain(textureLayer);
        // Main path: the radius blend, then outlineLayer.
        chain.appendFilter(outlineLayer);

        //---------------------图像处理---------------------
        chain.startChain(outlineLayer);
        // First branch out of outlineLayer: a -4 radius blend, joined into this.textureLayer at
        // index 0.
        chain.appendFilter(abstractLayerSizeFilter);
        chain.insertFilter(this.textureLayer, 0);

        // Second branch: SizeFilter, abstractLayer and ImageSizeFilter, joined into
        // this.textureLayer at index 1.
        chain.startChain(outlineLayer);
        chain.appendFilter(colorLayerSizeFilter);
        chain.appendFilter(abstractLayer);
        chain.appendFilter(colorLayerImageSizeFilter);
        chain.insertFilter(this.textureLayer, 1);

        // The joined image goes through the tone mapping, which is the output.
        chain.startChain(this.textureLayer);
        chain.appendFilter(tone);
        chain.output = tone;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap p = new ParamMap();
        p.put("outline", 0.81f);
        p.put("abstractness", 0.13f);
        return p;
    }

    @Override
    public final void applyParams(ParamMap pme) {
        if (outlineLayer != null) {
            // Factor 8 matches the constructor, so the default 0.81 gives an intensity of 6.48.
            outlineLayer.intensity = pme.getFloat("outline") * 8.0f;
        }
        if (abstractLayer != null) {
            abstractLayer.sigma = pme.getFloat("abstractness") * 10;
        }
        if (textureLayer != null) {
            // Uses the same factor 10 as abstractLayer, so the default 0.13 gives 1.3 for both.
            textureLayer.sigma = pme.getFloat("abstractness") * 10;
        }
    }

}
