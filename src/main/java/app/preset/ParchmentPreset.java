/*
 * Builds a parchment style. A LUT grade and a spacing/radius pass feed the outline filter, whose
 * radius-blend and size/blur/size branches rejoin in edgeFilter. The joined result then gets a
 * contrast/brightness pass, a composite with a tech bitmap, a hue/value shift, and finally a
 * composite over a parchment bitmap. The defaults seed construction, and applyParams later retunes
 * outline intensity and the two blur sigmas.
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
import app.filter5.HueValueFilter;
import app.filter5.ImageSizeFilter;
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
 * 羊皮纸
 */
public final class ParchmentPreset extends BaseStyleFilter {

    public final ThresholdBlurFilter outlineFilter;
    public final SigmaBlurFilter textureFilter;
    public final ComposeBlurFilter edgeFilter;

    public ParchmentPreset(Context c, EffectContext ec) {
        super(c, ec);

        SaturationContrastLutFilter lutFilter = new SaturationContrastLutFilter(c, ec,
                    0f, //饱和度
                    0.8f,     //对比度
                    0.15f,     //亮度，色彩，色温
                    BitmapLoader.load(c, R.drawable.lut_vamvaki));
        SpacingRadiusFilter spacingRadiusFilter = new SpacingRadiusFilter(c, ec, 1f, 2f);

        HueValueFilter hueValueFilterSketch = new HueValueFilter(c, ec, -1f, -1f);

        //轮廓
        outlineFilter = new ThresholdBlurFilter(defaults[1] * 1f, (2f - defaults[2]) * 0.05f, (int) (defaults[8] * 4f) + 2, c, ec);
        // The outline count reads slot 8, and a slot value of 0.42 gives (int)1.68 + 2 = 3. The
        // threshold for a slot value of 2 is (2 - 2) * 0.05 = 0.
        SizeFilter sizeFilter = new SizeFilter(c, ec);
        textureFilter = new SigmaBlurFilter(c, ec, defaults[3] * 10f);
        ImageSizeFilter imageSizeFilter = new ImageSizeFilter(c, ec);
        RadiusBlendFilter radiusBlendFilter = new RadiusBlendFilter(c, ec, -4f, 1f);
        edgeFilter = new ComposeBlurFilter(c, ec, defaults[3] * 10f);
        // This alias is the same object as textureFilter, so sigma updates from applyParams apply
        // to this blur.
        SigmaBlurFilter blurFilter = textureFilter;

        // Saturation is fixed at 0 here rather than read from defaults.
        SaturationFilter saturationFilter = new SaturationFilter(c, ec,
                0f,   //饱和度
                defaults[4] * 1f,   //对比度
                defaults[5] * 0.2f   //亮度
        );

        // This composite receives its bitmap through the constructor. composeFilter below receives
        // its bitmap through setInput on index 1.
        ComposeFilter techComposeFilter = new ComposeFilter(c, ec,
                BitmapLoader.load(c, R.drawable.mtr_tech));

        // The hue and value come straight from slots 6 and 7 with no scaling.
        HueValueFilter hueValueFilter = new HueValueFilter(c, ec, defaults[6], defaults[7]);
        BlendColorFilter colorFilter = new BlendColorFilter(c, ec);
        colorFilter.color = new float[]{11f, 11f, 251f};

        BaseFilter composeFilter = new ComposeFilter(c, ec, 2);
        composeFilter.setInput(1, BitmapLoader.load(c, R.drawable.parchmentpaper));

        FilterChain chain = (FilterChain) this.chain;

        chain.startRootChain(lutFilter);
        chain.appendFilter(spacingRadiusFilter);

        chain.startChain(spacingRadiusFilter);
        chain.appendFilter(outlineFilter);

        chain.startChain(spacingRadiusFilter);
        chain.appendFilter(hueValueFilterSketch);

        // Both outline branches rejoin edgeFilter at indices 0 and 1, and edgeFilter's own chain
        // is started only after that.
        chain.startChain(outlineFilter);
        chain.appendFilter(radiusBlendFilter);
        chain.insertFilter(edgeFilter, 0);

        chain.startChain(outlineFilter);
        chain.appendFilter(sizeFilter);
        chain.appendFilter(blurFilter);
        chain.appendFilter(imageSizeFilter);
        chain.insertFilter(edgeFilter, 1);

        chain.startChain(edgeFilter);
        chain.appendFilter(saturationFilter);
        chain.appendFilter(techComposeFilter);
        chain.appendFilter(hueValueFilter);
        chain.appendFilter(composeFilter);

        chain.output = composeFilter;
    }

    /**
     * 可调整参数
     */
    public static final float[] defaults;

    static {
        // Filled at class load, before any constructor reads it. This table has eight keys, and
        // the constructor reads up to slot 8.
        ParamMap map = new ParamMap();
        map.put("轮廓", 1f);
        map.put("细节", 2f);
        map.put("抽象度", 0.15f);
        map.put("对比度", 1.26f);
        map.put("亮度", 0f);
        map.put("色彩", 0.99f);
        map.put("明度", 0f);
        map.put("轮廓粗细", 0.42f);
        defaults = map.toFloatArray();
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // 1.0 and 0.15 equal the 轮廓 and 抽象度 entries of defaults.
        androidx.concurrent.futures.a_2.putPair(1.0f, params, "outline", 0.15f, "abstractness");
        return params;
    }

    /**
     * Outline maps to intensity times 1, and abstractness to sigma times 10 for both blurs, so
     * 0.15 gives 1.5. The null checks matter only before the constructor assigns the fields.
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
