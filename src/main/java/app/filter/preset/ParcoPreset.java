/*
 * Builds one of two filter graphs over a bitmap, chosen by mode, and renders it when apply runs.
 * Each mode runs a linear prefix of stages and forks at its last stage, a BrightnessOp in mode 1
 * and a BlurOp in mode 0. The fork splits into a BrightnessOp path into slot 0 and an Rgze, Zegma,
 * Gbze path into slot 1 of a ComposeZegmaFilter. One finishing stage follows the join and is set
 * as the chain output. The constructor does all of the wiring; apply only calls render.
 */
package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.bitmap.cache.BitmapCache;
import app.filter2.BlurOp;
import app.filter2.BrightnessOp;
import app.filter2.ColorAdjustFilter;
import app.filter2.ComposeZegmaFilter;
import app.filter2.GbzeFilter;
import app.filter2.RgzeFilter;
import app.filter2.SaturationContrastBrightnessFilter;
import app.filter2.ScaleFilter;
import app.filter2.SharpenFilter;
import app.filter2.ShaderHandles;
import app.filter2.SpacingFilter;
import app.filter2.ZegmaFilter;

import app.pipeline.FilterChain;

public final class ParcoPreset implements FilterPreset {

    public final FilterChain chain;
    public final int mode;

    public ParcoPreset(final Context context,
                      final ShaderHandles shaderHandles, final Bitmap bitmap, final int mode) {
        this.mode = mode;

        // Only 1 selects the sharpened graph; 0 and every other value build the scaled graph.
        switch (mode) {
            case 1:
                chain = new FilterChain(bitmap);
                SpacingFilter spacingFilter = new SpacingFilter(context, shaderHandles, 3f, 2f);
                ColorAdjustFilter colorAdjust = new ColorAdjustFilter(context, shaderHandles, 0.8f, 1f, 0f,
                        BitmapCache.instance.getBitmap(context, R.drawable.lut_parco), 0);
                // 0 / 100f evaluates to 0.0f, so this blur gets a zero second argument, unlike the
                // other blurs in these presets.
                BlurOp blur = new BlurOp(context, shaderHandles, 2f, 0 / 100f, 1);
                BrightnessOp brightnessFilter = new BrightnessOp(context, shaderHandles, -1f, 1f);

                RgzeFilter rgze = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter4 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                // This compose stage gets 3f, while the default graph's compose gets 2f.
                ComposeZegmaFilter zegmaC = new ComposeZegmaFilter(context, shaderHandles, 3f);

                SharpenFilter sharpen = new SharpenFilter(context, shaderHandles);


                // Linear prefix: spacing, the colour adjust with the cached lookup bitmap, blur,
                // then brightness.
                chain.addInput(spacingFilter);
                chain.append(colorAdjust);
                chain.append(blur);
                chain.append(brightnessFilter);
                // Both branches start from brightnessFilter, so it must already be appended when
                // these calls run.
                chain.branchFrom(brightnessFilter);
                chain.append(brightnessFilter4);
                chain.connect(zegmaC,0);
                chain.branchFrom(brightnessFilter);
                chain.append(rgze);
                chain.append(zegma);
                chain.append(gbze);
                chain.connect(zegmaC,1);
                // The sharpen stage follows the join and is the output.
                chain.branchFrom(zegmaC);
                chain.append(sharpen);

                chain.output = sharpen;
                break;
            case 0:
            default:

                chain = new FilterChain(bitmap);


                SaturationContrastBrightnessFilter satFilter = new SaturationContrastBrightnessFilter(context, shaderHandles, 1f, 1f, 0f);

                BrightnessOp brightnessFilter0 = new BrightnessOp(context, shaderHandles, -1f, 1f);
                // noiseFilter holds a BlurOp; 3f / 100f is 0.03f. It ends the prefix and is where
                // both branches start.
                BlurOp noiseFilter = new BlurOp(context, shaderHandles, 2f, 3f / 100f, 1);

                RgzeFilter rgze2 = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma2 = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze2 = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter2 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC2 = new ComposeZegmaFilter(context, shaderHandles, 2f);

                ScaleFilter scale = new ScaleFilter(context, shaderHandles, 1f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_sporco));

                chain.addInput(satFilter);
                chain.append(brightnessFilter0);
                chain.append(noiseFilter);
                chain.branchFrom(noiseFilter);
                chain.append(brightnessFilter2);
                chain.connect(zegmaC2,0);
                chain.branchFrom(noiseFilter);
                chain.append(rgze2);
                chain.append(zegma2);
                chain.append(gbze2);
                chain.connect(zegmaC2,1);
                // The scale stage with the cached texture follows the join and is set as the
                // output.
                chain.branchFrom(zegmaC2);
                chain.append(scale);

                chain.output = scale;
                break;
        }
    }

    @Override
    public void apply() {
        // Every mode renders the same chain object built in the constructor.
        switch (mode) {
            case 1:
                chain.render();
                break;
            case 0:
            default:
                chain.render();
                break;
        }
    }
}
