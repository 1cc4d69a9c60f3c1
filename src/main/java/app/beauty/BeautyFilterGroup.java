/*
 * Runs a seven-filter beauty pass over one input texture and returns the id of the final rendered
 * texture. The constructor builds two Gaussian blurs, four box blurs and a sharpen filter,
 * registers them with the group, and asks the shared FilterContext for two buffers and one
 * texture. draw sends the input through the light blur and then the smooth blur. It runs the four
 * box blurs as a chain off the smoothed result and ends with the sharpen filter, which combines
 * the smoothed image with the last box-blur output. onSizeChange stores the width and height that
 * draw uses, sizes the filters and pushes the sharpen and offset uniforms.
 */
package app.beauty;

import androidx.annotation.NonNull;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;
import com.alrilin.gl.filters.base.SizedFilter;

import java.nio.FloatBuffer;

import app.gl.FilterContext;
import app.gl.GlUtils;
import app.retouch.RetouchParamsHolder;
import blur.BoxBlurFilter;
import blur.SlowGaussianBlurFilter;

public final class BeautyFilterGroup extends FilterGroup2 {
    public final SlowGaussianBlurFilter smoothFilter;
    public final SlowGaussianBlurFilter lightFilter;
    public final BoxBlurFilter shiftFilterA;
    public final BoxBlurFilter shiftFilterB;
    public final BoxBlurFilter shiftFilterC;
    public final BoxBlurFilter shiftFilterD;
    public final SharpenBlurFilter sharpenFilter;

    public float intensity = 1.0f;
    /**
     * Per-axis factors taken from the retouch params. onSizeChange multiplies each frame dimension
     * by the other axis's factor (height by baseWidth, width by baseHeight) before taking the
     * smaller.
     */
    public final float baseWidth;
    public final float baseHeight;
    /**
     * Set in onSizeChange and never below 1. Only when it exceeds 1.010 do the box blurs run at
     * 1/downScale of the frame size.
     */
    public float downScale;
    /**
     * Step scale for the sharpen filter, also clamped to at least 1, and copied into
     * sharpenFilter.blurScale.
     */
    public float sharpScale;

    public BeautyFilterGroup(@NonNull FilterContext context, RetouchParamsHolder.RetouchParams param) {
        super(context);
        baseWidth = param.scaleX;
        baseHeight = param.scaleY;

        SlowGaussianBlurFilter filterA = new SlowGaussianBlurFilter();
        this.smoothFilter = filterA;
        SlowGaussianBlurFilter filterB = new SlowGaussianBlurFilter();
        this.lightFilter = filterB;
        BoxBlurFilter filterC = new BoxBlurFilter(0);
        this.shiftFilterA = filterC;
        BoxBlurFilter filterD = new BoxBlurFilter(1);
        this.shiftFilterB = filterD;
        BoxBlurFilter filterE = new BoxBlurFilter(2);
        this.shiftFilterC = filterE;
        BoxBlurFilter filterF = new BoxBlurFilter(2);
        this.shiftFilterD = filterF;
        SharpenBlurFilter filterG = new SharpenBlurFilter();
        this.sharpenFilter = filterG;

        addFilters(new GlFilter[]{filterA, filterB, filterC, filterD, filterE, filterF, filterG});

        // Two framebuffers, which getBufferCount also reports, and one context texture, which
        // holds the smooth-blur result that three later stages read.
        context.setBufferCount(2);
        context.setTextureCount(1);
    }

    @Override
    public final int draw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Each stage follows the same pattern: bind the group's current frame, draw, then take the
        // drawn texture with nextTextureId.
        bindCurrentFrame();
        lightFilter.draw(texture, cubeBuffer, textureBuffer);

        final int lightTexture = nextTextureId();

        FilterContext context = this.context;
        // The smooth pass renders through the FilterContext at the group size rather than into the
        // group frame, so its output is read back with context.getTexture() instead of
        // nextTextureId.
        context.setSize(width, height);
        GlUtils.setViewport(width, height);
        smoothFilter.draw(lightTexture, cubeBuffer, textureBuffer);

        final int smoothTexture = context.getTexture();

        bindCurrentFrame();
        shiftFilterA.draw(smoothTexture, cubeBuffer, textureBuffer);

