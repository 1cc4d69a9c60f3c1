package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvinia.face.app.R;

import app.bitmap.cache.BitmapCache;
import app.filter2.BrightnessOp;
import app.filter2.ComposeZegmaFilter;
import app.filter2.GbzeFilter;
import app.filter2.RgzeFilter;
import app.filter2.SaturationContrastBrightnessFilter;
import app.filter2.Scale2Filter;
import app.filter2.ShaderHandles;
import app.filter2.SharpenFilter;
import app.filter2.SpacingFilter;
import app.filter2.ZegmaFilter;
import app.pipeline.FilterChain;

/**
 * The "paint 1" style: stronger colour, a sparse disc blur for brush dabs, sharpened, laid on a
 * varnished canvas, with soft ink lines merged in (the same line branch as the other presets).
 */
public final class PaintPreset implements FilterPreset {

    public final FilterChain chain;

    public PaintPreset(final Context context, final ShaderHandles shaderHandles, final Bitmap bitmap) {
        chain = new FilterChain(bitmap);
        SaturationContrastBrightnessFilter color = new SaturationContrastBrightnessFilter(context, shaderHandles, 1.3f, 1.1f, 0.02f);
        SpacingFilter dabs = new SpacingFilter(context, shaderHandles, 6f, 2f);
        SharpenFilter sharpen = new SharpenFilter(context, shaderHandles);
        Scale2Filter canvas = new Scale2Filter(context, shaderHandles,
                BitmapCache.instance.getBitmap(context, R.drawable.mtr_vernice1));
        BrightnessOp base = new BrightnessOp(context, shaderHandles, -4f, 1f);
        RgzeFilter rgze = new RgzeFilter(context, shaderHandles);
        ZegmaFilter zegma = new ZegmaFilter(context, shaderHandles);
        GbzeFilter gbze = new GbzeFilter(context, shaderHandles);
        ComposeZegmaFilter merge = new ComposeZegmaFilter(context, shaderHandles, 2f);

        chain.addInput(color);
        chain.append(dabs);
        chain.append(sharpen);
        chain.append(canvas);
        // The canvas result feeds both branches: its brightness-adjusted copy into input 0 of the
        // merge, its line work into input 1.
        chain.branchFrom(canvas);
        chain.append(base);
        chain.connect(merge, 0);
        chain.branchFrom(canvas);
        chain.append(rgze);
        chain.append(zegma);
        chain.append(gbze);
        chain.connect(merge, 1);
        chain.output = merge;
    }

    @Override
    public void apply() {
        chain.render();
    }
}
