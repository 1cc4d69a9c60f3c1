/*
 * Builds a paper-textured sketch as a filter graph. A saturation/contrast stage that also takes a
 * LUT bitmap feeds the outline filter, then a ComposeFilter2 holding the mtr_tessuto bitmap. From
 * that paper node, two branches rejoin in a compose-blur node. The compose-blur node is itself the
 * chain's output, with no filter after it. The compose-blur sigma uses a factor of 15 rather than
 * 10, and applyParams keeps that difference.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter2;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

public final class PaperTexturePreset extends BaseStyleFilter {

    /**
     * Read by position in the constructor, so the order toArray gives these entries decides which
     * filter gets which value.
     */
    public static final float[] params;

    static {
        ParamMap p = new ParamMap();
        p.put("轮廓", 0.5f);
        p.put("细节", 1.0f);
        p.put("抽象度", 0.1f);
        p.put("饱和度", 0.95f);
        p.put("对比度", 1.0f);
        p.put("亮度", 0.95f);
        p.put("轮廓粗细", 0.09f);
        params = p.toArray();
    }

    public final ThresholdBlurFilter2 outlineLayer;
    public final SigmaBlurFilter abstractLayer;
    public final ComposeBlurFilter textureLayer;

    public PaperTexturePreset(final Context context, EffectContext effectContext) {
        super(context, effectContext);
        FilterChain chain = (FilterChain) this.chain;
        final float[] p = params;
        // The third argument is the param shifted by -1.05, so a stored 0.95 becomes -0.1.
        SaturationContrastLutFilter colorCorrection = new SaturationContrastLutFilter(context, effectContext,
                p[4] * 1.0f, p[5] * 1.0f, p[6] - 1.0f + -0.05f,
                BitmapCache.instance.getBitmap(context, R.drawable.lut_marco));
        // The second argument is 0.03 + (1 - value): a value of 1.0 gives 0.03, and 0.5 gives
        // 0.53.
        outlineLayer = new ThresholdBlurFilter2(4 * p[1], 0.03f + (1 - p[2]), (int) (p[7] * 4) + 1, context, effectContext);
        ComposeFilter2 notepaper = new ComposeFilter2(context, effectContext, BitmapCache.instance.getBitmap(context, R.drawable.mtr_tessuto));
        SizeFilter colorLayerSizeFilter = new SizeFilter(context, effectContext);
        abstractLayer = new SigmaBlurFilter(context, effectContext, 10 * p[3]);
        ImageSizeFilter abstractLayerImageSizeFilter = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter abstractLayerRadiusBlend = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        // The factor is 15 rather than abstractLayer's 10, so a value of 0.1 gives sigma 1.5 here
        // and 1.0 there.
        this.textureLayer = new ComposeBlurFilter(context, effectContext, 15 * p[3]);

        //---------------------原图处理---------------------

        chain.startRootChain(colorCorrection);
        // Main path: colorCorrection, outlineLayer, then the paper compose.
        chain.appendFilter(outlineLayer);
        chain.appendFilter(notepaper);

        //---------------------图像处理---------------------
        chain.startChain(notepaper);
        // Both branches start from the paper node, not from outlineLayer. This one goes through a
        // -4 radius blend into textureLayer at index 0.
        chain.appendFilter(abstractLayerRadiusBlend);
        chain.insertFilter(this.textureLayer, 0);

        // Second branch: SizeFilter, abstractLayer and ImageSizeFilter, joined into textureLayer
        // at index 1.
        chain.startChain(notepaper);
        chain.appendFilter(colorLayerSizeFilter);
        chain.appendFilter(abstractLayer);
        chain.appendFilter(abstractLayerImageSizeFilter);
        chain.insertFilter(this.textureLayer, 1);

        // Nothing follows the join, so the compose-blur result is what the chain renders.
        chain.output = this.textureLayer;
    }

    @Override
    public final void applyParams(ParamMap pme) {
        // The fields are assigned after super(...) returns, so a call during the base constructor
        // would find them null; these checks skip them then.
        if (outlineLayer != null) {
            outlineLayer.intensity = pme.getFloat("outline") * 4.0f;
        }
        if (abstractLayer != null) {
            abstractLayer.sigma = pme.getFloat("abstractness") * 10;
        }
        if (textureLayer != null) {
            // Factor 15 matches the constructor. If it were changed to 10, the sigma would no
            // longer match what the constructor set for the same value.
            textureLayer.sigma = pme.getFloat("abstractness") * 15;
        }
    }

    @Override
    public final ParamMap createParams() {
        ParamMap p = new ParamMap();
        p.put("outline", 0.5f);
        p.put("abstractness", 0.1f);
        return p;
    }

}
