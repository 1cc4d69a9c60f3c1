/*
 * Builds a filter graph for a style with two adjustable values, outline and abstractness. The
 * first root runs saturationFilter1 into outlineEffect. outlineEffect starts two branches that
 * meet at blurEffect, which then passes through the mtr_carbone lookup into slot 0 of
 * composeFilter1. A second root, saturationFilter2, fills slot 1. createParams gives the starting
 * values, and applyParams scales them into the three filters kept as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.AbstractnessEffect;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsScaleFilter;
import app.filter5.LevelsSaturationFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class CarbonePreset extends BaseStyleFilter {

    /**
     * Filled once in the static block and read by index in the constructor; the index of each key
     * follows ParamMap.toArray.
     */
    public static final float[] DEFAULTS;
    public final ThresholdBlurFilter outlineEffect;
    public final AbstractnessEffect abstractnessEffect;
    public final ComposeBlurFilter blurEffect;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 1.68f);
        defaults.put("细节", 1.68f);
        defaults.put("抽象度", 0.15f);
        defaults.put("饱和度", 1.39f);
        defaults.put("对比度", 1.32f);
        defaults.put("亮度", 1.11f);
        defaults.put("轮廓粗细", 0.16f);
        DEFAULTS = defaults.toArray();
    }

    public CarbonePreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // Examples: a contrast value of 1.32 gives 1.32 * 1.55 = 2.046, and a brightness value of
        // 1.11 gives an offset of 0.11.
        SaturationFilter saturationFilter1 = new SaturationFilter(context, effectContext,
                DEFAULTS[4] * 1f, DEFAULTS[5] * 1.55f, DEFAULTS[6] - 1f + 0f);
        // Built from constants alone, so no DEFAULTS entry or applyParams call reaches this
        // filter.
        LevelsSaturationFilter saturationFilter2 = new LevelsSaturationFilter(context, effectContext,
                0f, 1);

        // The third argument is an int: the entry times 4, truncated, plus 1. An entry of 0.16
        // gives (int)0.64 + 1 = 1, and 0.5 gives 3. The second argument shrinks as its entry nears
        // 2: an entry of 1.68 gives (2 - 1.68) * 0.03 = 0.0096.
        outlineEffect = new ThresholdBlurFilter(DEFAULTS[1] * 2f, (2f - DEFAULTS[2]) * 0.03f, (int) (DEFAULTS[7] * 4) + 1, context, effectContext);
        SizeFilter sizeFilter1 = new SizeFilter(context, effectContext);
        abstractnessEffect = new AbstractnessEffect(context, effectContext, DEFAULTS[3] * 10f);
        ImageSizeFilter imageSizeFilter1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter blendFilterRadius1 = new RadiusBlendFilter(context, effectContext,
                -4, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, DEFAULTS[3] * 10f);

        LevelsScaleFilter lutEffect1 = new LevelsScaleFilter(context, effectContext, 1f,
                BitmapCache.instance.getBitmap(context, R.drawable.mtr_carbone));
        ComposeFilter2 composeFilter1 = new ComposeFilter2(context, effectContext, 0);

        FilterChain chain = (FilterChain) filterChain;
        chain.startRootChain(saturationFilter1);
        // outlineEffect is the last link of the first root, and it is also the start of both
        // branches below.
        chain.appendFilter(outlineEffect);

        chain.startChain(outlineEffect);
        chain.appendFilter(blendFilterRadius1);
        // Slot 0 of blurEffect comes from the blendFilterRadius1 branch. Slot 1 comes from the
        // size and abstractness branch that follows, and both start at outlineEffect.
        chain.insertFilter(blurEffect, 0);

        chain.startChain(outlineEffect);
        chain.appendFilter(sizeFilter1);
        chain.appendFilter(abstractnessEffect);
        chain.appendFilter(imageSizeFilter1);
        chain.insertFilter(blurEffect, 1);

        // blurEffect is already placed by the two blocks above when this block starts from it.
        chain.startChain(blurEffect);
        chain.appendFilter(lutEffect1);
        chain.insertFilter(composeFilter1, 0);

        // The second root exists only to fill slot 1 of composeFilter1, the filter where both
        // roots end.
        chain.startRootChain(saturationFilter2);
        chain.insertFilter(composeFilter1, 1);

        chain.currentFilter = composeFilter1;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 1.68f);
        params.put("abstractness", 0.15f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The fields are null only if this runs inside the superclass constructor, before they are
        // assigned. Outline 1.68 becomes intensity 3.36, the same times-2 scale the constructor
        // uses. Abstractness 0.15 becomes 1.5 for both abstractnessEffect and blurEffect.
        if (outlineEffect != null) {
            outlineEffect.intensity = params.get("outline") * 2f;
        }
        if (abstractnessEffect != null) {
            abstractnessEffect.abstractness = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }

}
