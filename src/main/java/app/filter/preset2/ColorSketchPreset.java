/*
 * Builds a color-sketch effect as a filter graph on the base class's chain. The source image runs
 * through a saturation stage, a radius blend and a threshold-blur outline in that order. The
 * outline output then splits into two branches, which rejoin in a compose-blur node. That node
 * feeds a final PresetFilter, which is the chain's output. createParams supplies two tunable
 * defaults, and applyParams maps them onto the outline intensity and both blur sigmas.
 */
package app.filter.preset2;

import android.content.Context;

import app.concurrent.RecordMapper;
import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.PresetFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.ImageSizeFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter2;
import app.param.ParamMap;
import app.render.EffectContext;

public final class ColorSketchPreset extends BaseStyleFilter {

    /**
     * Built once when the class loads. The constructor reads it by position, so the order in which
     * toArray lays out these entries decides which value each filter receives.
     */
    public static final float[] params;

    static {
        ParamMap p = new ParamMap();
        p.put("轮廓", 0.72f);
        p.put("细节", 0.69f);
        p.put("抽象度", 0.2f);
        p.put("饱和度", 1.0f);
        p.put("对比度", 1.0f);
        p.put("亮度", 1.0f);
        p.put("轮廓粗细", 0.2f);
        params = p.toArray();
    }

    public final ThresholdBlurFilter2 outlineLayer;
    public final SigmaBlurFilter abstractLayer;
    public final ComposeBlurFilter textureLayer;

    public ColorSketchPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // The cast throws ClassCastException if the base class stores anything other than a
        // FilterChain in chain.
        FilterChain chain = (FilterChain) this.chain;
        float[] p = params;
        SaturationFilter saturation = new SaturationFilter(context, effectContext, p[4] * 1.0f, p[5] * 1.3f, p[6] - 1.0f + 0.0f);
        RadiusBlendFilter radiusBlend = new RadiusBlendFilter(context, effectContext, -2.0f, 1.0f);
        // 轮廓层
        outlineLayer = new ThresholdBlurFilter2(20 * p[1], RecordMapper.lerp(1.0f, p[2], 0.1f, 0.02f), (int) (p[7] * 4) + 1, context, effectContext);

        SizeFilter sizeFilter = new SizeFilter(context, effectContext);
        abstractLayer = new SigmaBlurFilter(context, effectContext, p[3] * 10);
        ImageSizeFilter previousSizeFilter = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter previousRadiusBlend = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        textureLayer = new ComposeBlurFilter(context, effectContext, p[3] * 10);
        PresetFilter presetFilter = new PresetFilter(context, effectContext, 0);

        // Main path: saturation, then radiusBlend, then outlineLayer.
        chain.startRootChain(saturation);
        chain.appendFilter(radiusBlend);
        chain.appendFilter(outlineLayer);

        // First branch out of outlineLayer: a stronger radius blend (-4 rather than the -2 above),
        // joined into textureLayer at index 0.
        chain.startChain(outlineLayer);
        chain.appendFilter(previousRadiusBlend);
        chain.insertFilter(textureLayer, 0);

        // Second branch out of outlineLayer: it passes through SizeFilter, abstractLayer's blur
        // and ImageSizeFilter, then joins textureLayer at index 1, so each branch takes its own
        // index.
        chain.startChain(outlineLayer);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(abstractLayer);
        chain.appendFilter(previousSizeFilter);
        chain.insertFilter(textureLayer, 1);

        // The joined result continues into presetFilter, and rendering ends there because it is
        // set as output.
        chain.startChain(textureLayer);
        chain.appendFilter(presetFilter);
        chain.output = presetFilter;
    }

    @Override
    public final ParamMap createParams() {
        // With these defaults, applyParams gives outline intensity 0.72 * 20 = 14.4 and both
        // sigmas 0.2 * 10 = 2.
        ParamMap p = new ParamMap();
        p.put("outline", 0.72f);
        p.put("abstractness", 0.2f);
        return p;
    }

    @Override
    public final void applyParams(ParamMap pme) {
        // The fields are assigned only after super(...) returns, so a call that reaches this
        // method during the base constructor would see them null; the checks skip them in that
        // case.
        if (outlineLayer != null) {
            // Only intensity and the sigmas change here. The outline thickness, set in the
            // constructor as (int)(value * 4) + 1 (for example 0.5 gives 3), is left as it was.
            outlineLayer.intensity = pme.getFloat("outline") * 20;
        }
        if (abstractLayer != null) {
            abstractLayer.sigma = pme.getFloat("abstractness") * 10;
        }
        if (textureLayer != null) {
            // Uses the same factor 10 as abstractLayer, so both blurs stay equal.
            textureLayer.sigma = pme.getFloat("abstractness") * 10;
        }
    }

}
