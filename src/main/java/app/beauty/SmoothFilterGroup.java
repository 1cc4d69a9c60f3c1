/*
 * Produces a smoothed frame from two Gaussian passes and four custom shader stages. draw blurs the
 * input twice. It then hands that blurred texture to three TextureBatch filters, each of which
 * redraws the original input with it. Finally it feeds two of their results as extra textures to a
 * MultiTextureFilter that draws the third. onSizeChange chooses the Gaussian radius from the frame
 * size.
 */
package app.beauty;

import androidx.annotation.NonNull;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;
import com.alrilin.gl.filters.base.SizedFilter;
import com.alrilin.gl.filters.base.TaskRunnable;

import java.nio.FloatBuffer;

import app.gl.FilterContext;
import app.gl.GlUtils;
import app.retouch.RetouchParamsHolder;
import app.util3.ShaderAssets;
import blur.GaussianBlurFilter;
import blur.GlDispatchTask;
import texture.MultiTextureFilter;
import filter.texture.TextureBatch;

public final class SmoothFilterGroup extends FilterGroup2 {
    public final GaussianBlurFilter blurA;
    public final GaussianBlurFilter blurB;
    public final TextureBatch smoothFilterA;
    public final TextureBatch smoothFilterB;
    public final TextureBatch smoothFilterC;
    public final MultiTextureFilter smoothFilterD;

    public final float sizeFactorW;
    public final float sizeFactorH;

    public SmoothFilterGroup(@NonNull FilterContext context, RetouchParamsHolder.RetouchParams param) {
        super(context);

        sizeFactorW = param.scaleX;
        sizeFactorH = param.scaleY;

        GaussianBlurFilter blurA = new GaussianBlurFilter(true);
        this.blurA = blurA;
        GaussianBlurFilter blurB = new GaussianBlurFilter(false);
        this.blurB = blurB;

        TextureBatch batchA = new TextureBatch(ShaderAssets.readShader("akaf/pretio/smooth/smooth_a_fs.glsl"));
        this.smoothFilterA = batchA;
        TextureBatch batchB = new TextureBatch(
                ShaderAssets.readShader("akaf/pretio/smooth/smooth_b_fs.glsl"));
        this.smoothFilterB = batchB;
        TextureBatch batchC = new TextureBatch(
                ShaderAssets.readShader("akaf/pretio/smooth/smooth_c_fs.glsl"));
        this.smoothFilterC = batchC;
        MultiTextureFilter shaderFilter = new MultiTextureFilter(
                ShaderAssets.readShader("akaf/pretio/smooth/smooth_d_fs.glsl"));
        this.smoothFilterD = shaderFilter;

        addFilters(new GlFilter[]{blurA, blurB, batchA, batchB, batchC, shaderFilter});

        // Four context textures, matching the four results draw takes from context.getTexture().
        // Unlike the other groups, this constructor sets no buffer count.
        context.setTextureCount(4);
    }

    @Override
    public final int draw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        bindCurrentFrame();
        // blurB draws into the group frame, and blurA then renders its output through the
        // FilterContext.
        blurB.draw(texture, cubeBuffer, textureBuffer);

        int blurredTexture = nextTextureId();

        FilterContext context = this.context;
        context.setSize(width, height);
        GlUtils.setViewport(width, height);
        blurA.draw(blurredTexture, cubeBuffer, textureBuffer);

        int heavyBlur = context.getTexture();

        // The size and viewport are set again before every context-rendered stage, so each one
        // draws at the group size.
        context.setSize(width, height);
        GlUtils.setViewport(width, height);
        // Each TextureBatch stage gets the twice-blurred texture through a queued TaskRunnable and
        // draws the original input.
        smoothFilterA.runOnDraw(new TaskRunnable(smoothFilterA, heavyBlur, 1));
        smoothFilterA.draw(texture, cubeBuffer, textureBuffer);

        int mediumBlur = context.getTexture();
        context.setSize(width, height);
        GlUtils.setViewport(width, height);
        smoothFilterB.runOnDraw(new TaskRunnable(smoothFilterB, heavyBlur, 1));
        smoothFilterB.draw(texture, cubeBuffer, textureBuffer);

        int lightBlur = context.getTexture();
        context.setSize(width, height);
        GlUtils.setViewport(width, height);
        smoothFilterC.runOnDraw(new TaskRunnable(smoothFilterC, heavyBlur, 1));
        smoothFilterC.draw(texture, cubeBuffer, textureBuffer);

        int sharpBlur = context.getTexture();

        SizedFilter smoothD = smoothFilterD;
        // The final stage gets lightBlur and sharpBlur as extra textures and draws mediumBlur. It
        // therefore combines the three TextureBatch outputs, not the Gaussian result directly.
        smoothD.runOnDraw(new GlDispatchTask(smoothD, lightBlur, sharpBlur, 2));

        bindCurrentFrame();
        smoothD.draw(mediumBlur, cubeBuffer, textureBuffer);

        return nextTextureId();
    }


    @Override
    public final void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // Example with both factors 1: 1080x1920 gives scale 1 and radius 2.5, and 2160x3840 gives
        // scale 2 and radius 5. Frames below 1080 on the limiting side stay at radius 2.5.
        float scale = Math.max(1.0f, Math.min(height * this.sizeFactorW,
                width * this.sizeFactorH) / 1080.0f);
        float radius = scale * 5.0f * 0.5f;

        this.blurA.setRadius(radius);
        this.blurB.setRadius(radius);
    }
}
