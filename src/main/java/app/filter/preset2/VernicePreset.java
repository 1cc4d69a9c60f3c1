/*
 * Builds a filter graph for a style with a single adjustable value, abstractness. The first root
 * is saturationFilter1, which starts two branches that meet at blurEffect. blurEffect then passes
 * through addBlurFilter1 and the mtr_vernice2 filter into slot 0 of composeFilter1. A second root,
 * levelsFilter1, fills slot 1. applyParams copies abstractness times 10 into the two filters kept
 * as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.AbstractnessEffect;
import app.filter5.AddBlurFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.LevelsSaturationFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdScaleFilter;
import app.filter5.ImageSizeFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class VernicePreset extends BaseStyleFilter {

    /**
     * Read by index in the constructor; the index of each key follows ParamMap.toArray.
     */
    public static final float[] DEFAULTS;
    public final AbstractnessEffect abstractnessEffect;
    public final ComposeBlurFilter blurEffect;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("抽象度", 0.2f);
        defaults.put("饱和度", 1f);
        defaults.put("对比度", 1f);
        defaults.put("亮度", 0f);
        DEFAULTS = defaults.toArray();
    }

    public VernicePreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // The third argument is 0.2 times its entry, so an entry of 0 gives 0 and an entry of 1
        // gives 0.2.
        SaturationFilter saturationFilter1 = new SaturationFilter(context, effectContext,
                1f, DEFAULTS[3] * 1f, DEFAULTS[4] * 0.2f);
        // This is 1.2 times its entry. The filter becomes the second root, which only feeds slot 1
        // of composeFilter1.
        LevelsSaturationFilter levelsFilter1 = new LevelsSaturationFilter(context, effectContext,
                DEFAULTS[2] * 1.2f, 1);

        // The arguments are 2f, 1, the reverse of the 1, 2 passed in AcquaRedBluePreset.
        AddBlurFilter addBlurFilter1 = new AddBlurFilter(context, effectContext, 2f, 1);
        ThresholdScaleFilter levelsScaleFilter1 = new ThresholdScaleFilter(context, effectContext, 1f,
                BitmapCache.instance.getBitmap(context, R.drawable.mtr_vernice2));
        SizeFilter sizeFilter1 = new SizeFilter(context, effectContext);
        abstractnessEffect = new AbstractnessEffect(context, effectContext, DEFAULTS[1] * 10f);
        ImageSizeFilter imageSizeFilter1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter blendFilterRadius1 = new RadiusBlendFilter(context, effectContext,
                -4, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, DEFAULTS[1] * 10f);
        ComposeFilter2 composeFilter1 = new ComposeFilter2(context, effectContext, 0);

        FilterChain chain = (FilterChain) filterChain;
        // saturationFilter1 is the root and starts both branches, which fill blurEffect's slots 0
        // and 1.
        chain.startRootChain(saturationFilter1);

        chain.startChain(saturationFilter1);
        chain.appendFilter(blendFilterRadius1);
        chain.insertFilter(blurEffect, 0);

        chain.startChain(saturationFilter1);
        chain.appendFilter(sizeFilter1);
        chain.appendFilter(abstractnessEffect);
        chain.appendFilter(imageSizeFilter1);
        chain.insertFilter(blurEffect, 1);

        // This block starts from blurEffect once both of its slots are filled, and it ends in slot
        // 0 of composeFilter1.
        chain.startChain(blurEffect);
        chain.appendFilter(addBlurFilter1);
        chain.appendFilter(levelsScaleFilter1);
        chain.insertFilter(composeFilter1, 0);

        chain.startRootChain(levelsFilter1);
        chain.insertFilter(composeFilter1, 1);

        chain.currentFilter = composeFilter1;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("abstractness", 0.2f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The null checks matter only during the superclass constructor. Abstractness 0.2 from
        // createParams becomes 2 for both abstractnessEffect and blurEffect.
        if (abstractnessEffect != null) {
            abstractnessEffect.abstractness = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }

}
