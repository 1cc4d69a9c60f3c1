/*
 * Builds a preset whose root chain runs dotEffect, a saturation filter and sketchLayer.
 * sketchLayer's output splits into a radius-blend branch and a downsize, abstract and resize
 * branch, which meet in contrastLayer. A texture scaling pass after contrastLayer is the final
 * currentFilter. Constructor arguments come from the class-wide defaults array, and applyParams
 * maps the outline and abstractness sliders onto the three public layer fields.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.DotEffect;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.ScalingFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 预设风格滤镜：按默认参数搭建滤镜链，outline 与 abstractness 可调
 */
public final class SketchStyle extends BaseStyleFilter {

    /**
     * Kept so applyParams can set saturation to abstractness × 10.
     */
    public final AbstractnessEffect saturationLayer;
    /**
     * Last stage of the root chain, and the source both branches read from.
     */
    public final ThresholdBlurFilter sketchLayer;
    /**
     * Merge point of the two branches. Its sigma follows abstractness × 10.
     */
    public final ComposeBlurFilter contrastLayer;

    public SketchStyle(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // Fixed arguments. Created before defaults is read since nothing here depends on it.
        DotEffect dotEffect = new DotEffect(context, effectContext, 1, 5);
        // The static block has already filled defaults through class initialisation.
        float[] values = defaults;
        // values[6] is scaled by 0.2, so a default of 0.0 stays 0.0 and 1.0 would give 0.2.
        SaturationFilter filter = new SaturationFilter(context, effectContext, values[4] * 1.0f, values[5] * 1.0f, values[6] * 0.2f);
        // The second argument is (2 − values[2]) × 0.03, so 1.0 gives 0.03. The int argument adds
        // 1: 0.3 gives (int)1.2 + 1 = 2.
        sketchLayer = new ThresholdBlurFilter(values[1] * 2.0f, (2 - values[2]) * 0.03f, (int) (values[7] * 4) + 1, context, effectContext);

        SizeFilter inSize = new SizeFilter(context, effectContext);
        saturationLayer = new AbstractnessEffect(context, effectContext, values[3] * 10.0f);
        ImageSizeFilter reSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter alphaLayer = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        contrastLayer = new ComposeBlurFilter(context, effectContext, values[3] * 10.0f);
        // Texture bitmap from the shared cache. Appended after contrastLayer and set as
        // currentFilter.
        ScalingFilter paperLayer = new ScalingFilter(context, effectContext, 4.0f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_tratteggio), 1);

        ((FilterChain) filterChain).startRootChain(dotEffect);
        ((FilterChain) filterChain).appendFilter(filter);
        ((FilterChain) filterChain).appendFilter(sketchLayer);

        ((FilterChain) filterChain).startChain(sketchLayer);
        ((FilterChain) filterChain).appendFilter(alphaLayer);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 0);

        ((FilterChain) filterChain).startChain(sketchLayer);
        ((FilterChain) filterChain).appendFilter(inSize);
        ((FilterChain) filterChain).appendFilter(saturationLayer);
        ((FilterChain) filterChain).appendFilter(reSize);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 1);

        ((FilterChain) filterChain).startChain(contrastLayer);
        ((FilterChain) filterChain).appendFilter(paperLayer);
        ((FilterChain) filterChain).currentFilter = paperLayer;
    }


    /**
     * outline 1.0 gives intensity 2.0, and abstractness 0.2 gives 2.0 for saturation and sigma.
     */
    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 1.0f);
        params.put("abstractness", 0.2f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The guards skip layers that are still null, as they would be if this runs during the
        // superclass constructor.
        if (sketchLayer != null) {
            sketchLayer.intensity = params.get("outline") * 2.0f;
        }
        if (saturationLayer != null) {
            saturationLayer.saturation = params.get("abstractness") * 10.0f;
        }
        if (contrastLayer != null) {
            contrastLayer.sigma = params.get("abstractness") * 10.0f;
        }
    }

    /**
     * Class-wide defaults, built once in the static block below.
     */
    public static final float[] defaults;

    static {
        // toFloatArray's layout fixes which index each of these seven values takes.
        ParamMap params = new ParamMap();
        params.put("轮廓", 1.0f);
        params.put("细节", 1.0f);
        params.put("抽象度", 0.2f);
        params.put("饱和度", 1.0f);
        params.put("对比度", 1.0f);
        params.put("亮度", 0.0f);
        params.put("轮廓粗细", 0.16f);
        defaults = params.toFloatArray();
    }

}
