/*
 * Builds one of two filter graphs over a bitmap, chosen by mode, and renders the chain when apply
 * runs. Mode 1 forks straight from its first stage into two paths that join at a
 * ComposeZegmaFilter, then applies three colour stages after the join. Mode 0 starts two separate
 * inputs that meet in a TextureOp on slots 0 and 1. It then scales with a cached texture and forks
 * into the same two-path compose. The constructor must finish wiring before apply is called,
 * because apply only renders.
 */
package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.bitmap.cache.BitmapCache;
import app.filter2.BlurOp;
import app.filter2.BrightnessOp;
import app.filter2.ComposeZegmaFilter;
import app.filter2.GbzeFilter;
import app.filter2.OverlayOp;
import app.filter2.RgzeFilter;
import app.filter2.SaturationContrastBrightnessFilter;
import app.filter2.ScaleFilter;
import app.filter2.ShaderHandles;
import app.filter2.TexelFilter;
import app.filter2.TextureOp;
import app.filter2.VignetteOp;
import app.filter2.ZegmaFilter;

import app.pipeline.FilterChain;

public final class MarronePreset implements FilterPreset {

    public final FilterChain chain;
    public final int mode;

    public MarronePreset(final Context context,
                         final ShaderHandles shaderHandles, final Bitmap bitmap, final int mode) {
        this.mode = mode;

        // Any mode other than 1, including 0, builds the two-input graph in the default case.
        switch (mode) {
            case 1:
                chain = new FilterChain(bitmap);
                BrightnessOp brightnessFilter4 = new BrightnessOp(context, shaderHandles, -1.5f, 1f);
                RgzeFilter rgze = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC = new ComposeZegmaFilter(context, shaderHandles, 2f);
                VignetteOp noiseFilter = new VignetteOp(context, shaderHandles, 20f, 2f / 100f);
                SaturationContrastBrightnessFilter satFilter = new SaturationContrastBrightnessFilter(context, shaderHandles, 1.6f, 1.5f, 0.1f);
                OverlayOp color = new OverlayOp(context, shaderHandles);

                // brightnessFilter4 is both the sole input and the fork point, so both branches
                // read the same brightened image.
                chain.addInput(brightnessFilter4);
                chain.branchFrom(brightnessFilter4);
                chain.append(brightnessFilter);
                chain.connect(zegmaC, 0);
                chain.branchFrom(brightnessFilter4);
                chain.append(rgze);
                chain.append(zegma);
                chain.append(gbze);
                chain.connect(zegmaC, 1);
                // Noise, saturation and the argument-less overlay run in that order after the
                // join, and the overlay is the output.
                chain.branchFrom(zegmaC);

                chain.append(noiseFilter);
                chain.append(satFilter);
                chain.append(color);

                chain.output = color;
                break;
            case 0:
            default:

                chain = new FilterChain(bitmap);
                SaturationContrastBrightnessFilter saturationContrastBrightnessFilter = new SaturationContrastBrightnessFilter(context, shaderHandles, 1f, 1f, 0f);
                // brightnessFilter0 holds a BlurOp; 1 / 100f evaluates to 0.01f.
                BlurOp brightnessFilter0 = new BlurOp(context, shaderHandles, 8f, 1 / 100f, 1);
                TexelFilter noiseFilter0 = new TexelFilter(context, shaderHandles);

                TextureOp tex = new TextureOp(context, shaderHandles);
                ScaleFilter reso = new ScaleFilter(context, shaderHandles, 1f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_marrone));
                RgzeFilter rgze2 = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma2 = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze2 = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter2 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC2 = new ComposeZegmaFilter(context, shaderHandles, 2f);

                // First input path: saturation, then blur, into slot 0 of tex.
                chain.addInput(saturationContrastBrightnessFilter);
                chain.append(brightnessFilter0);
                chain.connect(tex, 0);

                // A second addInput begins an independent path from the TexelFilter into slot 1 of
                // tex; tex needs both slots wired before the chain branches from it.
                chain.addInput(noiseFilter0);
                chain.connect(tex, 1);
                chain.branchFrom(tex);
                // The scale stage uses the cached texture resource and is the fork point for both
                // compose branches.
                chain.append(reso);
                chain.branchFrom(reso);
                chain.append(brightnessFilter2);
                chain.connect(zegmaC2, 0);
                chain.branchFrom(reso);
                chain.append(rgze2);
                chain.append(zegma2);
                chain.append(gbze2);
                chain.connect(zegmaC2, 1);
                // No stage follows the compose here, so zegmaC2 is the output.
                chain.output = zegmaC2;
                break;
        }
    }

    @Override
    public void apply() {
        // Both cases call render identically, so the mode only matters when the graph is built.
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
