/*
 * Holds the render state shared between the UI and FeatureRenderCallback: the project, GL objects,
 * pending touch, screenshot request and transforms. It also provides the size and screen-position
 * computations the renderer uses each frame.
 */
package app.render2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import touch.FeatureParams;
import app.ads3.Callback;
import app.ui.AddAllEditHolder;
import app.gl.FrameBufferObject;
import app.gl.TextureProgram;
import app.fenvinia.LayoutUtils;

public final class RenderContext {

    public final FeatureParams transformExtra = new FeatureParams();
    public final FeatureParams transformTemp = new FeatureParams();
    public final FeatureParams transformBackup = new FeatureParams();

    public Project project;
    // 最后一次事件点
    @Nullable
    public MotionEvent touchEvent;

    public FrameBufferObject frameBuffer;
    public FrameBufferObject[] pingPongBuffers;
    public TextureProgram textureDrawer;

    // 最后渲染的尺寸
    public int viewWidth;
    public int viewHeight;

    public float aspectRatio = 0;
    public float scale = 0;
    /**
     * True at first so layers are laid out on the first frame; the renderer clears it after that.
     */
    public boolean needsLayerReset = true;

    /**
     * One-shot request: the renderer calls it with the next frame's composite and then clears it.
     */
    public Callback<Bitmap> bitmapCallback;

    /**
     * 屏幕点是否在可移动图层区域内
     */
    public boolean touchInside = true;
    /**
     * View-space touch point set by the UI; the renderer converts it, hit-tests it and sets it
     * back to null.
     */
    public PointF touchPoint;

    public final FeatureParams transform = new FeatureParams();
    /** Ping-pong buffer that holds the last composite, set by FeatureRenderCallback each frame. */
    public int resultIndex;
    public AddAllEditHolder activityRef;
    public com.android.billingclient.api.b0_2 vipListener;

    /**
     * All four transform holders start disabled.
     */
    public RenderContext() {
        new Matrix();
        transform.enabled = false;
        transformBackup.enabled = false;
        transformTemp.enabled = false;
        transformExtra.enabled = false;
    }

    /**
     * Destroys each layer, then releases the scratch framebuffer, the ping-pong framebuffers and
     * the texture drawer, skipping any that were never created.
     */
    public void release() {
        if (project != null) {
            if (project.layers != null) {
                for (ImageLayer layer : project.layers) {
                    layer.destroy();
                }
            }
        }
        if (frameBuffer != null) {
            frameBuffer.release();
        }
        if (pingPongBuffers != null) {
            for (FrameBufferObject o : pingPongBuffers) {
                if (o != null) {
                    o.release();
                }
            }
        }
        if (textureDrawer != null) {
            textureDrawer.release();
        }
    }

    /**
     * Maps layer 0's vertices from project coordinates into the view's fit-inside rectangle for
     * the project aspect ratio. It needs a project with at least one layer whose pos is set, and
     * it returns eight values, which stay zero past the end of a shorter pos.
     */
    public float[] computeScreenPos(int viewW, int viewH) {
        ImageLayer layer = project.layers.get(0);
        float[] backup = new float[8];
        int[] size = computeSize(viewW, viewH);
        LayoutUtils.FloatRect targetRect = LayoutUtils.fitInside(
                viewW, viewH, project.width * 1.0f / project.height
        );
        final float offsetX = targetRect.x;
        final float offsetY = targetRect.y;
        final float[] pos = layer.pos;
        for (int i = 0; i < layer.pos.length / 2; i += 1) {
            backup[i * 2 + 0] = LayoutUtils.mapRange(layer.pos[i * 2 + 0], 0, project.width, 0, targetRect.width) + offsetX;
            backup[i * 2 + 1] = LayoutUtils.mapRange(layer.pos[i * 2 + 1], 0, project.height, 0, targetRect.height) + offsetY;
        }
        return backup;
    }

    /**
     * A project smaller than the limits on both axes is scaled up by the smaller ratio: 500x250
     * within 1080x1920 gives s = 2.16 and 1080x540 after int truncation. A larger project keeps
     * its size, and a non-zero aspectRatio then fits that size to the ratio.
     */
    public int[] computeSize(int maxW, int maxH) {
        int pw = project.width;
        int ph = project.height;
        if (pw < maxW && ph < maxH) {
            final float s = Math.min(maxW * 1.0f / pw, maxH * 1.0f / ph);
            pw *= s;
            ph *= s;
        }
        if (aspectRatio != 0) {
            LayoutUtils.FloatRect rect = LayoutUtils.fitInside(
                    pw,
                    ph,
                    aspectRatio
            );
            pw = rect.wInt();
            ph = rect.hInt();
        }
        return new int[]{pw, ph};
    }
}
