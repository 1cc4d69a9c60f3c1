/*
 * Builds a preset whose root chain runs dotEffect, a saturation/contrast LUT, sketchLayer and a
 * light radius blend. That blend's output splits into a stronger radius-blend branch and a
 * downsize, abstract and resize branch, which meet in contrastLayer. A sharpen pass after
 * contrastLayer is the final currentFilter. Unlike the other presets, contrastLayer's sigma uses
 * factor 15 while saturation uses 10, in both the constructor and applyParams.
 */
package app.filter.preset2;

import android.content.Context;

import app.concurrent.RecordMapper;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.DotEffect;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SizeFilter;
import app.filter5.TexelSharpenFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 预设风格滤镜：按默认参数搭建滤镜链，outline 与 abstractness 可调
 */
public final class ParcoStyle extends BaseStyleFilter {

    /**
     * Kept so applyParams can set saturation to abstractness × 10.
     */
    public final AbstractnessEffect saturationLayer;
    /**
     * Third stage of the root chain. outline drives its intensity at a factor of 2.
     */
    public final ThresholdBlurFilter sketchLayer;
    /**
     * Uses factor 15 for sigma, so abstractness 0.13 gives 1.95, against 1.3 for saturationLayer.
     */
    public final ComposeBlurFilter contrastLayer;

    public ParcoStyle(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // Head of the root chain, created before defaults is read because its arguments are fixed.
        DotEffect dotEffect = new DotEffect(context, effectContext, 3, 2);

        // defaults was filled by the static block before any instance could be created.
        float[] values = defaults;
        // values[4] is scaled by 0.8 and values[6] shifted down by 1, so 1.11 becomes about 0.11.
        SaturationContrastLutFilter filter = new SaturationContrastLutFilter(context, effectContext, values[4] * 0.8f, values[5] *1.0f, values[6] - 1.0f,
                BitmapCache.instance.getBitmap(context, R.drawable.lut_parco));
        // The last lerp argument here is 0.0, unlike the other presets. The int argument adds 1,
        // so 0.3 gives 2.
        sketchLayer = new ThresholdBlurFilter(values[1] * 2.0f, RecordMapper.lerp(1,values[2],0.1f,0.0f), (int) (values[7] * 4) + 1, context, effectContext);

        // Radius −1, a milder setting than the −4 used in alphaLayer. Both branches start from
        // this filter.
        RadiusBlendFilter alpha = new RadiusBlendFilter(context, effectContext, -1, 1.0f);
        SizeFilter inSize = new SizeFilter(context, effectContext);
        saturationLayer = new AbstractnessEffect(context, effectContext, values[3] * 10.0f);
        ImageSizeFilter reSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter alphaLayer = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        contrastLayer = new ComposeBlurFilter(context, effectContext, values[3] * 15.0f);
        // Appended after contrastLayer and set as currentFilter.
        TexelSharpenFilter sharpen = new TexelSharpenFilter(context, effectContext, 1.5f);

        ((FilterChain) filterChain).startRootChain(dotEffect);
        ((FilterChain) filterChain).appendFilter(filter);
        ((FilterChain) filterChain).appendFilter(sketchLayer);
        ((FilterChain) filterChain).appendFilter(alpha);

        ((FilterChain) filterChain).startChain(alpha);
        ((FilterChain) filterChain).appendFilter(alphaLayer);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 0);

        ((FilterChain) filterChain).startChain(alpha);
        ((FilterChain) filterChain).appendFilter(inSize);
        ((FilterChain) filterChain).appendFilter(saturationLayer);
        ((FilterChain) filterChain).appendFilter(reSize);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 1);

        ((FilterChain) filterChain).startChain(contrastLayer);
        ((FilterChain) filterChain).appendFilter(sharpen);
        ((FilterChain) filterChain).currentFilter = sharpen;
    }


    /**
     * outline 1.2 gives intensity 2.4. abstractness 0.13 gives saturation 1.3 and sigma 1.95.
     */
    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 1.2f);
        params.put("abstractness", 0.13f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // Each null check skips a layer whose final field is not yet assigned.
        if (sketchLayer != null) {
            sketchLayer.intensity = params.get("outline") * 2.0f;
        }
        if (saturationLayer != null) {
            saturationLayer.saturation = params.get("abstractness") * 10.0f;
        }
        if (contrastLayer != null) {
            contrastLayer.sigma = params.get("abstractness") * 15.0f;
        }
    }

    /**
     * Built once in the static block and read by every constructor.
     */
    public static final float[] defaults;

    static {
        // Seven entries, and their array positions depend on toFloatArray.
        ParamMap params = new ParamMap();
        params.put("轮廓", 1.2f);
        params.put("细节", 1.43f);
        params.put("抽象度", 0.13f);
        params.put("饱和度", 0.94f);
        params.put("对比度", 0.87f);
        params.put("亮度", 1.11f);
        params.put("轮廓粗细", 0.12f);
        defaults = params.toFloatArray();
    }
}
