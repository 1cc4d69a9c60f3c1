/*
 * Builds a cotton-paper ink style. A saturation pass, the outline filter and a scaling filter
 * given a pen-ink bitmap run in a row. Two branches from the scaling output rejoin in edgeFilter,
 * which then runs through a preset filter, a color blend, and a composite over a cotton-paper
 * bitmap. The defaults seed construction, and applyParams retunes outline strength and the two
 * blur sigmas afterwards.
 */
package app.preset;

import android.content.Context;

import com.calvinia.face.app.R;

import app.blendfilter.BlendColorFilter;
import app.filter.preset2.BaseStyleFilter;
import app.filter5.BaseFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.PresetFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.ScalingFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapLoader;
import app.param.ParamMap;
import app.render.EffectContext;
import app.concurrent.RecordMapper;

public final class CottonPaperPreset extends BaseStyleFilter {

    public final ThresholdBlurFilter outlineFilter;
    public final SigmaBlurFilter textureFilter;
    public final ComposeBlurFilter edgeFilter;

    public CottonPaperPreset(Context c, EffectContext ec) {
        super(c, ec);

        // The third argument is the slot value minus 1, so 1.13 gives 0.13.
        SaturationFilter saturationFilter = new SaturationFilter(c, ec,
                defaults[4] * 1f,   //饱和度
                defaults[5] * 1f,   //对比度
                defaults[6] - 1f + 0f    //亮度
        );

        // Intensity is twice the slot value, the same factor that applyParams uses. The last
        // argument truncates: 0 gives 1, and 0.25 gives (int)1 + 1 = 2.
        outlineFilter = new ThresholdBlurFilter(2f * defaults[1], RecordMapper.lerp(1f, defaults[2], 0.1f, 0.03f), (int) (4f * defaults[7]) + 1, c, ec);
        ScalingFilter scalingFilter = new ScalingFilter(c, ec, 3f, BitmapLoader.load(c, R.drawable.mtr_penink3), 0);
        SizeFilter sizeFilter = new SizeFilter(c, ec);
        textureFilter = new SigmaBlurFilter(c, ec, defaults[3] * 10f);
        ImageSizeFilter imageSizeFilter = new ImageSizeFilter(c, ec);
        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(c, ec, -4f, 1f);
        // The edge blur uses a factor of 15 against the texture blur's 10, a ratio that
        // applyParams keeps.
        edgeFilter = new ComposeBlurFilter(c, ec, defaults[3] * 15f);
        PresetFilter presetFilter = new PresetFilter(c, ec);
        BlendColorFilter colorFilter = new BlendColorFilter(c, ec);
        colorFilter.color = new float[]{8f, 8f, 224f};
        BaseFilter composeFilter = new ComposeFilter(c, ec, 2);
        // Index 1 of the two-input composite holds the cotton-paper bitmap.
        composeFilter.setInput(1, BitmapLoader.load(c, R.drawable.cottonpaper));

        FilterChain chain = (FilterChain) this.chain;

        chain.startRootChain(saturationFilter);
        chain.appendFilter(outlineFilter);
        chain.appendFilter(scalingFilter);

        // Both branches start from scalingFilter and rejoin in edgeFilter at indices 0 and 1
        // before edgeFilter's chain continues.
        chain.startChain(scalingFilter);
        chain.appendFilter(radiusBlendFilter);
        chain.insertFilter(edgeFilter, 0);

        chain.startChain(scalingFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(textureFilter);
        chain.appendFilter(imageSizeFilter);
        chain.insertFilter(edgeFilter, 1);

        chain.startChain(edgeFilter);
        chain.appendFilter(presetFilter);
        chain.appendFilter(colorFilter);
        chain.appendFilter(composeFilter);

        chain.output = composeFilter;
    }

    /**
     * 可调整参数
     */
    public static final float[] defaults;

    static {
        // Filled once at class load, before any instance is built. The slot order comes from
        // toFloatArray.
        ParamMap map = new ParamMap();
        map.put("轮廓", 0.85f);
        map.put("细节", 0.85f);
        map.put("抽象度", 0.09f);
        map.put("饱和度", 0.38f);
        map.put("对比度", 2f);
        map.put("亮度", 1.13f);
        map.put("轮廓粗细", 0f);
        defaults = map.toFloatArray();
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // 0.85 and 0.09 repeat the 轮廓 and 抽象度 entries of defaults.
        androidx.concurrent.futures.a_2.putPair(0.85f, params, "outline", 0.09f, "abstractness");
        return params;
    }

    /**
     * Outline 0.85 gives intensity 1.7. Abstractness 0.09 gives texture sigma 0.9 and edge sigma
     * 1.35. The null checks matter only if this runs before the fields are assigned.
     */
    @Override
    public final void applyParams(ParamMap map) {
        //轮廓，细节
        if (outlineFilter != null) {
            float outlineV = map.getFloat("outline");
            outlineFilter.intensity = outlineV * 2f;
        }
        //抽象度
        if (textureFilter != null) {
            float abstractnessV = map.getFloat("abstractness");
            textureFilter.sigma = abstractnessV * 10f;
        }
        if (edgeFilter != null) {
            float abstractnessV = map.getFloat("abstractness");
            edgeFilter.sigma = abstractnessV * 15f;
        }
    }
}
