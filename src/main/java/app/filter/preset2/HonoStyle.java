/*
 * Builds a preset whose root chain holds only sketchLayer, which splits into a radius-blend branch
 * and a downsize, abstract and resize branch. The two branches meet in contrastLayer, which feeds
 * a variable-saturation filter marked as currentFilter. Constructor arguments come from the
 * class-wide defaults array. createParams gives the outline and abstractness start values, and
 * applyParams copies them onto the three public layer fields.
 */
package app.filter.preset2;

import android.content.Context;

import app.concurrent.RecordMapper;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.filter5.VariableSaturationFilter;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 预设风格滤镜：按默认参数搭建滤镜链，outline 与 abstractness 可调
 */
public final class HonoStyle extends BaseStyleFilter {

    /**
     * Kept so applyParams can set its saturation to abstractness × 10.
     */
    public final AbstractnessEffect saturationLayer;
    /**
     * Sole member of the root chain, and the source that both branches read from.
     */
    public final ThresholdBlurFilter sketchLayer;
    /**
     * Joins the two branches. Its sigma tracks abstractness × 10, as saturationLayer's saturation
     * does.
     */
    public final ComposeBlurFilter contrastLayer;

    public HonoStyle(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // The static block has filled defaults before any instance exists.
        float[] values = defaults;
        // Intensity is values[1] × 0.5. The third argument truncates: 0.3 × 4 = 1.2 → 1 + 2 = 3.
        sketchLayer = new ThresholdBlurFilter(values[1] * 0.5f, RecordMapper.lerp(1,values[2],0.1f,0.03f), (int) (values[7] * 4) + 2, context, effectContext);
        SizeFilter inSize = new SizeFilter(context, effectContext);
        saturationLayer = new AbstractnessEffect(context, effectContext, values[3] * 10.0f);
        ImageSizeFilter reSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter alphaLayer = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        contrastLayer = new ComposeBlurFilter(context, effectContext, values[3] * 10.0f);
        // The third argument is values[6] − 1 + 0.06, so 1.0 gives 0.06. The bitmap comes from the
        // shared cache. After the wiring below, this filter is the graph's final currentFilter.
        VariableSaturationFilter filter = new VariableSaturationFilter(context, effectContext, values[4] * 1.0f, values[5] * 1.0f, values[6] - 1.0f + 0.06f,
                BitmapCache.instance.getBitmap(context, R.drawable.var_hono));

        ((FilterChain) filterChain).startRootChain(sketchLayer);
        ((FilterChain) filterChain).startChain(sketchLayer);
        ((FilterChain) filterChain).appendFilter(alphaLayer);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 0);

        ((FilterChain) filterChain).startChain(sketchLayer);
        ((FilterChain) filterChain).appendFilter(inSize);
        ((FilterChain) filterChain).appendFilter(saturationLayer);
        ((FilterChain) filterChain).appendFilter(reSize);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 1);

        ((FilterChain) filterChain).startChain(contrastLayer);
        ((FilterChain) filterChain).appendFilter(filter);
        ((FilterChain) filterChain).currentFilter = filter;
    }


    /**
     * Slider start values. outline 1.0 gives intensity 0.5, and abstractness 0.2 gives 2.0 for
     * both saturation and sigma.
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
        // The null checks skip layers not yet assigned, as when this runs during the superclass
        // constructor.
        if (sketchLayer != null) {
            sketchLayer.intensity = params.get("outline") * 0.5f;
        }
        if (saturationLayer != null) {
            saturationLayer.saturation = params.get("abstractness") * 10.0f;
        }
        if (contrastLayer != null) {
            contrastLayer.sigma = params.get("abstractness") * 10.0f;
        }
    }

    /**
     * Built once per class by the static block and shared by all instances.
     */
    public static final float[] defaults;

    static {
        // The index of each entry in the array follows from toFloatArray's layout of these seven
        // puts.
        ParamMap params = new ParamMap();
        params.put("轮廓", 1.0f);
        params.put("细节", 1.0f);
        params.put("抽象度", 0.2f);
        params.put("饱和度", 1.0f);
        params.put("对比度", 1.0f);
        params.put("亮度", 1.0f);
        params.put("轮廓粗细", 0.0f);
        defaults = params.toFloatArray();
    }
}
