/*
 * Builds a preset whose root chain runs a saturation/contrast LUT, then sketchLayer, then a
 * channel-LUT texture pass. The texture pass's output splits into a radius-blend branch and a
 * downsize, abstract and resize branch, which meet in contrastLayer. contrastLayer's output runs
 * through dotEffect and DoFLayer, and DoFLayer becomes currentFilter. The class-wide defaults
 * array sets the constructor arguments. createParams gives slider start values, and applyParams
 * writes them onto the three public layer fields.
 */
package app.filter.preset2;

import android.content.Context;

import app.concurrent.RecordMapper;
import app.filter5.AbstractnessEffect;
import app.filter5.ChannelLutFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.DotEffect;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.filter5.ThresholdBlurFilter2;
import bitmap.BitmapCache;
import com.calvinia.face.app.R;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 预设风格滤镜：按默认参数搭建滤镜链，outline 与 abstractness 可调
 */
public final class MacroStyle extends BaseStyleFilter {

    /**
     * Kept so applyParams can set its saturation to abstractness × 10.
     */
    public final AbstractnessEffect saturationLayer;
    /**
     * Second stage of the root chain, and the one the outline slider drives at a factor of 2.
     */
    public final ThresholdBlurFilter sketchLayer;
    /**
     * Merge point of the branches split from mtrLayer. Its sigma follows abstractness × 10.
     */
    public final ComposeBlurFilter contrastLayer;

    public MacroStyle(Context context, EffectContext effectContext) {
        super(context, effectContext);
        // defaults is ready here because class initialisation runs the static block before any
        // constructor.
        float[] values = defaults;
        // values[5] is scaled by 1.4 and values[6] is shifted down by 1, so 1.0 becomes 1.4 and
        // 0.0 respectively. This filter heads the root chain.
        SaturationContrastLutFilter filter = new SaturationContrastLutFilter(context, effectContext, values[4] * 1.0f, values[5] * 1.4f, values[6] - 1.0f, BitmapCache.instance.getBitmap(context, R.drawable.lut_marco));
        // Intensity is values[1] × 2. The int argument truncates before adding 2, so 0.3 gives 3.
        sketchLayer = new ThresholdBlurFilter(values[1] * 2.0f, RecordMapper.lerp(1,values[2],0.1f,0.04f), (int) (values[7] * 4) + 2, context, effectContext);
        // Texture bitmap from the shared cache. Both branches are started from this filter's
        // output.
        ChannelLutFilter mtrLayer = new ChannelLutFilter(context, effectContext, BitmapCache.instance.getBitmap(context, R.drawable.mtr_opaco), 1);
        SizeFilter inSize = new SizeFilter(context, effectContext);
        saturationLayer = new AbstractnessEffect(context, effectContext, values[3] * 10.0f);
        ImageSizeFilter reSize = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter alphaLayer = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        contrastLayer = new ComposeBlurFilter(context, effectContext, values[3] * 10.0f);
        DotEffect dotEffect = new DotEffect(context, effectContext, 1, 2);
        // Fixed arguments. This last stage after dotEffect is set as currentFilter.
        ThresholdBlurFilter2 DoFLayer = new ThresholdBlurFilter2(20.0f, 0.02f, 1, context, effectContext);

        ((FilterChain) filterChain).startRootChain(filter);
        ((FilterChain) filterChain).appendFilter(sketchLayer);
        ((FilterChain) filterChain).appendFilter(mtrLayer);

        ((FilterChain) filterChain).startChain(mtrLayer);
        ((FilterChain) filterChain).appendFilter(alphaLayer);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 0);

        ((FilterChain) filterChain).startChain(mtrLayer);
        ((FilterChain) filterChain).appendFilter(inSize);
        ((FilterChain) filterChain).appendFilter(saturationLayer);
        ((FilterChain) filterChain).appendFilter(reSize);
        ((FilterChain) filterChain).insertFilter(contrastLayer, 1);

        ((FilterChain) filterChain).startChain(contrastLayer);
        ((FilterChain) filterChain).appendFilter(dotEffect);
        ((FilterChain) filterChain).appendFilter(DoFLayer);
        ((FilterChain) filterChain).currentFilter = DoFLayer;
    }


    /**
     * outline 1.0 gives intensity 2.0, and abstractness 0.2 gives 2.0 for both saturation and
     * sigma.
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
        // The null guards let this run safely-ordered before the final fields are assigned, for
        // example from the superclass constructor.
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
     * Built once in the static block and read by every instance's constructor.
     */
    public static final float[] defaults;

    static {
        // Seven entries, and their indices in the resulting array are fixed by toFloatArray.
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
