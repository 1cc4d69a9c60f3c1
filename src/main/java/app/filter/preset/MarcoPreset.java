/*
 * Builds one of two filter graphs for a bitmap, chosen by mode, and renders it when apply is
 * called. Each graph starts with a short linear run of stages and then forks at one stage. One
 * fork goes through a BrightnessOp into slot 0 of a ComposeZegmaFilter, and the other goes through
 * the Rgze, Zegma and Gbze stages into slot 1. The joined result then passes through extra stages,
 * and the last of these is set as the chain output. Stages are created with the caller's Context
 * and ShaderHandles, and the texture bitmaps come from the shared BitmapCache.
 */
package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.bitmap.cache.BitmapCache;
import app.filter2.BlurOp;
import app.filter2.ColorAdjustFilter;
import app.filter2.ComposeZegmaFilter;
import app.filter2.GbzeFilter;
import app.filter2.BrightnessOp;
import app.filter2.OverlayOp;
import app.filter2.RgzeFilter;
import app.filter2.SaturationContrastBrightnessFilter;
import app.filter2.ShaderHandles;
import app.filter2.SpacingFilter;
import app.filter2.VignetteOp;
import app.filter2.ZegmaFilter;

import app.pipeline.FilterChain;

public final class MarcoPreset implements FilterPreset {

    public final FilterChain chain;
    public final int mode;

    public MarcoPreset(final Context context,
                       final ShaderHandles shaderHandles, final Bitmap bitmap, final int mode) {
        this.mode = mode;
        // Mode 1 builds the lookup-table graph; 0 and every other value build the default graph.
        switch (mode) {
            case 1:
                chain = new FilterChain(bitmap);
                ColorAdjustFilter colorAdjust = new ColorAdjustFilter(context, shaderHandles, 1f, 1.4f, 0f,
                        BitmapCache.instance.getBitmap(context, R.drawable.lut_marco), 0);
                // 4 / 100f promotes the int to float, so the second argument is 0.04f.
                BlurOp blur = new BlurOp(context, shaderHandles, 2f, 4 / 100f, 2);
                OverlayOp overlay = new OverlayOp(context, shaderHandles, BitmapCache.instance.getBitmap(context, R.drawable.mtr_opaco));

                RgzeFilter rgze = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter4 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC = new ComposeZegmaFilter(context, shaderHandles, 2f);
                SpacingFilter spacingFilter = new SpacingFilter(context, shaderHandles, 1f, 2f);
                VignetteOp noiseFilter = new VignetteOp(context, shaderHandles, 20f, 2f / 100f);

                // This linear run feeds the fork: colour adjust, then blur, then the overlay built
                // with the cached texture.
                chain.addInput(colorAdjust);
                chain.append(blur);
                chain.append(overlay);
                // Both branches start from the overlay, so the overlay must be appended before
                // either branchFrom call.
                chain.branchFrom(overlay);
                chain.append(brightnessFilter4);
                chain.connect(zegmaC, 0);
                chain.branchFrom(overlay);
                chain.append(rgze);
                chain.append(zegma);
                chain.append(gbze);
                chain.connect(zegmaC, 1);
                // After both slots are joined, the chain continues from zegmaC through spacing and
                // then the vignette, which becomes the output.
                chain.branchFrom(zegmaC);
                chain.append(spacingFilter);
                chain.append(noiseFilter);

                chain.output = noiseFilter;
                break;
            case 0:
            default:

                chain = new FilterChain(bitmap);
                SaturationContrastBrightnessFilter satFilter = new SaturationContrastBrightnessFilter(context, shaderHandles, 1f, 1.3f, 0f);
                BrightnessOp brightnessFilter0 = new BrightnessOp(context, shaderHandles, -2f, 1f);
                VignetteOp noiseFilter0 = new VignetteOp(context, shaderHandles, 20f, 2f / 100f);

                RgzeFilter rgze2 = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma2 = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze2 = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter2 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC2 = new ComposeZegmaFilter(context, shaderHandles, 2f);

                // This overlay gets the int 0 and no cached bitmap, unlike the overlay in mode 1.
                OverlayOp overlayFilter = new OverlayOp(context, shaderHandles, 0);

                // The three-stage run ends at noiseFilter0, which is the fork point for both
                // branches below.
                chain.addInput(satFilter);
                chain.append(brightnessFilter0);
                chain.append(noiseFilter0);
                chain.branchFrom(noiseFilter0);
                chain.append(brightnessFilter2);
                chain.connect(zegmaC2, 0);
                chain.branchFrom(noiseFilter0);
                chain.append(rgze2);
                chain.append(zegma2);
                chain.append(gbze2);
                chain.connect(zegmaC2, 1);
                // Only one stage follows the compose step here, and that overlay is the output.
                chain.branchFrom(zegmaC2);
                chain.append(overlayFilter);

                chain.output = overlayFilter;
                break;
        }
    }

    @Override
    public void apply() {
        // Every mode ends in the same render call on the chain stored in the constructor.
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
