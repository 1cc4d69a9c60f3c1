/*
 * Builds a fixed image-filter graph for one look and keeps three of its nodes as fields so they
 * can be tuned later. A static block packs seven named defaults into presetValues, and the
 * constructor scales entries of that array into the first filter arguments. A linear root chain
 * runs into timesVernice1. That node then splits into two branches that both end at blurEffect,
 * which is left as the current filter. applyParams later rewrites the outline intensity and the
 * two blur sigmas with the same multipliers the constructor used.
 */
package app.filter.preset2;

import android.content.Context;

import com.calvinia.face.app.R;

import app.filter5.ComposeBlurFilter;
import app.filter5.FilterChain;
import app.filter5.ImageSizeFilter;
import app.filter5.RadiusBlendFilter;
import app.filter5.SaturationContrastLutFilter;
import app.filter5.ScaleFilter;
import app.filter5.SigmaBlurFilter;
import app.filter5.SizeFilter;
import app.filter5.SpacingRadiusFilter;
import app.filter5.ThresholdBlurFilter;
import bitmap.BitmapCache;
import app.render.EffectContext;
import app.param.ParamMap;
import app.concurrent.RecordMapper;

public final class MarcoVernicePreset extends BaseStyleFilter {

    /**
     * Built once when the class loads and shared by every instance; the constructor only reads it.
     * Indices 1 through 7 are read, so toArray must return at least eight entries, or construction
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final float[] presetValues;

    static {
        ParamMap defaults = new ParamMap();
        defaults.put("轮廓", 1f);
        defaults.put("细节", 2f);
        defaults.put("抽象度", 0.1f);
        defaults.put("饱和度", 1f);
        defaults.put("对比度", 1f);
        defaults.put("亮度", 1f);
        defaults.put("轮廓粗细", 0.2f);
        presetValues = defaults.toArray();
    }

    public final ThresholdBlurFilter outlineEffect;
    public final SigmaBlurFilter grainEffect;
    public final ComposeBlurFilter blurEffect;

    public MarcoVernicePreset(Context context, EffectContext effectContext) {
        super(context, effectContext);

        // ================= LUT 处理链 =================
        SpacingRadiusFilter blur1 = new SpacingRadiusFilter(context, effectContext, 2f, 3f);
        SaturationContrastLutFilter lut = new SaturationContrastLutFilter(context, effectContext,
                presetValues[4] * 1f, presetValues[5] * 1f, presetValues[6] - 1f + 0f,
                BitmapCache.instance.getBitmap(context, R.drawable.lut_marco));
        // The last argument turns a fractional entry into a whole count, at least 1 for
        // non-negative entries: 0.2 gives (int) 0.8 + 1 = 1, and 0.5 gives (int) 2.0 + 1 = 3.
        outlineEffect = new ThresholdBlurFilter(presetValues[1] * 2f, RecordMapper.lerp(1f, presetValues[2], 0.1f, 0.03f), (int) (presetValues[7] * 4f) + 1, context, effectContext);

        ScaleFilter timesVernice1 = new ScaleFilter(context, effectContext, 3f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_vernice1));
        SizeFilter size1 = new SizeFilter(context, effectContext);
        grainEffect = new SigmaBlurFilter(context, effectContext, 10f * presetValues[3]);
        ImageSizeFilter imageSize1 = new ImageSizeFilter(context, effectContext);
        RadiusBlendFilter overlayBlur1 = new RadiusBlendFilter(context, effectContext, -4f, 1f);
        blurEffect = new ComposeBlurFilter(context, effectContext, 15f * presetValues[3]);

        // 串联链
        FilterChain chain = (FilterChain) this.filterChain;
        // The inherited filterChain is cast to FilterChain, so any other type throws
        // ClassCastException. The linear part runs blur1, then lut, then outlineEffect, then
        // timesVernice1.
        chain.startRootChain(blur1);
        chain.appendFilter(lut);
        chain.appendFilter(outlineEffect);
        chain.appendFilter(timesVernice1);
        // timesVernice1 starts two branches. The first goes through overlayBlur1 and attaches
        // blurEffect with index 0. The second goes through size1, grainEffect and imageSize1 and
        // attaches it with index 1.
        chain.startChain(timesVernice1);
        chain.appendFilter(overlayBlur1);
        chain.insertFilter(blurEffect, 0);
        chain.startChain(timesVernice1);
        chain.appendFilter(size1);
        chain.appendFilter(grainEffect);
        chain.appendFilter(imageSize1);
        chain.insertFilter(blurEffect, 1);
        chain.currentFilter = blurEffect;
    }

    @Override
    public final ParamMap createParams() {
        ParamMap params = new ParamMap();
        // applyParams reads the keys "outline" and "abstractness", the same names passed to
        // putPair here.
        androidx.concurrent.futures.a_2.putPair(1f, params, "outline", 0.1f, "abstractness");
        return params;
    }

    @Override
    public final void applyParams(ParamMap params) {
        // The fields are final and set with new in the constructor, so these null checks only
        // matter if this runs during super(...), before those assignments. Outline 1 gives
        // intensity 2, and abstractness 0.1 gives grain sigma 1 and blur sigma 1.5.
        if (outlineEffect != null) {
            outlineEffect.intensity = params.get("outline") * 2f;
        }
        if (grainEffect != null) {
            grainEffect.sigma = params.get("abstractness") * 10f;
        }
        if (blurEffect != null) {
            blurEffect.sigma = params.get("abstractness") * 15f;
        }
    }
}
