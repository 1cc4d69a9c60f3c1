/*
 * Builds a preset with two root chains that meet at composeLayer. The first chain is a saturation
 * filter followed by sketchLayer, whose output splits into a radius-blend branch and a downsize,
 * abstract and resize branch. Those branches meet in contrastLayer, which feeds pneLayer into
 * composeLayer slot 0. The second root, a levels filter, feeds composeLayer slot 1, and
 * composeLayer is the final currentFilter. Defaults come from the class-wide array, and
 * applyParams maps the two sliders onto the three public layer fields.
 */
package app.filter.preset2;

import android.content.Context;

import app.concurrent.RecordMapper;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsSaturationFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.filter5.ThresholdScaleFilter;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 预设风格滤镜：按默认参数搭建滤镜链，outline 与 abstractness 可调
 */
public final class MarbleStyle extends BaseStyleFilter {

    /**
     * Kept so applyParams can set saturation to abstractness × 10.
     */
    public final AbstractnessEffect saturationLayer;
    /**
     * Driven by outline at a factor of 14, the largest in this set of presets.
     */
    public final ThresholdBlurFilter sketchLayer;
    /**
     * Merge point of the two sketchLayer branches. Its sigma follows abstractness × 10.
     */
    public final ComposeBlurFilter contrastLayer;

    public MarbleStyle(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // defaults was filled by the static block during class initialisation.
        float[] values = defaults;
        // values[6] − 1 turns a default of 1.10 into roughly 0.10. This filter starts the first
        // root chain.
        SaturationFilter filter = new SaturationFilter(context, effectContext, values[4] * 1.0f, values[5] * 1.0f, values[6] - 1.0f);
        // Head of the second root chain. It reaches composeLayer only through slot 1.
        LevelsSaturationFilter level = new LevelsSaturationFilter(context, effectContext, 1.0f, 1);
        // The int argument adds 1, not 2: 0.3 × 4 = 1.2 → 1 + 1 = 2.
        sketchLayer = new ThresholdBlurFilter(values[1] * 14.0f, RecordMapper.lerp(1,values[2],0.1f,0.03f), (int) (values[7] * 4) + 1, context, effectContext);

        // Texture pass appended after contrastLayer. Its output becomes composeLayer's slot 0
        // input.
        ThresholdScaleFilter pneLayer = new ThresholdScaleFilter(context, effectContext, 3.0f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_gesso));
        // Receives both root chains, and is set as currentFilter once its second input is wired.
        ComposeFilter2 composeLayer = new ComposeFilter2(context, effectContext, 0);
        SizeFilter inSize = new SizeFilter(context, effectContext);
        saturationLayer = new AbstractnessEffect(context, effectContext, values[3] * 10.0f);
        ImageSizeFilter reSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter alphaLayer = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        // Starts at the default abstractness × 10.
        contrastLayer = new ComposeBlurFilter(context, effectContext, values[3] * 10.0f);

        ((FilterChain) filterChain).startRootChain(filter);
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
        ((FilterChain) filterChain).appendFilter(pneLayer);
        ((FilterChain) filterChain).insertFilter(composeLayer, 0);

        ((FilterChain) filterChain).startRootChain(level);
        ((FilterChain) filterChain).insertFilter(composeLayer, 1);
        ((FilterChain) filterChain).currentFilter = composeLayer;
    }


    /**
     * outline 0.5 gives intensity 7.0, and abstractness 0.15 gives 1.5 for saturation and sigma.
     */
    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 0.5f);
        params.put("abstractness", 0.15f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // Each guard lets a layer that is still null be skipped rather than dereferenced.
        if (sketchLayer != null) {
            sketchLayer.intensity = params.get("outline") * 14.0f;
        }
        if (saturationLayer != null) {
            saturationLayer.saturation = params.get("abstractness") * 10.0f;
        }
        if (contrastLayer != null) {
            contrastLayer.sigma = params.get("abstractness") * 10.0f;
        }
    }

    /**
     * Class-wide constructor defaults, set once in the static block.
     */
    public static final float[] defaults;

    static {
        // toFloatArray fixes the array index of each of these seven values.
        ParamMap params = new ParamMap();
        params.put("轮廓", 0.5f);
        params.put("细节", 1.0f);
        params.put("抽象度", 0.15f);
        params.put("饱和度", 0.19f);
        params.put("对比度", 1.15f);
        params.put("亮度", 1.10f);
        params.put("轮廓粗细", 0.2f);
        defaults = params.toFloatArray();
    }
}
