/*
 * Builds a fixed filter graph that turns a photo into a creased-paper ink style. The constructor
 * creates every stage from the static presets table and wires the stages into the base class's
 * chain. The graph is a root path that splits into two branches, joins again in toneLayer, and
 * ends in a mask with a paper texture. Only the three layer fields stay adjustable afterwards:
 * createParams supplies "outline" and "abstractness", and applyParams turns them into intensity
 * and sigma.
 */
package app.preset;

import app.concurrent.RecordMapper;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter.preset2.BaseStyleFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.ScaleFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.ThresholdBlurFilter;
import app.filter5.ComposeFilter;
import bitmap.BitmapLoader;
import app.param.ParamMap;
import app.render.EffectContext;

public final class CreasedPaperFilter extends BaseStyleFilter {

    /**
     * These three are kept as fields because applyParams retunes them after construction. Every
     * other stage stays a local variable and is fixed once the graph is built.
     */
    public final ThresholdBlurFilter outlineLayer;
    public final SigmaBlurFilter shadingLayer;
    public final ComposeBlurFilter toneLayer;

    public CreasedPaperFilter(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // Reading presets here is fine even though it is declared lower in the class. Static
        // fields are initialized when the class is loaded, before any constructor runs.
        SaturationFilter saturationFilter = new SaturationFilter(context, effectContext, 1.0f * presets[4], 1.0f * presets[5], presets[6] - 1f);
        // The cast truncates and the +1 sets a floor. A preset of 0.32 gives (int) 1.28 + 1 = 2,
        // and any non-negative preset gives at least 1.
        outlineLayer = new ThresholdBlurFilter(2.0f * presets[1], RecordMapper.lerp(1f, presets[2], 0.1f, 0.03f), (int) (4f * presets[7]) + 1, context, effectContext);

        ScaleFilter inkScaleFilter = new ScaleFilter(context, effectContext, 4.0f, BitmapLoader.load(context, R.drawable.mtr_penink3));
        SizeFilter sizeFilter = new SizeFilter(context, effectContext);
        shadingLayer = new SigmaBlurFilter(context, effectContext, 10.0f * presets[3]);
        ImageSizeFilter sizeRestoreFilter = new ImageSizeFilter(context, effectContext);

        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(context, effectContext, -4.0f, 1.0f);
        toneLayer = new ComposeBlurFilter(context, effectContext, 15f * presets[3]);

        // This is a two-input compose whose input 1 is pinned to the creased-paper bitmap below,
        // so the chain only supplies the other input.
        ComposeFilter maskFilter = new ComposeFilter(context, effectContext, 2);
        maskFilter.setInput(1, BitmapLoader.load(context, R.drawable.creasedpaper));

        // If the base class's chain is not a FilterChain, this cast throws ClassCastException and
        // construction fails.
        FilterChain chain = (FilterChain) this.chain;
        chain.startRootChain(saturationFilter);
        chain.appendFilter(outlineLayer);
        chain.appendFilter(inkScaleFilter);

        {
            // Both branches fork from inkScaleFilter and end in toneLayer, at input 0 here and
            // input 1 in the next block. That way the radius-blended copy and the resized, blurred
            // copy reach toneLayer separately.
            chain.startChain(inkScaleFilter);
            chain.appendFilter(radiusBlendFilter);
            chain.insertFilter(toneLayer, 0);
        }

        {
            chain.startChain(inkScaleFilter);
            chain.appendFilter(sizeFilter);
            chain.appendFilter(shadingLayer);
            chain.appendFilter(sizeRestoreFilter);
            chain.insertFilter(toneLayer, 1);
        }
        {
            // toneLayer is extended only after both of its inputs have been attached.
            chain.startChain(toneLayer);
            chain.appendFilter(maskFilter);
        }
        // maskFilter ends the graph, so it is marked as the chain's current filter.
        chain.currentFilter = maskFilter;
    }

    @Override
    public ParamMap createParams() {
        ParamMap p = new ParamMap();
        // The defaults 0.93 and 0.14 equal the first and third values put into presets.
        androidx.concurrent.futures.a_2.putPair(0.93f, p, "outline", 0.14f, "abstractness");  // 调整这些值来调整风格
        return p;
    }

    @Override
    public void applyParams(ParamMap p) {
        // The null checks only matter if this runs before the constructor assigns the final
        // fields. With the defaults, outline 0.93 gives intensity 1.86, and abstractness 0.14
        // gives shading sigma 1.4 and tone sigma 2.1 (15 × 0.14).
        if (outlineLayer != null) outlineLayer.intensity = 2.0f * p.get("outline");
        if (shadingLayer != null) shadingLayer.sigma = 10f * p.get("abstractness");
        if (toneLayer != null) toneLayer.sigma = 15f * p.get("abstractness");
    }


    public static final float[] presets = new ParamMap()
            .put("轮廓", 0.93f)
            .put("细节", 1.23f)
            .put("抽象度", 0.14f)
            .put("饱和度", 0.9f)   //4
            .put("对比度", 1.14f)
            .put("亮度", 1.22f)
            .put("轮廓粗细", 0.32f)
            .toArray();
}
