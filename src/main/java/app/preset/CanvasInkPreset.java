/*
 * Builds a canvas watercolor style as a filter graph. The input gets a LUT grade and a
 * spacing/radius pass, then the outline filter. Its output splits into a radius-blend branch and a
 * size/blur/size branch, and both rejoin in edgeFilter. From there the image goes through
 * ink-texture blending, a color blend and a saturation pass, and is finally composited with a
 * canvas bitmap. The static defaults seed every filter at construction, and applyParams later
 * retunes the three kept filters from a ParamMap.
 */
package app.preset;

import android.content.Context;

import com.calvinia.face.app.R;

import app.blendfilter.BlendColorFilter;
import app.filter.preset2.BaseStyleFilter;
import app.filter5.BaseFilter;
import app.filter5.ComposeBlurFilter;
import app.filter5.ComposeFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.MultiBlendFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.SaturationFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.SpacingRadiusFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapLoader;
import app.param.ParamMap;
import app.render.EffectContext;

/**
 * 画布水彩
 */
public final class CanvasInkPreset extends BaseStyleFilter {

    /**
     * These three filters are kept as fields so applyParams can change them after the graph is
     * wired.
     */
    public final ThresholdBlurFilter outlineFilter;
    public final SigmaBlurFilter textureFilter;
    public final ComposeBlurFilter edgeFilter;

    public CanvasInkPreset(Context c, EffectContext ec) {
        super(c, ec);

        SaturationContrastLutFilter lutFilter = new SaturationContrastLutFilter(c, ec,
                0f, //饱和度
                0.8f,     //对比度
                0.15f,     //亮度，色彩，色温
                BitmapLoader.load(c, R.drawable.lut_vamvaki));
        SpacingRadiusFilter spacingRadiusFilter = new SpacingRadiusFilter(c, ec, 1f, 2f);
        //轮廓
        outlineFilter = new ThresholdBlurFilter(defaults[1] * 1f, (2f - defaults[2]) * 0.05f, (int) (defaults[7] * 4f) + 2, c, ec);
        // In the outline filter above, the threshold argument is (2 - slot 2) * 0.05: a slot value
        // of 2 gives 0 and a value of 1 gives 0.05. The count argument truncates, so a slot value
        // of 0.16 gives (int)0.64 + 2 = 2.
        SizeFilter sizeFilter = new SizeFilter(c, ec);
        textureFilter = new SigmaBlurFilter(c, ec, defaults[3] * 10f);
        ImageSizeFilter imageSizeFilter = new ImageSizeFilter(c, ec);
        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(c, ec, -4f, 1f);
        edgeFilter = new ComposeBlurFilter(c, ec, defaults[3] * 10f);
        // blurFilter is the same object as textureFilter, so a sigma set in applyParams also
        // changes this blur step in the chain.
        SigmaBlurFilter blurFilter = textureFilter;

        SaturationFilter saturationFilter = new SaturationFilter(c, ec,
                defaults[4] * 1f,   //饱和度
                defaults[5] * 1f,   //对比度
                defaults[6] * 0.2f   //亮度
        );

        MultiBlendFilter multiBlendFilter = new MultiBlendFilter(c, ec,
                BitmapLoader.load(c, R.drawable.mtr_blueink), 0);

        BlendColorFilter colorFilter = new BlendColorFilter(c, ec);
        colorFilter.color = new float[]{8f, 8f, 224f};

        // Two-input composite whose index 1 is filled here with the canvas bitmap.
        BaseFilter composeFilter = new ComposeFilter(c, ec, 2);
        composeFilter.setInput(1, BitmapLoader.load(c, R.drawable.fabriccanvas));

        FilterChain chain = (FilterChain) this.chain;

        chain.startRootChain(lutFilter);
        chain.appendFilter(spacingRadiusFilter);

        chain.startChain(spacingRadiusFilter);
        chain.appendFilter(outlineFilter);

        // Both branches start from outlineFilter and are inserted into edgeFilter at indices 0 and
        // 1. edgeFilter's own chain is started only after both are attached.
        chain.startChain(outlineFilter);
        chain.appendFilter(radiusBlendFilter);
        chain.insertFilter(edgeFilter, 0);

        chain.startChain(outlineFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(blurFilter);
        chain.appendFilter(imageSizeFilter);
        chain.insertFilter(edgeFilter, 1);

        chain.startChain(edgeFilter);
        chain.appendFilter(multiBlendFilter);
        chain.appendFilter(colorFilter);
        chain.appendFilter(saturationFilter);
        // 画纸在最后面
        chain.appendFilter(composeFilter);

        chain.output = composeFilter;
    }

    /**
     * 可调整参数
     */
    public static final float[] defaults;

    static {
        // Runs once at class load, before any constructor, so the constructor can already index
        // defaults. Which key lands in which slot is decided by toFloatArray.
        ParamMap map = new ParamMap();
        map.put("轮廓", 1f);
        map.put("细节", 2f);
        map.put("抽象度", 0.15f);
        map.put("饱和度", 1.55f);
        map.put("对比度", 1f);
        map.put("亮度", 0.1f);
        map.put("轮廓粗细", 0.16f);
        defaults = map.toFloatArray();
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // The two numbers equal the 轮廓 and 抽象度 entries of the static table, and they go with the
        // keys that applyParams reads.
        androidx.concurrent.futures.a_2.putPair(1.0f, params, "outline", 0.15f, "abstractness");
        return params;
    }

    /**
     * Values map linearly: outline to intensity times 1, and abstractness to sigma times 10 for
     * both blurs, so abstractness 0.15 gives sigma 1.5. The null checks only matter if this runs
     * before the constructor has assigned the fields.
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
            float eabstractnessV = map.getFloat("abstractness");
            edgeFilter.sigma = eabstractnessV * 10f;
        }
    }
}
