/*
 * Runs a RadiusBlendFilter, a saturation/contrast LUT using lut_palio, a threshold-blur outline
 * and a LevelsSaturationFilter in sequence. The graph then splits at that LevelsSaturationFilter
 * into two branches that rejoin at grainFilter, which feeds a final TexelSharpenFilter.
 * applyParams retunes only the outline, abstractness and grain filters held as fields; all other
 * filters keep the values computed from defaultParams at construction.
 */
package app.filter.preset2;

import android.content.Context;

import bitmap.BitmapCache;
import app.render.EffectContext;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsSaturationFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SizeFilter;
import app.filter5.TexelSharpenFilter;
import app.filter5.ThresholdBlurFilter;
import app.param.ParamMap;

import com.calvinia.face.app.R;

public final class PalioStyleFilter extends BaseStyleFilter {
    public final ThresholdBlurFilter outlineFilter;
    public final AbstractnessEffect abstractnessFilter;
    public final ComposeBlurFilter grainFilter;

    public final static float[] defaultParams;

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // The two values passed here, 1.06 and 0.21, equal the static defaults for 轮廓 and 抽象度.
        androidx.concurrent.futures.a_2.putPair(1.06f, params, "outline", 0.21f, "abstractness");
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // Outline scales by 4 here, so the default 1.06 gives an intensity of 4.24. Abstractness
        // 0.21 gives 2.1 both as strength and as blur sigma.
        ThresholdBlurFilter outlineFilter = this.outlineFilter;
        if (outlineFilter != null) {
            outlineFilter.intensity = params.getFloat("outline") * 4.0f;
        }
        AbstractnessEffect abstractnessFilter = this.abstractnessFilter;
        if (abstractnessFilter != null) {
            abstractnessFilter.strength = params.getFloat("abstractness") * 10.0f;
        }
        ComposeBlurFilter grainFilter = this.grainFilter;
        if (grainFilter != null) {
            grainFilter.sigma = params.getFloat("abstractness") * 10.0f;
        }
    }

    static {
        ParamMap params = new ParamMap();
        params.put("轮廓", 1.06f);
        params.put("细节", 1.16f);
        params.put("抽象度", 0.21f);
        params.put("饱和度", 1.2f);
        params.put("对比度", 0.95f);
        params.put("亮度", 1.05f);
        params.put("轮廓粗细", 0.22f);
        defaultParams = params.toFloatArray();
    }

    public PalioStyleFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        var rbFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        // The third LUT argument subtracts 1 from the stored value, so 1.05 becomes 0.05 and 1.0
        // becomes 0.
        var lutFilter = new SaturationContrastLutFilter(context, effectContext, defaultParams[4] * 1.0f, defaultParams[5] * 1.0f, defaultParams[6] - 1 + 0.0f, BitmapCache.instance.getBitmap(context, R.drawable.lut_palio));
        // The arguments (2 - v)*0.2 and (int)(v*4)+1 give 0.356 and a radius of 1 for v 0.22.
        outlineFilter = new ThresholdBlurFilter(defaultParams[1] * 4.0f, (2 - defaultParams[2])* 0.2f, (int)(defaultParams[7] * 4) + 1, context, effectContext);
        var satFilter = new LevelsSaturationFilter(context, effectContext, 4.0f, 0);
        var sizeFilter = new SizeFilter(context, effectContext);
        abstractnessFilter = new AbstractnessEffect(context, effectContext, defaultParams[3] * 10.0f);
        var bigRadiusFilter = new ImageSizeFilter(context, effectContext);
        var rbFilter2 = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        grainFilter = new ComposeBlurFilter(context, effectContext, defaultParams[3] * 10.0f);
        var sharpFilter = new TexelSharpenFilter(context, effectContext, 1.5f);

        FilterChain chain = (FilterChain) this.chain;
        chain.startRootChain(rbFilter);
        chain.appendFilter(lutFilter);
        chain.appendFilter(outlineFilter);
        chain.appendFilter(satFilter);
        chain.startChain(satFilter);
        chain.appendFilter(rbFilter2);
        // Both branches from satFilter join grainFilter: at index 0 from rbFilter2 and at index 1
        // from the size, abstractness and ImageSize filters.
        chain.insertFilter(grainFilter, 0);
        chain.startChain(satFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(abstractnessFilter);
        chain.appendFilter(bigRadiusFilter);
        chain.insertFilter(grainFilter, 1);
        chain.startChain(grainFilter);
        chain.appendFilter(sharpFilter);

        // sharpFilter is the last filter in the graph and is the one release() frees through
        // currentFilter.
        chain.currentFilter = sharpFilter;
    }
}
