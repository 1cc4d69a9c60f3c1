/*
 * Builds a filter graph for a style with adjustable outline and abstractness. The first root runs
 * a fixed saturationFilter1 into outlineEffect, which starts two branches that meet at blurEffect.
 * blurEffect then passes through the mtr_grafite channel lookup into slot 1 of blendFilterNormal1.
 * blendFilterNormal1 is made a root and leads into saturationFilter2, the stored output.
 * applyParams scales the two values into the three filters kept as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.AbstractnessEffect;
import app.filter5.ChannelLutFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.MultiBlendFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;

public final class GraphitePreset extends BaseStyleFilter {

    /**
     * Read by index in the constructor; the index of each key follows ParamMap.toArray.
     */
    public static final float[] DEFAULTS;
    public final ThresholdBlurFilter outlineEffect;
    public final AbstractnessEffect abstractnessEffect;
    public final ComposeBlurFilter blurEffect;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 1.01f);
        defaults.put("细节", 0.86f);
        defaults.put("抽象度", 0.1f);
        defaults.put("饱和度", 1.28f);
        defaults.put("对比度", 0.96f);
        defaults.put("亮度", 0.87f);
        defaults.put("轮廓粗细", 0.48f);
        DEFAULTS = defaults.toArray();
    }

    public GraphitePreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // Fixed arguments 1, 1 and -0.05, untouched by DEFAULTS or applyParams.
        SaturationFilter saturationFilter1 = new SaturationFilter(context, effectContext,
                1f, 1f, -0.05f);
        // Same formula as CarbonePreset's outline filter. An entry of 0.48 gives (int)1.92 + 1 = 2
        // for the int argument.
        outlineEffect = new ThresholdBlurFilter(DEFAULTS[1] * 2f, (2f - DEFAULTS[2]) * 0.03f, (int) (DEFAULTS[7] * 4) + 1, context, effectContext);
        SizeFilter sizeFilter1 = new SizeFilter(context, effectContext);
        abstractnessEffect = new AbstractnessEffect(context, effectContext, DEFAULTS[3] * 10f);
        ImageSizeFilter imageSizeFilter1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter blendFilterRadius1 = new RadiusBlendFilter(context, effectContext, -4, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, DEFAULTS[3] * 10f);

        ChannelLutFilter lutEffect1 = new ChannelLutFilter(context, effectContext,
                BitmapCache.instance.getBitmap(context, R.drawable.mtr_grafite),
                0);
        // Created with 3. In the links below it receives insertFilter only at slot 1.
        MultiBlendFilter blendFilterNormal1 = new MultiBlendFilter(context, effectContext, 3);

        // The first argument is 1.3 times its entry, so 0.96 gives 1.248. The third is its entry
        // minus 1, so 0.87 gives -0.13.
        SaturationFilter saturationFilter2 = new SaturationFilter(context, effectContext,
                DEFAULTS[4] * 1.3f, DEFAULTS[5] * 1f, DEFAULTS[6] - 1f + 0f);

        FilterChain chain = (FilterChain) filterChain;
        chain.startRootChain(saturationFilter1);
        chain.appendFilter(outlineEffect);
        // outlineEffect is both the last link of the first root and the start of the two branches
        // that meet at blurEffect through slots 0 and 1.
        chain.startChain(outlineEffect);
        chain.appendFilter(blendFilterRadius1);
        chain.insertFilter(blurEffect, 0);

        chain.startChain(outlineEffect);
        chain.appendFilter(sizeFilter1);
        chain.appendFilter(abstractnessEffect);
        chain.appendFilter(imageSizeFilter1);
        chain.insertFilter(blurEffect, 1);

        // The output of blurEffect runs through lutEffect1, built with channel argument 0, into
        // slot 1 of blendFilterNormal1.
        chain.startChain(blurEffect);
        chain.appendFilter(lutEffect1);
        chain.insertFilter(blendFilterNormal1, 1);

        // blendFilterNormal1 is made a root and then the start of a chain, so saturationFilter2
        // follows it and ends the graph.
        chain.startRootChain(blendFilterNormal1);
        chain.startChain(blendFilterNormal1);
        chain.appendFilter(saturationFilter2);

        chain.currentFilter = saturationFilter2;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        params.put("outline", 1.01f);
        params.put("abstractness", 0.1f);
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The null checks matter only during the superclass constructor. Outline 1.01 becomes
        // intensity 2.02, and abstractness 0.1 becomes 1.0 for both abstractnessEffect and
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
