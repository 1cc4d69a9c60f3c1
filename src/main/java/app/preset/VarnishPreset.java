/*
 * Builds a varnish style. A saturation pass, the outline filter and a scale filter given a varnish
 * bitmap run in a row. Two branches from the scale output rejoin in edgeFilter, whose result is
 * composited straight over a fine-paper bitmap. The defaults seed construction, and applyParams
 * later adjusts outline intensity and both blur sigmas.
 */
package app.preset;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter.preset2.BaseStyleFilter;
import app.filter5.BaseFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.ScaleFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapLoader;
import app.param.ParamMap;
import app.render.EffectContext;
import app.concurrent.RecordMapper;

public final class VarnishPreset extends BaseStyleFilter {

    public final ThresholdBlurFilter outlineFilter;
    public final SigmaBlurFilter textureFilter;
    public final ComposeBlurFilter edgeFilter;

    public VarnishPreset(Context c, EffectContext ec) {
        super(c, ec);

        // The third argument subtracts 1 from the slot value, so 1.11 gives 0.11.
        SaturationFilter saturationFilter = new SaturationFilter(c, ec,
                defaults[4] * 1f,   //饱和度
                defaults[5] * 1f,   //对比度
                defaults[6] - 1f + 0f    //亮度
        );

        // Intensity is twice the slot value, matching applyParams. A slot value of 0.1 gives
        // (int)0.4 + 1 = 1 for the count.
        outlineFilter = new ThresholdBlurFilter(2f * defaults[1], RecordMapper.lerp(1f, defaults[2], 0.1f, 0.03f), (int) (4f * defaults[7]) + 1, c, ec);
        ScaleFilter scalingFilter = new ScaleFilter(c, ec, 3f, BitmapLoader.load(c, R.drawable.mtr_vernice1));
        SizeFilter sizeFilter = new SizeFilter(c, ec);
        textureFilter = new SigmaBlurFilter(c, ec, defaults[3] * 10f);
        ImageSizeFilter imageSizeFilter = new ImageSizeFilter(c, ec);
        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(c, ec, -4f, 1f);
        // The factor of 15 against the texture blur's 10 keeps a 3:2 ratio, which applyParams
        // preserves.
        edgeFilter = new ComposeBlurFilter(c, ec, defaults[3] * 15f);
        BaseFilter composeFilter = new ComposeFilter(c, ec, 2);
        composeFilter.setInput(1, BitmapLoader.load(c, R.drawable.finepaper));

        FilterChain chain = (FilterChain) this.chain;

        chain.startRootChain(saturationFilter);
        chain.appendFilter(outlineFilter);
        chain.appendFilter(scalingFilter);

        // Two branches from scalingFilter enter edgeFilter at indices 0 and 1. edgeFilter then
        // feeds the composite directly, with no preset or color step in between.
        chain.startChain(scalingFilter);
        chain.appendFilter(radiusBlendFilter);
        chain.insertFilter(edgeFilter, 0);

        chain.startChain(scalingFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(textureFilter);
        chain.appendFilter(imageSizeFilter);
        chain.insertFilter(edgeFilter, 1);

        chain.startChain(edgeFilter);
        chain.appendFilter(composeFilter);

        chain.output = composeFilter;
    }

    /**
     * 可调整参数
     */
    public static final float[] defaults;

    static {
        // Initialized once at class load. toFloatArray fixes which slot each key occupies.
        ParamMap map = new ParamMap();
        map.put("轮廓", 1.09f);
        map.put("细节", 1.41f);
        map.put("抽象度", 0.14f);
        map.put("饱和度", 0.93f);
        map.put("对比度", 1.82f);
        map.put("亮度", 1.11f);
        map.put("轮廓粗细", 0.1f);
        defaults = map.toFloatArray();
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // 1.09 and 0.14 match the 轮廓 and 抽象度 entries of defaults.
        androidx.concurrent.futures.a_2.putPair(1.09f, params, "outline", 0.14f, "abstractness");
        return params;
    }

    /**
     * Outline 1.09 gives intensity 2.18. Abstractness 0.14 gives sigmas of 1.4 and 2.1. The null
     * checks matter if this runs before the fields are assigned.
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
