/*
 * Builds a branching filter graph. A SaturationFilter feeds a threshold-blur outline, two branches
 * leave the outline and rejoin at grainFilter, and grainFilter feeds a LevelsScaleFilter that uses
 * the mtr_matita bitmap. A second root starting at a LevelsSaturationFilter also joins the final
 * ComposeFilter2. applyParams retunes only the outline, abstractness and grain filters kept as
 * fields; the other filters keep the values computed from defaultParams at construction.
 */
package app.filter.preset2;

import android.content.Context;

import bitmap.BitmapCache;
import app.render.EffectContext;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsSaturationFilter;
import app.filter5.LevelsScaleFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.param.ParamMap;

import com.calvinia.face.app.R;

public final class MatitaStyleFilter extends BaseStyleFilter {
    public final ThresholdBlurFilter outlineFilter;
    public final AbstractnessEffect abstractnessFilter;
    public final ComposeBlurFilter grainFilter;

    public final static float[] defaultParams;

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // The two values passed here, 1.0 and 0.0, equal the static defaults for 轮廓 and 抽象度.
        androidx.concurrent.futures.a_2.putPair(1.0f, params, "outline", 0.0f, "abstractness");
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // Scales the incoming values: outline 0.5 gives an intensity of 1.0, and abstractness 0.3
        // gives 3.0 both as strength and as blur sigma, so one value drives two filters. The null
        // checks only matter if this runs before the constructor has assigned the fields.
        ThresholdBlurFilter outlineFilter = this.outlineFilter;
        if (outlineFilter != null) {
            outlineFilter.intensity = params.getFloat("outline") * 2.0f;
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
        params.put("轮廓", 1.0f);
        params.put("抽象度", 0.0f);
        params.put("饱和度", 1.0f);
        params.put("对比度", 1.0f);
        params.put("亮度", 0.3f);
        params.put("细节", 1.0f);
        params.put("轮廓粗细", 0.1f);
        defaultParams = params.toFloatArray();
    }

    public MatitaStyleFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);
        var satFilter = new SaturationFilter(context, effectContext, 1.0f, defaultParams[4] * 1.55f, defaultParams[5] * 0.2f);
        var levelsFilter = new LevelsSaturationFilter(context, effectContext, defaultParams[3] * 1.0f, 1);
        // The radius argument is (int)(v*4)+1, so v 0.1 yields 1 and v 0.5 yields 3. The second
        // argument, (2 - v)*0.03, gives 0.057 for v 0.1.
        outlineFilter = new ThresholdBlurFilter(defaultParams[1] * 2.0f, (2 - defaultParams[6])* 0.03f, (int)(defaultParams[7] * 4) + 1, context, effectContext);
        var sizeFilter = new SizeFilter(context, effectContext);
        abstractnessFilter = new AbstractnessEffect(context, effectContext, defaultParams[2] * 10.0f);
        var bigRadiusFilter = new ImageSizeFilter(context, effectContext);
        var rbFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        grainFilter = new ComposeBlurFilter(context, effectContext, defaultParams[2] * 10.0f);
        var lsFilter = new LevelsScaleFilter(context, effectContext, 1.0f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_matita));
        var acFilter = new ComposeFilter2(context, effectContext, 0);

        FilterChain chain = (FilterChain) this.chain;
        chain.startRootChain(satFilter);
        chain.appendFilter(outlineFilter);
        chain.startChain(outlineFilter);
        chain.appendFilter(rbFilter);
        // grainFilter is joined through insertFilter at index 0 from this branch and at index 1
        // from the size, abstractness and ImageSize branch; both branches start at outlineFilter.
        chain.insertFilter(grainFilter, 0);
        chain.startChain(outlineFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(abstractnessFilter);
        chain.appendFilter(bigRadiusFilter);
        chain.insertFilter(grainFilter, 1);
        chain.startChain(grainFilter);
        chain.appendFilter(lsFilter);
        chain.insertFilter(acFilter, 0);
        chain.startRootChain(levelsFilter);
        chain.insertFilter(acFilter, 1);

        // release() calls releaseExcept on currentFilter directly. acFilter is where the grain
        // branch and the levelsFilter root both end.
        chain.currentFilter = acFilter;
    }
}
