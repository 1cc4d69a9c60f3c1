/*
 * Builds one of two fixed graphs of GPU filter stages over a source bitmap and renders it on
 * request. The constructor reads mode, creates each stage with the shared Context and
 * ShaderHandles, and wires the stages into a FilterChain. apply later calls render on that chain.
 * In both modes the graph forks from one stage into two paths that meet again at a
 * ComposeZegmaFilter. One path runs through a single BrightnessOp and feeds slot 0; the other runs
 * through the Rgze, Zegma and Gbze stages and feeds slot 1.
 */
package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.bitmap.cache.BitmapCache;
import app.filter2.BlurOp;
import app.filter2.BrightnessOp;
import app.filter2.ColorAdjustFilter;
import app.filter2.ComposeFilter;
import app.filter2.ComposeZegmaFilter;
import app.filter2.GbzeFilter;
import app.filter2.RgzeFilter;
import app.filter2.ShaderHandles;
import app.filter2.VignetteOp;
import app.filter2.ZegmaFilter;

import app.pipeline.FilterChain;

public final class HonoPreset implements FilterPreset {

    /**
     * The constructor builds this graph once and nothing here rebuilds it, so a different mode
     * needs a new instance.
     */
    public final FilterChain chain;
    public final int mode;

    public HonoPreset(final Context context,
                       final ShaderHandles shaderHandles, final Bitmap bitmap, int mode) {

        this.mode = mode;

        // Only 1 picks the blur-first graph; 0 and any other value fall through to the default
        // graph.
        switch (mode) {
            case 1:
                chain = new FilterChain(bitmap);
                // The blur is the only input of this graph, and both branches below start from its
                // output.
                BlurOp blur = new BlurOp(context, shaderHandles, 0.5f, 3f / 100f, 2);

                RgzeFilter rgze = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC = new ComposeZegmaFilter(context, shaderHandles, 2f);


                ColorAdjustFilter hono = new ColorAdjustFilter(context, shaderHandles, 1f, 1f, 0.06f,
                        BitmapCache.instance.getBitmap(context, R.drawable.var_hono), 1);

                chain.addInput(blur);
                // The first branch goes blur, brightness, slot 0 of zegmaC. The second starts
                // again from the same blur and reaches slot 1. zegmaC has both slots wired before
                // the chain branches from it.
                chain.branchFrom(blur);
                chain.append(brightnessFilter);
                chain.connect(zegmaC, 0);
                chain.branchFrom(blur);
                chain.append(rgze);
                chain.append(zegma);
                chain.append(gbze);
                chain.connect(zegmaC, 1);
                // The composed result goes on to the hono colour adjustment, so that stage is the
                // last one to run.
                chain.branchFrom(zegmaC);
                chain.append(hono);

                chain.output = hono;
                break;
            case 0:
            default:
                chain = new FilterChain(bitmap);
                ColorAdjustFilter colorAdjust = new ColorAdjustFilter(context, shaderHandles, 1f, 1f, -0.05f,
                        BitmapCache.instance.getBitmap(context, R.drawable.lut_marco), 0);
                VignetteOp noiseFilter0 = new VignetteOp(context, shaderHandles, 4f, 3f / 100f);

                ComposeFilter reso = new ComposeFilter(context, shaderHandles, BitmapCache.instance.getBitmap(context, R.drawable.mtr_tessuto));

                RgzeFilter rgze2 = new RgzeFilter(context, shaderHandles);
                ZegmaFilter zegma2 = new ZegmaFilter(context, shaderHandles);
                GbzeFilter gbze2 = new GbzeFilter(context, shaderHandles);
                BrightnessOp brightnessFilter2 = new BrightnessOp(context, shaderHandles, -4f, 1f);
                ComposeZegmaFilter zegmaC2 = new ComposeZegmaFilter(context, shaderHandles, 3f);
                chain.addInput(colorAdjust);
                chain.append(noiseFilter0);
                chain.append(reso);
                chain.branchFrom(reso);
                chain.append(brightnessFilter2);
                chain.connect(zegmaC2, 0);
                chain.branchFrom(reso);
                chain.append(rgze2);
                chain.append(zegma2);
                chain.append(gbze2);
                chain.connect(zegmaC2, 1);

                // Nothing follows the compose stage in this graph, so zegmaC2 itself is the
                // output; mode 1 adds a stage after it.
                chain.output = zegmaC2;
                break;
        }

    }

    @Override
    public void apply() {
        // Both cases make the same render call, so every difference between modes lives in the
        // graph the constructor built.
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
