/*
 * Builds a filter graph for a style that ends in a straight line of filters rather than a
 * two-input merge. The single root runs through levelsFilter1 with the fairy_tale bitmap,
 * outlineEffect, and lutFilter1 with mtr_opaco. From lutFilter1, two branches meet at blurEffect,
 * whose output passes through dotEffect into levelsFilter2. createParams gives the starting
 * outline and abstractness, and applyParams scales them into the three filters kept as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.AbstractnessEffect;
import app.filter5.BitmapSaturationFilter;
import app.filter5.ChannelLutFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.DotEffect;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.filter5.ThresholdBlurFilter2;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class FairyTaleFilter extends BaseStyleFilter {

    /**
     * Read by index in the constructor; the index of each key follows ParamMap.toArray.
     */
    public static final float[] DEFAULTS;
    public final ThresholdBlurFilter outlineEffect;
    public final AbstractnessEffect abstractnessEffect;
    public final ComposeBlurFilter blurEffect;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 0.75f);
        defaults.put("细节", 1.43f);
        defaults.put("抽象度", 0.18f);
        defaults.put("饱和度", 0.77f);
        defaults.put("对比度", 1.39f);
        defaults.put("亮度", 1.22f);
        defaults.put("轮廓粗细", 0.69f);
        DEFAULTS = defaults.toArray();
    }

    public FairyTaleFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // The third argument is entry * 0.2 - 0.38. An entry of 1 gives -0.18, and 1.22 gives
        // 0.244 - 0.38 = -0.136.
        BitmapSaturationFilter levelsFilter1 = new BitmapSaturationFilter(context, effectContext,
                DEFAULTS[4] * 1f,
                DEFAULTS[5] * 1.4f,
                DEFAULTS[6] * 0.2f - 0.2f + -0.18f,
                BitmapCache.instance.getBitmap(context, R.drawable.fairy_tale));

        // The second argument uses 0.04 here, and the int argument adds 2 instead of 1, so it is
        // never below 2. An entry of 0.69 gives (int)2.76 + 2 = 4.
        outlineEffect = new ThresholdBlurFilter(DEFAULTS[1] * 2f, (2f - DEFAULTS[2]) * 0.04f, (int) (DEFAULTS[7] * 4) + 2, context, effectContext);
        ChannelLutFilter lutFilter1 = new ChannelLutFilter(context, effectContext,
                BitmapCache.instance.getBitmap(context, R.drawable.mtr_opaco),
                1);

        SizeFilter sizeFilter1 = new SizeFilter(context, effectContext);
        abstractnessEffect = new AbstractnessEffect(context, effectContext, DEFAULTS[3] * 10f);
        ImageSizeFilter imageSizeFilter1 = new ImageSizeFilter(context, effectContext);
        // The second argument is 2 here, where the first RadiusBlendFilter of each other preset in
        // this package passes 1f.
        RadiusBlendFilter blendFilterRadius1 = new RadiusBlendFilter(context, effectContext,
                -4, 2);
        blurEffect = new ComposeBlurFilter(context, effectContext, DEFAULTS[3] * 10f);

        DotEffect dotEffect = new DotEffect(context, effectContext, 1f, 2f);
        // Built from constants only (3, 0.02, 1), so neither DEFAULTS nor applyParams changes it.
        ThresholdBlurFilter2 levelsFilter2 = new ThresholdBlurFilter2(3f, 0.02f, 1, context, effectContext);

        FilterChain chain = (FilterChain) filterChain;
        chain.startRootChain(levelsFilter1);
        chain.appendFilter(outlineEffect);
        chain.appendFilter(lutFilter1);

        // Both branches into blurEffect start from lutFilter1, the last link of the root. Slot 0
        // comes from this branch and slot 1 from the next.
        chain.startChain(lutFilter1);
        chain.appendFilter(blendFilterRadius1);
        chain.insertFilter(blurEffect, 0);

        chain.startChain(lutFilter1);
        chain.appendFilter(sizeFilter1);
        chain.appendFilter(abstractnessEffect);
        chain.appendFilter(imageSizeFilter1);
        chain.insertFilter(blurEffect, 1);

        // No compose step follows. blurEffect continues straight through dotEffect into
        // levelsFilter2, which is stored as currentFilter.
        chain.startChain(blurEffect);
        chain.appendFilter(dotEffect);
        chain.appendFilter(levelsFilter2);

        chain.currentFilter = levelsFilter2;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 0.75f);
        params.put("abstractness", 0.18f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The null checks matter only while the superclass constructor runs. Outline 0.75 becomes
        // intensity 1.5, and abstractness 0.18 becomes 1.8 for both abstractnessEffect and
        // blurEffect.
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
