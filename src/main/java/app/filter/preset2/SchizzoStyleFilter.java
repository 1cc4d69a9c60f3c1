/*
 * Runs a SaturationFilter, a RadiusBlendFilter, a threshold-blur outline and a MultiBlendFilter
 * using the mat_schizzo1 bitmap in sequence. Two branches then leave the MultiBlendFilter and
 * rejoin at grainFilter, which is the final filter. applyParams changes only the outline,
 * abstractness and grain filters kept as fields; the others keep the values computed from
 * defaultParams at construction.
 */
package app.filter.preset2;

import android.content.Context;

import bitmap.BitmapCache;
import app.concurrent.RecordMapper;
import app.render.EffectContext;
import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.MultiBlendFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.param.ParamMap;

import com.calvinia.face.app.R;

public final class SchizzoStyleFilter extends BaseStyleFilter {
    public final ThresholdBlurFilter outlineFilter;
    public final AbstractnessEffect abstractnessFilter;
    public final ComposeBlurFilter grainFilter;

    public final static float[] defaultParams;

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // The two values passed here, 1.12 and 0.15, equal the static defaults for 轮廓 and 抽象度.
        androidx.concurrent.futures.a_2.putPair(1.12f, params, "outline", 0.15f, "abstractness");
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // Outline is scaled by 8, so 1.12 gives an intensity of 8.96. Abstractness 0.15 gives 1.5
        // both as strength and as sigma.
        ThresholdBlurFilter outlineFilter = this.outlineFilter;
        if (outlineFilter != null) {
            outlineFilter.intensity = params.getFloat("outline") * 8.0f;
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
        params.put("轮廓", 1.12f);
        params.put("细节", 0.84f);
        params.put("抽象度", 0.15f);
        params.put("饱和度", 1.04f);
        params.put("对比度", 1.08f);
        params.put("亮度", 1.06f);
        params.put("轮廓粗细", 0.11f);
        defaultParams = params.toFloatArray();
    }

    public SchizzoStyleFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // The last argument is v - 1 - 0.2, so a stored value of 1.06 gives about -0.14.
        var satFilter = new SaturationFilter(context, effectContext, defaultParams[4] * 1.0f, defaultParams[5] * 1.0f, defaultParams[6] - 1 + -0.2f);
        var rbFilter = new RadiusBlendFilter(context, effectContext, -1.0f, 2.0f);
        // The second argument comes from RecordMapper.lerp with 1.0, v, 0.1 and 0.01 rather than
        // from a (2 - v) product, and the radius is (int)(v*4)+1, which is 1 for any v below 0.25.
        outlineFilter = new ThresholdBlurFilter(defaultParams[1] * 8.0f, RecordMapper.lerp(1.0f, defaultParams[2], 0.1f, 0.01f), (int)(defaultParams[7] * 4) + 1, context, effectContext);
        var lsFilter = new MultiBlendFilter(context, effectContext, BitmapCache.instance.getBitmap(context, R.drawable.mat_schizzo1));
        var sizeFilter = new SizeFilter(context, effectContext);
        abstractnessFilter = new AbstractnessEffect(context, effectContext, defaultParams[3] * 10.0f);
        var bigRadiusFilter = new ImageSizeFilter(context, effectContext);
        var rbFilter2 = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        grainFilter = new ComposeBlurFilter(context, effectContext, defaultParams[3] * 10.0f);

        FilterChain chain = (FilterChain) this.chain;
        chain.startRootChain(satFilter);
        chain.appendFilter(rbFilter);
        chain.appendFilter(outlineFilter);
        chain.appendFilter(lsFilter);
        chain.startChain(lsFilter);
        chain.appendFilter(rbFilter2);
        // grainFilter is joined at index 0 from rbFilter2 and at index 1 from the size,
        // abstractness and ImageSize branch; both branches start at lsFilter.
        chain.insertFilter(grainFilter, 0);
        chain.startChain(lsFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(abstractnessFilter);
        chain.appendFilter(bigRadiusFilter);
        chain.insertFilter(grainFilter, 1);

        // No filter follows grainFilter, so it becomes currentFilter, which release() frees
        // directly.
        chain.currentFilter = grainFilter;
    }
}
