/*
 * Builds a fine-paper style. A saturation pass and the outline filter run first, then a scale
 * filter given a varnish bitmap. Two branches from it rejoin in edgeFilter, which then passes
 * through a preset filter and is composited over a fine-paper bitmap. Construction reads the
 * static defaults, and applyParams later resets outline intensity and both blur sigmas.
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
import app.filter5.PresetFilter;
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

public final class FinePaperPreset extends BaseStyleFilter {

    public final ThresholdBlurFilter outlineFilter;
    public final SigmaBlurFilter textureFilter;
    public final ComposeBlurFilter edgeFilter;

    public FinePaperPreset(Context c, EffectContext ec) {
        super(c, ec);

        SaturationFilter saturationFilter = new SaturationFilter(c, ec,
                defaults[4] * 1f,   //饱和度
                defaults[5] * 1f,   //对比度
                defaults[6] - 1f + 0f    //亮度
        );

        // Intensity doubles the slot value. The lerp result becomes the threshold, and the
        // truncated count gives (int)0.96 + 1 = 1 for a slot value of 0.24.
        outlineFilter = new ThresholdBlurFilter(2f * defaults[1], RecordMapper.lerp(1f, defaults[2], 0.1f, 0.03f), (int) (4f * defaults[7]) + 1, c, ec);
        ScaleFilter scalingFilter = new ScaleFilter(c, ec, 3f, BitmapLoader.load(c, R.drawable.mtr_vernice1));
        SizeFilter sizeFilter = new SizeFilter(c, ec);
        textureFilter = new SigmaBlurFilter(c, ec, defaults[3] * 10f);
        ImageSizeFilter imageSizeFilter = new ImageSizeFilter(c, ec);
        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(c, ec, -4f, 1f);
        // The factor here is 15 and the texture blur's is 10, so both sigmas move together when
        // abstractness changes.
        edgeFilter = new ComposeBlurFilter(c, ec, defaults[3] * 15f);
        PresetFilter presetFilter = new PresetFilter(c, ec);
        BaseFilter composeFilter = new ComposeFilter(c, ec, 2);
        // The fine-paper bitmap occupies index 1 of the two-input composite.
        composeFilter.setInput(1, BitmapLoader.load(c, R.drawable.finepaper));

        FilterChain chain = (FilterChain) this.chain;

        chain.startRootChain(saturationFilter);
        chain.appendFilter(outlineFilter);
        chain.appendFilter(scalingFilter);

        chain.startChain(scalingFilter);
        chain.appendFilter(radiusBlendFilter);
        chain.insertFilter(edgeFilter, 0);

        // This is the second branch from scalingFilter. It enters edgeFilter at index 1, and the
        // radius-blend branch enters at index 0.
        chain.startChain(scalingFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(textureFilter);
        chain.appendFilter(imageSizeFilter);
        chain.insertFilter(edgeFilter, 1);

        chain.startChain(edgeFilter);
        chain.appendFilter(presetFilter);
        chain.appendFilter(composeFilter);

        chain.output = composeFilter;
    }

    /**
     * 可调整参数
     */
    public static final float[] defaults;

    static {
        // Filled at class load, before the constructor indexes it. The slot positions follow
        // toFloatArray.
        ParamMap map = new ParamMap();
        map.put("轮廓", 0.23f);
        map.put("细节", 1.62f);
        map.put("抽象度", 0.09f);
        map.put("饱和度", 1f);
        map.put("对比度", 1.21f);
        map.put("亮度", 1.06f);
        map.put("轮廓粗细", 0.24f);
        defaults = map.toFloatArray();
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // 0.23 and 0.09 match the 轮廓 and 抽象度 entries of defaults.
        androidx.concurrent.futures.a_2.putPair(0.23f, params, "outline", 0.09f, "abstractness");
        return params;
    }

    /**
     * Outline 0.23 gives intensity 0.46. Abstractness 0.09 gives sigmas of 0.9 and 1.35. Fields
     * are null-checked in case this runs before the constructor assigns them.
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