        final int textureA = nextTextureId();
        bindCurrentFrame();
        // shiftFilterB draws the smoothed image with shiftFilterA's output attached as its second
        // texture.
        shiftFilterB.setTexture(textureA);
        shiftFilterB.draw(smoothTexture, cubeBuffer, textureBuffer);

        final int textureB = nextTextureId();
        bindCurrentFrame();
        shiftFilterC.draw(textureB, cubeBuffer, textureBuffer);

        final int textureC = nextTextureId();
        bindCurrentFrame();
        shiftFilterD.draw(textureC, cubeBuffer, textureBuffer);

        final int textureD = nextTextureId();

        bindCurrentFrame();
        sharpenFilter.setTexture(textureD);
        // The sharpen filter takes the end of the box-blur chain as its second texture and the
        // smoothed image as its main input, and its output is the group result.
        sharpenFilter.draw(smoothTexture, cubeBuffer, textureBuffer);

        return nextTextureId();
    }

    @Override
    public final int getBufferCount() {
        return 2;
    }

    @Override
    public final void onSizeChange(int width, int height) {
        // Intensities below 1 count as 1, so they never shrink the scale.
        float maxIntensity = Math.max(1.0f, intensity);
        // Example with both base factors 1: a 1080x1920 frame gives min(1920, 1080) = 1080, so
        // downScale is 1. A 2160x3840 frame gives 2160 / 1080 = 2.
        downScale = Math.max(1.0f, Math.min(height * baseWidth,
                width * baseHeight) * maxIntensity / 1080.0f);
        sharpScale = Math.max(1.0f, Math.min(width * baseHeight, height * baseWidth) * Math.max(1.0f,
                ratioB * intensity) / 1080.0f);

        // With downScale 2 the box blurs run at half size, e.g. 1080x1920 for a 2160x3840 frame.
        // Values up to 1.010 leave them at full size.
        float smoothScale = 1.0f;
        if (downScale > 1.010f) {
            smoothScale = 1.0f / downScale;
        }

        this.width = width;
        this.height = height;

        // BoxBlurFilter is tested first, so box blurs get the reduced size. Other sized filters
        // get the full frame size.
        for (GlFilter filter : filters) {
            if (filter instanceof BoxBlurFilter) {
                ((BoxBlurFilter) filter).onSizeChange((int) (width * smoothScale),
                        (int) (height * smoothScale));
            } else if (filter instanceof SizedFilter) {
                ((SizedFilter) filter).onSizeChange(width, height);
            }
        }

        // Set after the loop so that updateOffsets uses the new sharpScale. The sharpen and
        // blur-alpha constants replace the defaults the filter pushed at compile time.
        sharpenFilter.blurScale = sharpScale;
        sharpenFilter.updateOffsets();
        sharpenFilter.sharpenValue = sharpenAmount;
        sharpenFilter.setFloat(sharpenFilter.sharpenLoc, sharpenAmount);
        sharpenFilter.blurAlphaValue = blurAmount;
        sharpenFilter.setFloat(sharpenFilter.blurAlphaLoc, blurAmount);

        // With ratioA at 1, shiftFilterA and shiftFilterC step by (0, 1), and shiftFilterB and
        // shiftFilterD by (1, 0).
        shiftFilterA.setHorizontalOffset(0.0f);
        shiftFilterA.setVerticalOffset(1.0f);
        shiftFilterB.setHorizontalOffset(1.0f);
        shiftFilterB.setVerticalOffset(0.0f);
        shiftFilterC.setHorizontalOffset(0.0f);
        shiftFilterC.setVerticalOffset(ratioA);
        shiftFilterD.setHorizontalOffset(ratioA);
        shiftFilterD.setVerticalOffset(0.0f);
    }


    @Override
    public final boolean needResize(int width, int height) {
        // Reports a resize whenever either dimension differs from the size stored by the last
        // onSizeChange.
        return this.width != width || this.height != height;
    }

    /**
     * Constants read by onSizeChange. ratioB is the only mutable one, and it multiplies intensity
     * inside sharpScale.
     */
    public final float ratioA = 1.0f;
    public float ratioB = 1.0f;
    public final float sharpenAmount = 0.3f;
    public final float blurAmount = 1.0f;
}
