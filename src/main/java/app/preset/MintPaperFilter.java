/*
 * Builds a mint-paper sketch graph. The graph starts with spacingRadiusFilter and outlineLayer,
 * then splits into two branches that feed toneLayer's two inputs. After that it applies
 * saturation, a pen texture and a mask with the mint-paper bitmap. Presets set the construction
 * values. createParams and applyParams later adjust only the outline intensity and the shading and
 * tone sigmas.
 */
package app.preset;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter.preset2.BaseStyleFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.PresetFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.SpacingRadiusFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapLoader;
import app.param.ParamMap;
import app.render.EffectContext;

public final class MintPaperFilter extends BaseStyleFilter {

    /**
     * These are kept as fields so that applyParams can retune them; every other stage is a local
     * that only the chain holds.
     */
    public final ThresholdBlurFilter outlineLayer;
    public final SigmaBlurFilter shadingLayer;
    public final ComposeBlurFilter toneLayer;

    public MintPaperFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        SpacingRadiusFilter spacingRadiusFilter = new SpacingRadiusFilter(context, effectContext, 1f, 2f);
        // A preset v gives threshold 0.05 × (2 − v) and radius (int)(4 × v) + 2. For example, 0.1
        // gives (int) 0.4 + 2 = 2.
        outlineLayer = new ThresholdBlurFilter(1.0f * presets[1], 0.05f * (2f - presets[2]), (int) (4f * presets[6]) + 2, context, effectContext);

        SizeFilter sizeFilter = new SizeFilter(context, effectContext);
        shadingLayer = new SigmaBlurFilter(context, effectContext, 10.0f * presets[3]);
        ImageSizeFilter sizeRestoreFilter = new ImageSizeFilter(context, effectContext);

        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        toneLayer = new ComposeBlurFilter(context, effectContext, 10f * presets[3]);

        // The third value is scaled by 0.2, so a preset of 0.79 passes 0.158.
        SaturationFilter saturationFilter = new SaturationFilter(context, effectContext,presets[7], 1.0f * presets[4], 0.2f * presets[5]);
        PresetFilter penFilter = new PresetFilter(context, effectContext, BitmapLoader.load(context, R.drawable.mtr_pen), 2);

        // Input 1 holds the mint-paper texture, leaving the other input for the chained tone
        // result.
        ComposeFilter maskFilter = new ComposeFilter(context, effectContext, 2);
        maskFilter.setInput(1, BitmapLoader.load(context, R.drawable.mintpaper));

        // Construction fails with ClassCastException if the base class's chain is not a
        // FilterChain.
        FilterChain chain = (FilterChain) this.chain;
        // Unlike the fine-paper variant, there is no toning stage, so spacingRadiusFilter is the
        // root.
        chain.startRootChain(spacingRadiusFilter);
        chain.appendFilter(outlineLayer);

        {
            // Both branches start at outlineLayer and terminate in toneLayer, at input 0 and input
            // 1.
            chain.startChain(outlineLayer);
            chain.appendFilter(radiusBlendFilter);
            chain.insertFilter(toneLayer, 0);
        }

        {
            chain.startChain(outlineLayer);
            chain.appendFilter(sizeFilter);
            chain.appendFilter(shadingLayer);
            chain.appendFilter(sizeRestoreFilter);
            chain.insertFilter(toneLayer, 1);
        }

        {
            // toneLayer is extended only after both inputs are in place.
            chain.startChain(toneLayer);
            chain.appendFilter(saturationFilter);
            chain.appendFilter(penFilter);
            chain.appendFilter(maskFilter);
        }
        // Output is taken from maskFilter, the end of the tail.
        chain.currentFilter = maskFilter;
    }

    @Override
    public ParamMap createParams() {
        ParamMap p = new ParamMap();
        // The defaults 1.17 and 0.15 equal the first and third values put into presets.
        androidx.concurrent.futures.a_2.putPair(1.17f, p, "outline", 0.15f, "abstractness");  // 调整这些值来调整风格
        return p;
    }

    @Override
    public void applyParams(ParamMap p) {
        // The null checks only matter before the constructor has assigned the fields. Outline 1.17
        // gives intensity 1.17, and abstractness 0.15 gives sigma 1.5 for both blurs.
        if (outlineLayer != null) outlineLayer.intensity = 1.0f * p.get("outline");
        if (shadingLayer != null) shadingLayer.sigma = 10f * p.get("abstractness");
        if (toneLayer != null) toneLayer.sigma = 10f * p.get("abstractness");
    }


    public static final float[] presets = new ParamMap()
            .put("轮廓", 1.17f)
            .put("细节", 1.0f)
            .put("抽象度", 0.15f)
            .put("对比度", 1.5f)   //4
            .put("亮度", 0.79f)
            .put("轮廓粗细", 0.1f)
            .put("饱和度", 1f)
            .toArray();
}
