/*
 * Builds a soft sketch as a filter graph. The source image runs through a light radius blend, the
 * outline filter, a saturation stage and a PresetFilter holding the mtr_tessuto bitmap, in that
 * order. The paper node then splits into two branches that rejoin in a compose-blur node. That
 * node is the chain's output. createParams gives two defaults, which applyParams scales onto the
 * outline intensity and both blur sigmas.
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
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

public final class SoftSketchPreset extends BaseStyleFilter{

    /**
     * The entries are put in a different order than in the sibling presets, and the constructor
     * reads them by position. An index that works in another preset can therefore pick a different
     * value here.
     */
    public static final float[] params;

    static {
        ParamMap p = new ParamMap();
        p.put("轮廓", 0.3f);
        p.put("抽象度", 0.1f);
        p.put("饱和度", 0.49f);
        p.put("对比度", 1.0f);
        p.put("亮度", 0.26f);
        p.put("细节", 1.0f);
        p.put("轮廓粗细", 0.1f);
        params = p.toArray();
    }

    public final ThresholdBlurFilter2 outlineLayer;
    public final SigmaBlurFilter abstractLayer;
    public final ComposeBlurFilter textureLayer;

    public SoftSketchPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);
        FilterChain chain = (FilterChain) this.chain;

        // This local variable shadows the field of the same name. A bare textureLayer below means
        // this -1 radius blend that roots the chain, while this.textureLayer means the
        // compose-blur field.
        RadiusBlendFilter textureLayer = new RadiusBlendFilter(context, effectContext, -1.0f, 1.0f);
        // The second argument is (2 - value) * 0.03; for example, 0.1 gives 1.9 * 0.03 = 0.057.
        outlineLayer = new ThresholdBlurFilter2(13 * params[1], (2.0f - params[6]) * 0.03f, (int) (params[7] * 4) + 1, context, effectContext);
        // The second argument is scaled by 1.6 and the third by 0.2; for example, 0.26 gives
        // 0.052.
        SaturationFilter saturation = new SaturationFilter(context, effectContext, params[3] * 1.0f, params[4] * 1.6f, params[5] * 0.2f);
        PresetFilter notepaper = new PresetFilter(context, effectContext, BitmapCache.instance.getBitmap(context, R.drawable.mtr_tessuto), 1);
        SizeFilter colorLayerSizeFilter = new SizeFilter(context, effectContext);
        abstractLayer = new SigmaBlurFilter(context, effectContext, 10 * params[2]);
        ImageSizeFilter abstractLayerSizeFilter = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter abstractLayerRadiusBlend = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        this.textureLayer = new ComposeBlurFilter(context, effectContext, params[2] * 10);

        //---------------------原图处理---------------------

        chain.startRootChain(textureLayer);
        // The saturation stage runs after the outline and before the paper texture.
        chain.appendFilter(outlineLayer);
        chain.appendFilter(saturation);
        chain.appendFilter(notepaper);

        //---------------------图像处理---------------------
        chain.startChain(notepaper);
        // First branch from the paper node: a -4 radius blend, joined into this.textureLayer at
        // index 0.
        chain.appendFilter(abstractLayerRadiusBlend);
        chain.insertFilter(this.textureLayer, 0);

        // Second branch: SizeFilter, abstractLayer and ImageSizeFilter, joined into
        // this.textureLayer at index 1.
        chain.startChain(notepaper);
        chain.appendFilter(colorLayerSizeFilter);
        chain.appendFilter(abstractLayer);
        chain.appendFilter(abstractLayerSizeFilter);
        chain.insertFilter(this.textureLayer, 1);

        // Nothing follows the join, so the compose-blur node is the output.
        chain.output = this.textureLayer;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap p = new ParamMap();
        p.put("outline", 0.3f);
        p.put("abstractness", 0.1f);
        return p;
    }

    @Override
    public final void applyParams(ParamMap pme) {
        // The fields are assigned after super(...) returns, so a call during the base constructor
        // would find them null; these checks skip them then.
        if (outlineLayer != null) {
            // Factor 13 matches the constructor, so the default 0.3 gives an intensity of 3.9.
            outlineLayer.intensity = pme.getFloat("outline") * 13;
        }
        if (abstractLayer != null) {
            abstractLayer.sigma = pme.getFloat("abstractness") * 10;
        }
        if (textureLayer != null) {
            // The default 0.1 gives a sigma of 1.0 for both blurs.
            textureLayer.sigma = pme.getFloat("abstractness") * 10;
        }
    }

}
