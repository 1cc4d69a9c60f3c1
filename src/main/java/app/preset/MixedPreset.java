/*
 * Builds a pencil-sketch style from two root inputs: a Sobel edge pass followed by a preset
 * filter, and a saturation pass. ComposeFilter2 merges them, taking the edges at index 1 and the
 * saturation result at index 0. The merged image goes through spacing/radius and the outline
 * filter, then splits into a radius-blend branch and a size/blur/size branch that rejoin in
 * edgeFilter. edgeFilter is the final output, so no paper bitmap is composited. applyParams later
 * retunes the outline intensity and both blur sigmas.
 */
package app.preset;

import android.content.Context;

import app.effect.GaussianBlurHorizontal;
import app.effect.GaussianBlurVertical;
import app.effect.SobelEdgeFilter;
import app.filter.preset2.BaseStyleFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter2;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.PresetFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.SpacingRadiusFilter;
import app.filter5.ThresholdBlurFilter;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 铅笔风格素描
 */
public final class MixedPreset extends BaseStyleFilter {

    public final ThresholdBlurFilter outlineFilter;
    public final SigmaBlurFilter textureFilter;
    public final ComposeBlurFilter edgeFilter;

    public MixedPreset(Context c, EffectContext ec) {
        super(c, ec);

        SobelEdgeFilter blurEdge = new SobelEdgeFilter(c, ec);
        // Two-input compose that joins the two root chains started below.
        ComposeFilter2 composeFilter = new ComposeFilter2(c, ec, 2);

        // PresetFilter with a third argument of 5, unlike the two-argument form used in the paper
        // presets.
        PresetFilter previewPreset = new PresetFilter(c, ec, 5);

        // 图片缩放
        SpacingRadiusFilter spacingRadiusFilter = new SpacingRadiusFilter(c, ec, 1f, 2f);
        //轮廓
        outlineFilter = new ThresholdBlurFilter(defaults[1] * 1f, (2f - defaults[2]) * 0.05f, (int) (defaults[6] * 4f) + 2, c, ec);
        // Unlike the other presets, the outline count here reads slot 6. A slot value of 0.17
        // gives (int)0.68 + 2 = 2.
        SizeFilter sizeFilter = new SizeFilter(c, ec);
        textureFilter = new SigmaBlurFilter(c, ec, defaults[3] * 10f);
        ImageSizeFilter imageSizeFilter = new ImageSizeFilter(c, ec);
        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(c, ec, -4f, 1f);
        edgeFilter = new ComposeBlurFilter(c, ec, defaults[3] * 10f);
        // blurFilter and textureFilter are one object, so applyParams' sigma reaches the blur in
        // the second branch.
        SigmaBlurFilter blurFilter = textureFilter;

        // This table orders saturation last, so saturation comes from slot 7 with no scaling,
        // while contrast and brightness come from slots 4 and 5.
        SaturationFilter saturationFilter = new SaturationFilter(c, ec,
                defaults[7],   //饱和度
                defaults[4] * 1f,   //对比度
                defaults[5] * 0.2f   //亮度
        );

        GaussianBlurHorizontal gaussianBlurHorizontal = new GaussianBlurHorizontal(c, ec);
        gaussianBlurHorizontal.radius = defaults[5] * 3.0f;
        GaussianBlurVertical gaussianBlurVertical = new GaussianBlurVertical(c, ec);
        gaussianBlurVertical.radius = defaults[5] * 3.0f;

        FilterChain chain = (FilterChain) this.chain;

        // Each root chain ends in composeFilter: edges at index 1 and saturation at index 0. Only
        // after both are attached does its own chain start.
        chain.startRootChain(blurEdge);
        chain.appendFilter(previewPreset);
        chain.insertFilter(composeFilter, 1);

        chain.startRootChain(saturationFilter);
        chain.insertFilter(composeFilter, 0);

        chain.startChain(composeFilter);
        chain.appendFilter(spacingRadiusFilter);
        chain.appendFilter(outlineFilter);

        // Both branches from outlineFilter meet in edgeFilter at indices 0 and 1.
        chain.startChain(outlineFilter);
        chain.appendFilter(radiusBlendFilter);
        chain.insertFilter(edgeFilter, 0);

        chain.startChain(outlineFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(blurFilter);
        chain.appendFilter(imageSizeFilter);
        chain.insertFilter(edgeFilter, 1);

        // edgeFilter is the end of the graph here, with no composite over paper.
        chain.output = edgeFilter;
    }

    /**
     * 可调整参数
     */
    public static final float[] defaults;

    static {
        // Runs once at class load. The put order differs from the other presets, and toFloatArray
        // decides the resulting slots.
        ParamMap map = new ParamMap();
        map.put("轮廓", 0.34f);
        map.put("细节", 1.24f);
        map.put("抽象度", 0.15f);
        map.put("对比度", 1.09f);
        map.put("亮度", 0.91f);
        map.put("轮廓粗细", 0.17f);
        map.put("饱和度", 1.09f);
        defaults = map.toFloatArray();
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // 0.34 and 0.15 repeat the 轮廓 and 抽象度 entries of defaults.
        androidx.concurrent.futures.a_2.putPair(0.34f, params, "outline", 0.15f, "abstractness");
        return params;
    }

    /**
     * Outline 0.34 gives intensity 0.34. Abstractness 0.15 gives sigma 1.5 for both blurs. The
     * null checks cover a call made before the fields are assigned.
     */
    @Override
    public final void applyParams(ParamMap map) {
        //轮廓，细节
        if (outlineFilter != null) {
            float outlineV = map.getFloat("outline");
            outlineFilter.intensity = outlineV * 1f;
        }
        //抽象度
        if (textureFilter != null) {
            float abstractnessV = map.getFloat("abstractness");
            textureFilter.sigma = abstractnessV * 10f;
        }
        if (edgeFilter != null) {
            float abstractnessV = map.getFloat("abstractness");
            edgeFilter.sigma = abstractnessV * 10f;
        }
    }
}
