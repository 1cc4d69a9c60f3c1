/*
 * Builds a vintage look as a filter graph. A LUT-based color correction feeds a
 * SpacingRadiusFilter, which forks into two branches. One branch goes to the outline filter, the
 * other to a HueValueFilter with fixed arguments. The outline output splits again into two
 * branches that rejoin in a compose-blur node. A saturation stage, a MultiBlendFilter holding the
 * paper3 bitmap and a second, param-driven HueValueFilter follow in that order, and the last of
 * these is the output.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.HueValueFilter;
import app.filter5.ImageSizeFilter;
import app.filter5.MultiBlendFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.SpacingRadiusFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

public final class VintageLutPreset extends BaseStyleFilter {

    /**
     * Read by position in the constructor, so the order toArray gives these entries decides which
     * filter gets which value.
     */
    public static final float[] params;

    static {
        ParamMap p = new ParamMap();
        p.put("轮廓", 1.0f);
        p.put("细节", 1.0f);
        p.put("抽象度", 0.15f);
        p.put("对比度", 1.0f);
        p.put("亮度", 0.0f);
        p.put("色彩", 0.99f);
        p.put("明度", 0.0f);
        p.put("轮廓粗细", 0.0f);
        params = p.toArray();
    }

    public final ThresholdBlurFilter outlineLayer;
    public final SigmaBlurFilter abstractLayer;
    public final ComposeBlurFilter textureLayer;

    public VintageLutPreset(Context context, EffectContext effectContext) {
        super(context, effectContext);
        FilterChain chain = (FilterChain) this.chain;
        // LUT 颜色校正
        SaturationContrastLutFilter colorCorrection = new SaturationContrastLutFilter(context, effectContext, 0f, 0.8f, 0.15f,
                BitmapCache.instance.getBitmap(context, R.drawable.lut_vamvaki));
        // The fixed arguments 1.0 and 2.0 are not exposed through params.
        SpacingRadiusFilter spacingRadius = new SpacingRadiusFilter(context, effectContext, 1.0f, 2.0f);
        // Both arguments are fixed at -1, unlike hueValue2, which takes its two values from
        // params.
        HueValueFilter hueValue1 = new HueValueFilter(context, effectContext, -1, -1);

        float[] p = params;
        // The second argument is 0.05 * (2 - value), so a value of 1.0 gives 0.05. The thickness
        // is (int)(value * 4) + 2; for example, 0 gives 2 and 0.25 gives 3.
        outlineLayer = new ThresholdBlurFilter(1 * p[1], 0.05f * (2.0f - p[2]), (int) (p[8] * 4) + 2, context, effectContext);
        SizeFilter colorLayerSizeFilter = new SizeFilter(context, effectContext);
        abstractLayer = new SigmaBlurFilter(context, effectContext, 10.0f * p[3]);
        ImageSizeFilter colorLayerImageSizeFilter = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter abstractLayerSizeFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        textureLayer = new ComposeBlurFilter(context, effectContext, 10.0f * p[3]);

        // The first argument is fixed at 0. The second comes straight from params, and the third
        // is scaled by 0.2.
        SaturationFilter saturation = new SaturationFilter(context, effectContext, 0.0f, p[4] * 1.0f, p[5] * 0.2f);
        MultiBlendFilter notepaper = new MultiBlendFilter(context, effectContext, BitmapCache.instance.getBitmap(context, R.drawable.paper3), 1);
        HueValueFilter hueValue2 = new HueValueFilter(context, effectContext, p[6], p[7]);

        //---------------------原图处理---------------------

        chain.startRootChain(colorCorrection);
        // Root path: colorCorrection, then spacingRadius.
        chain.appendFilter(spacingRadius);

        // Branch from spacingRadius into outlineLayer. The rest of the graph hangs off
        // outlineLayer.
        chain.startChain(spacingRadius);
        chain.appendFilter(outlineLayer);

        // Second branch off spacingRadius, ending at hueValue1.
        chain.startChain(spacingRadius);
        chain.appendFilter(hueValue1);

        //---------------------图像处理---------------------
        chain.startChain(outlineLayer);
        // First branch out of outlineLayer: a -4 radius blend, joined into textureLayer at index
        // 0.
        chain.appendFilter(abstractLayerSizeFilter);
        chain.insertFilter(textureLayer, 0);

        // Second branch: SizeFilter, abstractLayer and ImageSizeFilter, joined into textureLayer
        // at index 1.
        chain.startChain(outlineLayer);
        chain.appendFilter(colorLayerSizeFilter);
        chain.appendFilter(abstractLayer);
        chain.appendFilter(colorLayerImageSizeFilter);
        chain.insertFilter(textureLayer, 1);

        // After the join, the steps run in a fixed order: saturation, the paper blend, then
        // hueValue2 as the output.
        chain.startChain(textureLayer);
        chain.appendFilter(saturation);
        chain.appendFilter(notepaper);
        chain.appendFilter(hueValue2);

        chain.output = hueValue2;
    }

    @Override
    public final void applyParams(ParamMap pme) {
        // The fields are assigned after super(...) returns, so a call during the base constructor
        // would find them null; these checks skip them then.
        if (outlineLayer != null) {
            // With factor 1, the intensity equals the raw value, matching the constructor; the
            // default 1.0 gives 1.0.
            outlineLayer.intensity = pme.getFloat("outline") * (1f);
        }
        if (abstractLayer != null) {
            abstractLayer.sigma = pme.getFloat("abstractness") * 10;
        }
        if (textureLayer != null) {
            // The default 0.15 gives a sigma of 1.5 for both blurs.
            textureLayer.sigma = pme.getFloat("abstractness") * 10;
        }
    }

    @Override
    public final ParamMap createParams() {
        ParamMap p = new ParamMap();
        p.put("outline", 1.0f);
        p.put("abstractness", 0.15f);
        return p;
    }

}
