/*
 * Builds one of two filter graphs over a bitmap, chosen by mode, and renders it in apply. Mode 1
 * is a single OverlayOp stage that serves as both input and output. Mode 0 runs brightness,
 * vignette, saturation and a cached texture in sequence. It then forks from the texture into a
 * BrightnessOp path and an Rgze, Zegma, Gbze path that join on slots 0 and 1 of a
 * ComposeZegmaFilter, which is the output.
 */
package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.bitmap.cache.BitmapCache;
import app.filter2.BrightnessOp;
import app.filter2.ComposeZegmaFilter;
import app.filter2.GbzeFilter;
import app.filter2.OverlayOp;
import app.filter2.RgzeFilter;
import app.filter2.SaturationContrastBrightnessFilter;
import app.filter2.ShaderHandles;
import app.filter2.TextureOp;
import app.filter2.VignetteOp;
import app.filter2.ZegmaFilter;

import app.pipeline.FilterChain;

public final class TessutoPreset implements FilterPreset {

    public final FilterChain chain;
    public final int mode;

    public TessutoPreset(final Context context,
                       final ShaderHandles shaderHandles, final Bitmap bitmap, final int mode) {
        this.mode = mode;

        // Only 1 selects the one-stage graph; 0 and every other value build the forked graph.
        switch (mode) {
            case 1:
                chain = new FilterChain(bitmap);

                // The sole stage is both the chain input and the output, so this graph has no fork
                // or join.
                OverlayOp compose = new OverlayOp(context, shaderHandles, 1);
                chain.addInput(compose);

                chain.output = compose;
                break;
            case 0:
            default:
                chain = new FilterChain(bitmap);

                BrightnessOp brightnessFilter0 = new BrightnessOp(context, shaderHandles, -1f, 1f);
                // 3f / 100f evaluates to 0.03f.
                VignetteOp noiseFilter0 = new VignetteOp(context, shaderHandles, 13f, 3f / 100f);

                SaturationContrastBrightnessFilter satFilter = new SaturationContrastBrightnessFilter(context, shaderHandles, 1f, 1.6f, 0f);
                TextureOp texture = new TextureOp(context, shaderHandles, BitmapCache.instance.getBitmap(context, R.drawable.mtr_tessuto));

                RgzeFilter rgze2 = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma2 = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze2 = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter2 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC2 = new ComposeZegmaFilter(context, shaderHandles, 2f);

                chain.addInput(brightnessFilter0);
                chain.append(noiseFilter0);
                chain.append(satFilter);

                chain.append(texture);
                // Both branches start from the texture stage, so it must be appended before these
                // branchFrom calls.
                chain.branchFrom(texture);
                chain.append(brightnessFilter2);
                chain.connect(zegmaC2, 0);
                chain.branchFrom(texture);
                chain.append(rgze2);
                chain.append(zegma2);
                chain.append(gbze2);
                chain.connect(zegmaC2, 1);

                // zegmaC2 is the output only after both of its slots are connected.
                chain.output = zegmaC2;
                break;
        }
    }

    @Override
    public void apply() {
        // Each mode renders the chain chosen in the constructor.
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
