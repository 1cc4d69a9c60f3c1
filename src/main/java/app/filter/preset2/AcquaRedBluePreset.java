/*
 * Builds a fixed graph of image filters for one style and exposes a single adjustable value,
 * abstractness. The constructor creates every filter, feeds some of them entries of the static
 * DEFAULTS array, and links them into the inherited filterChain through an ordered run of
 * startRootChain, startChain, appendFilter and insertFilter calls. createParams supplies the
 * starting abstractness. applyParams copies that value, times 10, into the two filters kept as
 * fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.AbstractnessEffect;
import app.filter5.AddBlurFilter;
import app.filter5.BitmapSaturationFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.LevelsScaleFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SizeFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class AcquaRedBluePreset extends BaseStyleFilter {

    /**
     * Filled once in the static block below and read by index in the constructor. Which key lands
     * at which index is decided by ParamMap.toArray.
     */
    public static final float[] DEFAULTS;
    /**
     * Only this filter and blurEffect are kept as fields, because applyParams retunes them after
     * construction; every other filter stays a local of the constructor.
     */
    public final AbstractnessEffect abstractnessEffect;
    public final ComposeBlurFilter blurEffect;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("抽象度", 0.14f);
        defaults.put("饱和度", 0.75f);
        defaults.put("对比度", 0.81f);
        defaults.put("亮度", 1.26f);
        DEFAULTS = defaults.toArray();
    }

    public AcquaRedBluePreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        AddBlurFilter addBlurFilter1 = new AddBlurFilter(context, effectContext, 1, 2);
        SizeFilter sizeFilter1 = new SizeFilter(context, effectContext);
        // This filter and blurEffect start from the same DEFAULTS entry times 10, the same scale
        // applyParams uses, so an entry of 0.14 would give 1.4 to each.
        abstractnessEffect = new AbstractnessEffect(context, effectContext, DEFAULTS[1] * 10f);
        ImageSizeFilter imageSizeFilter1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter blendFilterRadius1 = new RadiusBlendFilter(context, effectContext,
                -4, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, DEFAULTS[1] * 10f);

        LevelsScaleFilter lutFilter1 = new LevelsScaleFilter(context, effectContext, 1f,
                BitmapCache.instance.getBitmap(context, R.drawable.mtr_acqua));
        // The third argument is an offset from 1: an entry of 1.26 gives 0.26, and an entry of 1
        // gives 0. The "* 1f" and "+ 0f" terms leave values unchanged.
        BitmapSaturationFilter levelsFilter1 = new BitmapSaturationFilter(context, effectContext,
                1.6f * DEFAULTS[2],
                DEFAULTS[3] * 1f,
                (DEFAULTS[4] - 1f) + 0f,
                BitmapCache.instance.getBitmap(context, R.drawable.lut_redblue));

        ComposeFilter2 composeFilter1 = new ComposeFilter2(context, effectContext, 0);

        FilterChain chain = (FilterChain) filterChain;
        chain.startRootChain(addBlurFilter1);
        chain.startChain(addBlurFilter1);
        chain.appendFilter(blendFilterRadius1);
        // blurEffect is registered at slot 0 from the branch through blendFilterRadius1, and at
        // slot 1 below from the branch through sizeFilter1, abstractnessEffect and
        // imageSizeFilter1. Both branches start from addBlurFilter1.
        chain.insertFilter(blurEffect, 0);

        chain.startChain(addBlurFilter1);
        chain.appendFilter(sizeFilter1);
        chain.appendFilter(abstractnessEffect);
        chain.appendFilter(imageSizeFilter1);
        chain.insertFilter(blurEffect, 1);

        // This branch starts from blurEffect, which the two blocks above placed, and runs through
        // the mtr_acqua lookup into slot 0 of composeFilter1.
        chain.startChain(blurEffect);
        chain.appendFilter(lutFilter1);
        chain.insertFilter(composeFilter1, 0);

        // levelsFilter1 opens a second root whose only link is slot 1 of composeFilter1, so
        // composeFilter1 joins the two roots.
        chain.startRootChain(levelsFilter1);
        chain.insertFilter(composeFilter1, 1);

        chain.currentFilter = composeFilter1;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("abstractness", 0.14f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The fields are final and assigned in the constructor, so they can be null only if this
        // runs during the superclass constructor, and the checks skip them then. Both receive the
        // same value: 0.14 from createParams becomes 1.4.
        if (abstractnessEffect != null) {
            abstractnessEffect.abstractness = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 10f;
        }
    }

}
