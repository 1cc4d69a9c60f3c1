/*
 * Blurs the input through six average-blur passes and can prepare a mask texture through a
 * dilation and two Gaussian passes. A final multi-texture filter then combines both with the
 * input. draw runs the blurs as three pairs, each a false-flag pass followed by a true-flag pass,
 * and sends the last pass through the FilterContext. onSizeChange derives every blur radius from
 * the frame size. setValue also forwards its value to the final filter.
 */
package app.beauty;

import androidx.annotation.NonNull;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;
import com.alrilin.gl.filters.base.SizedFilter;

import java.nio.FloatBuffer;

import app.callbacks.UiTaskRunnable;
import app.gl.FilterContext;
import app.gl.GlUtils;
import app.retouch.RetouchParamsHolder;
import blur.AverageBlurFilter;
import blur.GaussianBlurFilter;
import blur.GlDispatchTask;
import filter.dilation.DilationFilter;
import texture.MultiTextureFilter;

public final class MaskedBeautyGroup extends FilterGroup2 {
    /**
     * Id of a mask texture. While it is -1, resolveMaskTexture returns the input texture in place
     * of a processed mask.
     */
    public int maskTexture = -1;

    public final AverageBlurFilter blurStageA;
    public final AverageBlurFilter blurStageB;
    public final AverageBlurFilter blurStageC;
    public final AverageBlurFilter blurStageD;
    public final AverageBlurFilter blurStageE;
    public final AverageBlurFilter blurStageF;

    public final MultiTextureFilter levelFilter;
    public final GaussianBlurFilter maskStageA;
    public final GaussianBlurFilter maskStageB;
    public final DilationFilter lightingFilter;

    public final float widthFactor;
    public final float heightFactor;

    public MaskedBeautyGroup(@NonNull FilterContext context, RetouchParamsHolder.RetouchParams param) {
        super(context);

        widthFactor = param.scaleX;
        heightFactor = param.scaleY;

        AverageBlurFilter blurStageA = new AverageBlurFilter(true);
        this.blurStageA = blurStageA;

        AverageBlurFilter blurStageB = new AverageBlurFilter(false);
        this.blurStageB = blurStageB;

        AverageBlurFilter blurStageC = new AverageBlurFilter(true);
        this.blurStageC = blurStageC;

        AverageBlurFilter blurStageD = new AverageBlurFilter(false);
        this.blurStageD = blurStageD;

        AverageBlurFilter blurStageE = new AverageBlurFilter(true);
        this.blurStageE = blurStageE;

        AverageBlurFilter blurStageF = new AverageBlurFilter(false);
        this.blurStageF = blurStageF;

        GaussianBlurFilter maskStageA = new GaussianBlurFilter(true);
        this.maskStageA = maskStageA;

        GaussianBlurFilter maskStageB = new GaussianBlurFilter(false);
        this.maskStageB = maskStageB;

        MultiTextureFilter levelFilter = new MultiTextureFilter();
        this.levelFilter = levelFilter;

        DilationFilter lightingFilter = new DilationFilter();
        this.lightingFilter = lightingFilter;

        addFilters(new GlFilter[]{blurStageA, blurStageB, blurStageC, blurStageD, blurStageE, blurStageF,
                maskStageA, maskStageB, levelFilter, lightingFilter});

        // Two framebuffers and two context textures, matching the two results draw takes from
        // context.getTexture() (the last blur and the processed mask).
        context.setBufferCount(2);
        context.setTextureCount(2);
    }

    @Override
    public final int draw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        bindCurrentFrame();
        blurStageB.draw(texture, cubeBuffer, textureBuffer);

        final int textureB = nextTextureId();

        bindCurrentFrame();
        blurStageA.draw(textureB, cubeBuffer, textureBuffer);

        final int textureA = nextTextureId();

        bindCurrentFrame();
        blurStageD.draw(textureA, cubeBuffer, textureBuffer);

        final int textureD = nextTextureId();
        bindCurrentFrame();
        blurStageC.draw(textureD, cubeBuffer, textureBuffer);

        final int textureC = nextTextureId();
        bindCurrentFrame();
        blurStageF.draw(textureC, cubeBuffer, textureBuffer);

        final int textureF = nextTextureId();

        FilterContext context = this.context;
        // The last blur pass renders through the FilterContext at the group size, and its result
        // is read back with context.getTexture().
        context.setSize(width, height);
        GlUtils.setViewport(width, height);
        blurStageE.draw(textureF, cubeBuffer, textureBuffer);

        int maskedTextureE = context.getTexture();
        // Either the processed mask or, when no mask is set, the raw input.
        int maskedTextureA = resolveMaskTexture(texture, cubeBuffer, textureBuffer);

        SizedFilter levelFilter = this.levelFilter;
        // The blur result and the mask are queued with runOnDraw as levelFilter's extra textures
        // before the draw below.
        levelFilter.runOnDraw(new GlDispatchTask(levelFilter, maskedTextureE, maskedTextureA, 2));

        bindCurrentFrame();
        // The final filter draws the original input with the blur and mask attached.
        levelFilter.draw(texture, cubeBuffer, textureBuffer);

        return nextTextureId();
    }

    private int resolveMaskTexture(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (maskTexture == -1) {
            return texture;
        }
        bindCurrentFrame();
        // Dilates the mask, then blurs it with the false-flag and then the true-flag Gaussian
        // pass. The second pass goes through the FilterContext.
        lightingFilter.draw(maskTexture, cubeBuffer, textureBuffer);

        final int lightingTexture = nextTextureId();

        bindCurrentFrame();
        maskStageB.draw(lightingTexture, cubeBuffer, textureBuffer);

        final int maskTextureB = nextTextureId();

        FilterContext context = this.context;
        context.setSize(width, height);
        GlUtils.setViewport(width, height);
        maskStageA.draw(maskTextureB, cubeBuffer, textureBuffer);

        return context.getTexture();
    }

    @Override
    public final int getBufferCount() {
        return 2;
    }

    @Override
    public final void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);

        // Example at 1080x1920 with both factors 1: min(1920, 1080) = 1080 gives ratio ≈ 0.3624
        // and blurRadius ≈ 1.0003. The average blurs then get ≈ 5.0 and the mask blurs ≈ 2.6.
        // There is no lower clamp, so the radii shrink linearly on smaller frames.
        float ratio = Math.min(height * widthFactor, width * heightFactor) / 2980f;
        float blurRadius = ratio * 2.76f;

        float blurRadius1 = blurRadius * 5.0f;
        this.blurStageA.setRadius(blurRadius1);
        this.blurStageB.setRadius(blurRadius1);
        this.blurStageC.setRadius(blurRadius1);
        this.blurStageD.setRadius(blurRadius1);
        this.blurStageE.setRadius(blurRadius1);
        this.blurStageF.setRadius(blurRadius1);

        float maskBlurRadius = blurRadius * 1.3f * 2.0f;
        this.maskStageA.setRadius(maskBlurRadius);
        this.maskStageB.setRadius(maskBlurRadius);

        DilationFilter lightingFilter = this.lightingFilter;
        // The dilation radius stays at 5 whatever the frame size. A UiTaskRunnable with code 4 is
        // queued on the filter through runOnDraw.
        lightingFilter.radius = 5.0f;
        lightingFilter.runOnDraw(new UiTaskRunnable(lightingFilter, 4));

    }

    @Override
    public final void setValue(float value) {
        // Also forwarded to levelFilter, which produces the group's output.
        super.setValue(value);
        this.levelFilter.setValue(value);
    }
}
