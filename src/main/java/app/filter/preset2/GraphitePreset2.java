/*
 * Builds a graphite-pencil effect as a filter graph. A saturation stage feeds a
 * ThresholdBlurFilter outline. The outline output splits into two branches that rejoin in a
 * compose-blur node. A PresetFilter holding the mtr_grafite bitmap finishes the image and serves
 * as the output. createParams supplies two defaults, which applyParams scales onto the outline
 * intensity and both blur sigmas.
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
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

public final class GraphitePreset2 extends BaseStyleFilter {

    /**
     * Read by position in the constructor, so the order toArray gives these entries decides which
     * filter gets which value.
     */
    public static final float[] params;

    static {
        ParamMap p = new ParamMap();
        p.put("轮廓", 1.0f);
        p.put("细节", 2.0f);
        p.put("抽象度", 0.13f);
        p.put("饱和度", 1.01f);
        p.put("对比度", 1.0f);
        p.put("亮度", 0.83f);
        p.put("轮廓粗细", 0.15f);
        p.put("亮度2", 1.0f);
        params = p.toArray();
    }

    public final ThresholdBlurFilter outlineLayer;
    public final SigmaBlurFilter abstractLayer;
    public final ComposeBlurFilter textureLayer;

    public GraphitePreset2(Context context, EffectContext effectContext) {
        super(context, effectContext);
        FilterChain chain = (FilterChain) this.chain;
        float[] p = params;
        // The first two arguments are fixed at 1.0. Only the third comes from params, shifted by
        // -1, so a stored 1.0 becomes 0.
        SaturationFilter saturation = new SaturationFilter(context, effectContext, 1.0f, 1.0f, p[6] - 1.0f + 0.0f);
        // The thickness argument is (int)(value * 4) + 1; for example, 0.6 gives (int)2.4 + 1 = 3.
        outlineLayer = new ThresholdBlurFilter(2.0f * p[1], (2.0f - p[2]) * 0.03f, (int) (p[7] * 4) + 1, context, effectContext);
        SizeFilter colorLayerSizeFilter = new SizeFilter(context, effectContext);
        abstractLayer = new SigmaBlurFilter(context, effectContext, 10 * p[3]);
        ImageSizeFilter colorLayerImageSizeFilter = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter abstractLayerRadiusBlend = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        // Uses the same sigma factor 10 as abstractLayer, and applyParams keeps the two equal.
        textureLayer = new ComposeBlurFilter(context, effectContext, 10 * p[3]);
        // 石墨纹理
        PresetFilter texture = new PresetFilter(context, effectContext, BitmapCache.instance.getBitmap(context, R.drawable.mtr_grafite));

        //---------------------原图处理---------------------

        chain.startRootChain(saturation);
        chain.appendFilter(outlineLayer);

        //---------------------图像处理---------------------
        chain.startChain(outlineLayer);
        // First branch out of outlineLayer: a -4 radius blend, joined into textureLayer at index
        // 0.
        chain.appendFilter(abstractLayerRadiusBlend);
        chain.insertFilter(textureLayer, 0);

        // Second branch: SizeFilter, abstractLayer and ImageSizeFilter, joined into textureLayer
        // at index 1.
        chain.startChain(outlineLayer);
        chain.appendFilter(colorLayerSizeFilter);
        chain.appendFilter(abstractLayer);
        chain.appendFilter(colorLayerImageSizeFilter);
        chain.insertFilter(textureLayer, 1);

        // The joined image is finished by the graphite texture filter.
        chain.startChain(textureLayer);
        chain.appendFilter(texture);

        chain.output = texture;
    }

    @Override
    public final void applyParams(ParamMap pme) {
        // The fields are assigned after super(...) returns, so a call during the base constructor
        // would find them null; these checks skip them then.
        if (outlineLayer != null) {
            // Factor 2 matches the constructor, so the default 1.0 gives an intensity of 2.
            outlineLayer.intensity = pme.getFloat("outline") * (2.0f);
        }
        if (abstractLayer != null) {
            abstractLayer.sigma = pme.getFloat("abstractness") * 10;
        }
        if (textureLayer != null) {
            // The default 0.13 gives a sigma of 1.3 for both blurs.
            textureLayer.sigma = pme.getFloat("abstractness") * 10;
        }
    }

    @Override
    public final ParamMap createParams() {
        ParamMap p = new ParamMap();
        p.put("outline", 1.0f);
        p.put("abstractness", 0.13f);
        return p;
    }

}
