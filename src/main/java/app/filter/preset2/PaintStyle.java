/*
 * Builds a preset in which a saturation filter and sketchLayer form one root chain into
 * composeLayer slot 0, and a texel root chain fills slot 1. composeLayer then feeds pneLayer,
 * whose output splits into a radius-blend branch and a downsize, abstract and resize branch. The
 * two branches meet in contrastLayer, which is left as currentFilter, so nothing follows it.
 * Defaults come from the class-wide array, and applyParams updates the three public layer fields
 * from the two sliders.
 */
package app.filter.preset2;

import android.content.Context;

import app.concurrent.RecordMapper;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.TexelFilter;
import app.filter5.ThresholdBlurFilter;
import app.filter5.ThresholdScaleFilter;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 预设风格滤镜：按默认参数搭建滤镜链，outline 与 abstractness 可调
 */
public final class PaintStyle extends BaseStyleFilter {

    /**
     * Kept so applyParams can set saturation to abstractness × 10.
     */
    public final AbstractnessEffect saturationLayer;
    /**
     * Feeds composeLayer slot 0. outline drives its intensity at a factor of 8.
     */
    public final ThresholdBlurFilter sketchLayer;
    /**
     * Final stage of the graph. Its sigma follows abstractness × 10.
     */
    public final ComposeBlurFilter contrastLayer;

    public PaintStyle(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // The static block fills defaults before this constructor can run.
        float[] values = defaults;
        // values[6] − 1 maps a default of 1.0 to 0.0. This filter heads the first root chain.
        SaturationFilter filter = new SaturationFilter(context, effectContext, values[4] * 1.0f, values[5] * 1.0f, values[6] - 1.0f);
        // The int argument adds 1 after truncation, so 0.3 gives (int)1.2 + 1 = 2.
        sketchLayer = new ThresholdBlurFilter(values[1] * 8.0f, RecordMapper.lerp(1,values[2],0.1f,0.01f), (int) (values[7] * 4) + 1, context, effectContext);

        // Head of the second root chain. Its output reaches composeLayer as slot 1.
        TexelFilter texel = new TexelFilter(context, effectContext);
        // Merges the sketch chain and the texel chain, and then feeds pneLayer.
        ComposeFilter composeLayer = new ComposeFilter(context, effectContext, 0);
        // Texture pass after composeLayer. Both later branches read its output.
        ThresholdScaleFilter pneLayer = new ThresholdScaleFilter(context, effectContext, 1.0f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_marrone));
        SizeFilter inSize = new SizeFilter(context, effectContext);
        saturationLayer = new AbstractnessEffect(context, effectContext, values[3] * 10.0f);
        ImageSizeFilter reSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter alphaLayer = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        // Set as currentFilter at the end of the constructor.
        contrastLayer = new ComposeBlurFilter(context, effectContext, values[3] * 10.0f);

        ((FilterChain) filterChain).startRootChain(filter);
        ((FilterChain) filterChain).appendFilter(sketchLayer);
        ((FilterChain) filterChain).insertFilter(composeLayer, 0);

        ((FilterChain) filterChain).startRootChain(texel);
        ((FilterChain) filterChain).insertFilter(composeLayer, 1);
        ((FilterChain) filterChain).startChain(composeLayer);
        ((FilterChain) filterChain).appendFilter(pneLayer);
        ((FilterChain) filterChain).startChain(pneLayer);
        ((FilterChain) filterChain).appendFilter(alphaLayer);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 0);

        ((FilterChain) filterChain).startChain(pneLayer);
        ((FilterChain) filterChain).appendFilter(inSize);
        ((FilterChain) filterChain).appendFilter(saturationLayer);
        ((FilterChain) filterChain).appendFilter(reSize);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 1);

        ((FilterChain) filterChain).currentFilter = contrastLayer;
    }


    /**
     * outline 1.0 gives intensity 8.0, and abstractness 0.2 gives 2.0 for saturation and sigma.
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
        // The null guards cover calls made before the constructor has assigned these final fields.
        if (sketchLayer != null) {
            sketchLayer.intensity = params.get("outline") * 8.0f;
        }
        if (saturationLayer != null) {
            saturationLayer.saturation = params.get("abstractness") * 10.0f;
        }
        if (contrastLayer != null) {
            contrastLayer.sigma = params.get("abstractness") * 10.0f;
        }
    }

    /**
     * Shared, class-wide defaults built once below.
     */
    public static final float[] defaults;

    static {
        // The layout from toFloatArray decides which index each of these seven entries takes.
        ParamMap params = new ParamMap();
        params.put("轮廓", 1.0f);
        params.put("细节", 2.0f);
        params.put("抽象度", 0.2f);
        params.put("饱和度", 1.0f);
        params.put("对比度", 1.0f);
        params.put("亮度", 1.0f);
        params.put("轮廓粗细", 0.2f);
        defaults = params.toFloatArray();
    }
}
