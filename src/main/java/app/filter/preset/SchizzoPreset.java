/*
 * Builds one of two filter graphs over a bitmap, chosen by mode, and renders it when apply is
 * called. Both modes run a short linear prefix and then fork into a BrightnessOp path into slot 0
 * and an Rgze, Zegma, Gbze path into slot 1 of a ComposeZegmaFilter. Mode 1 ends at that join.
 * Mode 0 scales the joined image with a cached texture and composes it on slot 0 of a
 * ComposeFilter, whose slot 1 is fed by a separate SaturationFilter input. Stages share the
 * caller's Context and ShaderHandles.
 */
package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.bitmap.cache.BitmapCache;
import app.filter2.BitmapOverlayFilter;
import app.filter2.BlurOp;
import app.filter2.BrightnessOp;
import app.filter2.ComposeFilter;
import app.filter2.ComposeZegmaFilter;
import app.filter2.GbzeFilter;
import app.filter2.RgzeFilter;
import app.filter2.SaturationContrastBrightnessFilter;
import app.filter2.SaturationFilter;
import app.filter2.ScaleFilter;
import app.filter2.ShaderHandles;
import app.filter2.ZegmaFilter;

import app.pipeline.FilterChain;

public final class SchizzoPreset implements FilterPreset {

    public final FilterChain chain;
    public final int mode;

    public SchizzoPreset(final Context context,
                         final ShaderHandles shaderHandles, final Bitmap bitmap, final int mode) {
        this.mode = mode;

        // Mode 1 builds the overlay graph; 0 and any other value build the two-input compose
        // graph.
        switch (mode) {
            case 1:
                chain = new FilterChain(bitmap);

                SaturationContrastBrightnessFilter satFilter = new SaturationContrastBrightnessFilter(context, shaderHandles, 1f, 1f, -0.2f);
                // This brightness stage gets 2f as its second argument, while every other
                // BrightnessOp in these presets gets 1f.
                BrightnessOp brightnessFilter = new BrightnessOp(context, shaderHandles, -1f, 2f);
                BlurOp noiseFilter = new BlurOp(context, shaderHandles, 8f, 1f / 100f, 1);
                BitmapOverlayFilter reso = new BitmapOverlayFilter(context, shaderHandles, BitmapCache.instance.getBitmap(context, R.drawable.mat_schizzo1));

                RgzeFilter rgze = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter4 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC = new ComposeZegmaFilter(context, shaderHandles, 2f);

                // Prefix: saturation with -0.2f, brightness, blur, then the bitmap overlay, which
                // is the fork point.
                chain.addInput(satFilter);
                chain.append(brightnessFilter);
                chain.append(noiseFilter);
                chain.append(reso);
                chain.branchFrom(reso);
                chain.append(brightnessFilter4);
                chain.connect(zegmaC, 0);
                chain.branchFrom(reso);
                chain.append(rgze);
                chain.append(zegma);
                chain.append(gbze);
                chain.connect(zegmaC, 1);

                // The join itself is the output; no stage follows it in this mode.
                chain.output = zegmaC;
                break;
            case 0:
            default:
                chain = new FilterChain(bitmap);
                SaturationContrastBrightnessFilter saturationContrastBrightnessFilter = new SaturationContrastBrightnessFilter(context, shaderHandles, 1f, 1f, 0f);
                // This stage is created here but only joins the chain later, through its own
                // addInput.
                SaturationFilter gostaurationFilter = new SaturationFilter(context, shaderHandles);

                BlurOp blurFilter = new BlurOp(context, shaderHandles, 14f, 3f / 100f, 1);

                // The scale stage gets 3f, while the ScaleFilter stages in the other presets get
                // 1f.
                ScaleFilter scale = new ScaleFilter(context, shaderHandles, 3f, BitmapCache.instance.getBitmap(context, R.drawable.mtr_gesso));
                ComposeFilter compose = new ComposeFilter(context, shaderHandles);

                RgzeFilter rgze2 = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma2 = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze2 = new GbzeFilter(context, shaderHandles);

                BrightnessOp brightnessFilter2 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC2 = new ComposeZegmaFilter(context, shaderHandles, 2f);

                chain.addInput(saturationContrastBrightnessFilter);
                chain.append(blurFilter);
                // Both branches start from the blur, which directly follows the saturation input.
                chain.branchFrom(blurFilter);
                chain.append(brightnessFilter2);
                chain.connect(zegmaC2, 0);
                chain.branchFrom(blurFilter);
                chain.append(rgze2);
                chain.append(zegma2);
                chain.append(gbze2);
                chain.connect(zegmaC2, 1);
                chain.branchFrom(zegmaC2);

                // The joined image is scaled and sent to slot 0 of the final compose.
                chain.append(scale);
                chain.connect(compose, 0);

                // A second addInput starts a separate source path that fills slot 1 of compose.
                // compose needs both slots connected before it serves as the output.
                chain.addInput(gostaurationFilter);
                chain.connect(compose, 1);

                chain.output = compose;
                break;
        }
    }

    @Override
    public void apply() {
        // Both cases make the same render call, so any mode value reaches render.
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
