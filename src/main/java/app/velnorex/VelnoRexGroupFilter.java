/*
 * Chains two passes over the same source texture. EyeMaskFilter renders into the current frame
 * first; that texture id is then set as the second texture of VelnoRexFilter, which renders the
 * final image, and draw returns its texture id. Parameters are queued with runOnDraw once the
 * group is compiled, and setValue reaches the brighten pass only.
 */
package app.velnorex;

import android.graphics.PointF;

import app.gl.FilterContext;

import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;

import java.nio.FloatBuffer;

public final class VelnoRexGroupFilter extends FilterGroup2 {
    public float[] eyePoints;
    public float centerX, centerY, radiusX, radiusY, strength, feather;

    public final VelnoRexFilter brightenFilter;
    public final EyeMaskFilter maskFilter;

    public VelnoRexGroupFilter(FilterContext ctx) {
        super(ctx);
        addFilters(new GlFilter[]{brightenFilter = new VelnoRexFilter(), maskFilter = new EyeMaskFilter()});
    }

    public final PointF getPoint(int index, float[] eyePoints) {
        // Maps a point from the -1 to 1 range into the 0 to 1 range, reading entries 2n and 2n+1.
        // For example, with index 0 and eyePoints {-1, 0.5} the result is (0, 0.75).
        return new PointF(eyePoints[index * 2] * 0.5F + 0.5F, eyePoints[index * 2 + 1] * 0.5F + 0.5F);
    }

    @Override
    public final void onCompiled() {
        // Both runnables queued below copy the float fields as they stand when onCompiled runs.
        // Changing centerX or the others later reaches the shaders only through a new runOnDraw.
        setFilterValid();

        // 设置第一个滤镜的参数
        maskFilter.runOnDraw(new MaskParamsRunnable(maskFilter, centerX, centerY, radiusX, radiusY, strength, feather));

        brightenFilter.runOnDraw(new BrightenParamsRunnable(brightenFilter, strength, feather, centerX, centerY,
                radiusX, radiusY));
    }

    @Override
    public final int draw(int src, FloatBuffer buffer, FloatBuffer buffer1) {
        // 绘制第一个滤镜的输出到帧缓冲区
        bindCurrentFrame();
        maskFilter.draw(src, buffer, buffer1);
        // The mask pass's texture id is taken before the second bind, so the brighten pass can
        // sample it.
        int maskTexture = nextTextureId();

        // 将第一个滤镜的输出作为输入传递给第二个滤镜,并绘制
        bindCurrentFrame();
        // The brighten pass samples the original src as its first texture and the mask as its
        // second.
        brightenFilter.setTexture(maskTexture);
        brightenFilter.draw(src, buffer, buffer1);
        int finalResult = nextTextureId();
        return finalResult;
    }

    @Override
    public final void setValue(float value) {
        brightenFilter.setValue(value);
    }
}
