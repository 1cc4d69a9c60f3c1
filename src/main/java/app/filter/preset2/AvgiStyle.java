/*
 * Builds one preset look as a branching filter graph and exposes two live sliders. The constructor
 * reads the class-wide defaults array and builds a root chain of sketchLayer, a saturation pass, a
 * texture threshold pass and dotEffect. dotEffect's output splits into a radius-blend branch and a
 * downsize, abstract and resize branch, which meet in contrastLayer. contrastLayer feeds a LUT
 * filter that is marked as currentFilter. createParams supplies the slider start values, and
 * applyParams writes them onto the three public layer fields.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.DotEffect;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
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
public final class AvgiStyle extends BaseStyleFilter {

    /**
     * Kept as a field, unlike most stages, because applyParams rewrites its saturation from the
     * abstractness slider.
     */
    public final AbstractnessEffect saturationLayer;
    /**
     * Kept for applyParams, which sets its intensity to outline × 3, the same factor the
     * constructor applies to values[1].
     */
    public final ThresholdBlurFilter sketchLayer;
    /**
     * Merge point of the two branches split from dotEffect. Its sigma follows abstractness × 10,
     * so one slider moves it in step with saturationLayer.
     */
    public final ComposeBlurFilter contrastLayer;

    public AvgiStyle(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // defaults is filled by the static block, which runs at class initialisation before any
        // constructor, so the declaration below this constructor does not leave it null here. The
        // indices are positions in the array from ParamMap.toFloatArray.
        float[] values = defaults;
        // The second argument falls as values[2] rises: 1.0 gives (2 − 1) × 0.03 = 0.03, and 0.5
        // gives 0.045. The int argument truncates before adding 2: 0.3 × 4 = 1.2 → 1 + 2 = 3.
        sketchLayer = new ThresholdBlurFilter(values[1] * 3.0f, (2 - values[2]) * 0.03f, (int) (values[7] * 4) + 2, context, effectContext);
        // Fixed arguments that no slider or default can change.
        SaturationFilter filter = new SaturationFilter(context, effectContext, 1.0f, 1.0f, 0.0f);

        // The texture bitmap comes from the shared BitmapCache instance rather than being decoded
        // per filter.
        ThresholdScaleFilter lutFilter2 = new ThresholdScaleFilter(context, effectContext, 4, BitmapCache.instance.getBitmap(context, R.drawable.mtr_opaco));
        DotEffect dotEffect = new DotEffect(context, effectContext, 2, 1);

        SizeFilter inSize = new SizeFilter(context, effectContext);
        // Starts at the default abstractness × 10, and applyParams later replaces it with the
        // slider value.
        saturationLayer = new AbstractnessEffect(context, effectContext, values[3] * 10.0f);
        ImageSizeFilter reSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter alphaLayer = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        contrastLayer = new ComposeBlurFilter(context, effectContext, values[3] * 10.0f);

        // values[6] is scaled by 0.2, so 1.0 becomes 0.2. In the wiring that follows, the
        // alphaLayer branch goes into contrastLayer slot 0 and the resize branch into slot 1.
        // lutFilter, appended after contrastLayer, becomes currentFilter as the end of the graph.
        SaturationContrastLutFilter lutFilter = new SaturationContrastLutFilter(context, effectContext, values[4] * 1.0f, values[5] *1.0f, values[6] * 0.2f,
                BitmapCache.instance.getBitmap(context, R.drawable.lut_avgi));

        ((FilterChain) filterChain).startRootChain(sketchLayer);
        ((FilterChain) filterChain).appendFilter(filter);
        ((FilterChain) filterChain).appendFilter(lutFilter2);
        ((FilterChain) filterChain).appendFilter(dotEffect);

        ((FilterChain) filterChain).startChain(dotEffect);
        ((FilterChain) filterChain).appendFilter(alphaLayer);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 0);

        ((FilterChain) filterChain).startChain(dotEffect);
        ((FilterChain) filterChain).appendFilter(inSize);
        ((FilterChain) filterChain).appendFilter(saturationLayer);
        ((FilterChain) filterChain).appendFilter(reSize);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 1);

        ((FilterChain) filterChain).startChain(contrastLayer);
        ((FilterChain) filterChain).appendFilter(lutFilter);
        ((FilterChain) filterChain).currentFilter = lutFilter;
    }

    /**
     * Start values for the two user sliders. outline 0.7 gives sketch intensity 2.1, and
     * abstractness 0.15 gives 1.5 for both saturation and sigma once applyParams runs.
     */
    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 0.7f);
        params.put("abstractness", 0.15f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // Each layer is null-checked before use, so a call made before the constructor assigns the
        // final fields, such as one from the superclass constructor, skips that layer instead of
        // throwing.
        if (sketchLayer != null) {
            sketchLayer.intensity = params.get("outline") * 3.0f;
        }
        if (saturationLayer != null) {
            saturationLayer.saturation = params.get("abstractness") * 10.0f;
        }
        if (contrastLayer != null) {
            contrastLayer.sigma = params.get("abstractness") * 10.0f;
        }
    }

    /**
     * Shared by every instance and built once in the static block below.
     */
    public static final float[] defaults;

    static {
        // Seven named defaults go in by insertion order, and toFloatArray's layout decides which
        // index each one lands at.
        ParamMap params = new ParamMap();
        params.put("轮廓", 0.7f);
        params.put("细节", 1.0f);
        params.put("抽象度", 0.15f);
        params.put("饱和度", 1.0f);
        params.put("对比度", 0.80f);
        params.put("亮度", 0.0f);
        params.put("轮廓粗细", 0.10f);
        defaults = params.toFloatArray();
    }
}
