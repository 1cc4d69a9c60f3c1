/*
 * Runs a RadiusBlendFilter, a saturation/contrast LUT using lut_vamvaki, a ThresholdBlurFilter2
 * outline and a LevelsScaleFilter in sequence. The graph splits at the LevelsScaleFilter into two
 * branches that rejoin at grainFilter and ends in a TexelSharpenFilter created with 1.0.
 * applyParams retunes only the three filters held as fields.
 */
package app.filter.preset2;

import android.content.Context;

import bitmap.BitmapCache;
import app.render.EffectContext;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsScaleFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SizeFilter;
import app.filter5.TexelSharpenFilter;
import app.filter5.ThresholdBlurFilter2;
import app.param.ParamMap;

import com.calvinia.face.app.R;

public final class VamvakiStyleFilter extends BaseStyleFilter {
    public final ThresholdBlurFilter2 outlineFilter;
    public final AbstractnessEffect abstractnessFilter;
    public final ComposeBlurFilter grainFilter;

    public final static float[] defaultParams;

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // The two values passed here, 1.08 and 0.1, equal the static defaults for 轮廓 and 抽象度.
        androidx.concurrent.futures.a_2.putPair(1.08f, params, "outline", 0.1f, "abstractness");
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // Outline scales by 12, so 1.08 gives 12.96. Abstractness sets strength at 10x and grain
        // sigma at 15x, so 0.1 gives 1.0 and 1.5.
        ThresholdBlurFilter2 outlineFilter = this.outlineFilter;
        if (outlineFilter != null) {
            outlineFilter.intensity = params.getFloat("outline") * 12.0f;
        }
        AbstractnessEffect abstractnessFilter = this.abstractnessFilter;
        if (abstractnessFilter != null) {
            abstractnessFilter.strength = params.getFloat("abstractness") * 10.0f;
        }
        ComposeBlurFilter grainFilter = this.grainFilter;
        if (grainFilter != null) {
            grainFilter.sigma = params.getFloat("abstractness") * 15.0f;
        }
    }

    static {
        ParamMap params = new ParamMap();
        params.put("轮廓", 1.08f);
        params.put("细节", 0.11f);
        params.put("抽象度", 0.1f);
        params.put("饱和度", 1.07f);
        params.put("对比度", 0.97f);
        params.put("亮度", 1.04f);
        params.put("轮廓粗细", 0.22f);
        defaultParams = params.toFloatArray();
    }

    public VamvakiStyleFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        var rbFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        // The LUT gets v*1.2, v*1.0 and v - 1 + 0.05. For example, a stored value of 1.07 gives
        // 1.284, and 1.04 gives 0.09 in the third slot.
        var lutFilter = new SaturationContrastLutFilter(context, effectContext, defaultParams[4] * 1.2f, defaultParams[5] * 1.0f, defaultParams[6] - 1 + 0.05f, BitmapCache.instance.getBitmap(context, R.drawable.lut_vamvaki));
        // The arguments are (2 - v)*0.02, which is 0.0378 for v 0.11, and (int)(v*4)+1, which is 1
        // for v 0.22.
        outlineFilter = new ThresholdBlurFilter2(defaultParams[1] * 12.0f, (2 - defaultParams[2])* 0.02f, (int)(defaultParams[7] * 4) + 1, context, effectContext);
        var satFilter = new LevelsScaleFilter(context, effectContext);
        var sizeFilter = new SizeFilter(context, effectContext);
        abstractnessFilter = new AbstractnessEffect(context, effectContext, defaultParams[3] * 10.0f);
        var bigRadiusFilter = new ImageSizeFilter(context, effectContext);
        var rbFilter2 = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        // Built with 15 times the stored value, the same factor applyParams uses for sigma.
        grainFilter = new ComposeBlurFilter(context, effectContext, defaultParams[3] * 15.0f);
        var sharpFilter = new TexelSharpenFilter(context, effectContext, 1.0f);

        FilterChain chain = (FilterChain) this.chain;
        chain.startRootChain(rbFilter);
        chain.appendFilter(lutFilter);
        chain.appendFilter(outlineFilter);
        chain.appendFilter(satFilter);
        chain.startChain(satFilter);
        chain.appendFilter(rbFilter2);
        // grainFilter is joined at index 0 from rbFilter2 and at index 1 from the size,
        // abstractness and ImageSize branch.
        chain.insertFilter(grainFilter, 0);
        chain.startChain(satFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(abstractnessFilter);
        chain.appendFilter(bigRadiusFilter);
        chain.insertFilter(grainFilter, 1);
        chain.startChain(grainFilter);
        chain.appendFilter(sharpFilter);

        // release() frees currentFilter directly; sharpFilter is the last filter added.
        chain.currentFilter = sharpFilter;
    }
}
