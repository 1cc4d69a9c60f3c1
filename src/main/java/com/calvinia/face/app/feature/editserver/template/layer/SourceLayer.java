/*
 * Renders one timed template layer as a texture. Outside its start–end window it yields -1, and
 * inside it passes the source texture through. In mix mode 1 with a background texture, it blends
 * source and background with CompareMixFilter at a time-driven split position, then overlays a
 * split-line image at that same position. GL filters, frame buffers and the line texture are
 * created lazily on first draw, kept between frames and released by destroy(). init() must run
 * first to set the window, mode, rect and image.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;

import app.concurrent.RecordMapper;
import app.gl.BlendFilter;
import app.gl.FrameBufferObject;
import app.filter4.CompareMixFilter;
import app.fenvinia.BitmapUtils;
import app.fenvinia.LayoutUtils;
import app.shader.PlainShaderFilter;
import template.TemplateLayer;
import app.util3.ShaderAssets;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import java.nio.FloatBuffer;
import java.util.Locale;

public class SourceLayer extends ImageLayer {
    private static final String TAG = "SourceLayer";
    /**
     * Layer window in microseconds, converted from the template's seconds in init().
     */
    private long startTime, endTime;
    /**
     * Mix mode from the template param; only 1 enables the compare blend in loadTexture().
     */
    private int mode;

    public int srcTex = -1;
    public String templateName;
    /**
     * Background for the compare blend; loadTexture() mixes only when this is above 0, so the -1
     * default disables mixing.
     */
    public int bgTex = -1;
    private CompareMixFilter compareMixFilter;
    private FrameBufferObject frameBufferMix;

    // 分割线底图
    private int splitLineTex = -1;
    /**
     * Quad vertices, four floats each, whose x slots (0, 4, 8, 12) are rewritten every frame to
     * move the line; splitPosition is the buffer handed to the draw call.
     */
    private float[] splitPositionArr;
    private FloatBuffer splitPosition;
    private PlainShaderFilter baseRenderer;
    private FrameBufferObject frameBufferSplit;
    private FrameBufferObject frameBufferBlend;
    private int splitWidth, splitHeight;

    /**
     * Sets the line quad's half-width to the line image's width after fitting its height to the
     * layer, or to half the layer width when the image is relatively wider. Example: a 1000×1000
     * layer and a 100×1000 image give a=0.1 and w=50; with x=500 the quad spans 450–550 px, i.e.
     * -0.1 to 0.1 in clip space. Only x changes, so the quad keeps full height.
     */
    private void calcSplitLinePos(float p) {
        float a = (float) splitWidth / splitHeight;
        float b = (float) width / height;
        float w = a < b ? height * a : width;
        w *= 0.5f;
        float x = RecordMapper.lerp(width, 0f, p, 0f);
        splitPositionArr[0] = splitPositionArr[4] = (x - w) / width * 2f - 1f;
        splitPositionArr[8] = splitPositionArr[12] = (x + w) / width * 2f - 1f;
        // Rewinding after the put lets the draw read the vertices from the start.
        splitPosition.put(splitPositionArr).position(0);
    }

    private int drawSplitLine(int textureId, float p) {
        // If decoding fails, splitLineTex stays -1 and decoding is tried again on the next frame.
        if (splitLineTex == -1 && image != null) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(AnimateHelper.getInstance().getATemplateDir(templateName) + image, 1080, false);
            if (bitmap != null) {
                splitWidth = bitmap.getWidth();
                splitHeight = bitmap.getHeight();
                splitLineTex = ShaderAssets.createTexture(bitmap);
            }
        }
        // Without a usable line texture or size, the input texture is returned untouched.
        if (splitLineTex > 0 && splitHeight > 0 && splitWidth > 0) {
            if (baseRenderer == null) {
                baseRenderer = (PlainShaderFilter) new PlainShaderFilter().init();
            }
            if (frameBufferSplit == null) {
                frameBufferSplit = new FrameBufferObject();
            }
            if (blendFilter == null) {
                blendFilter = new BlendFilter(blend.blendMode);
            }
            if (frameBufferBlend == null) {
                frameBufferBlend = new FrameBufferObject();
            }
            if (splitPositionArr == null) {
                splitPositionArr = new float[]{
                        -1, 1, 0, 1,
                        -1, -1, 0, 1,
                        1, -1, 0, 1,
                        1, 1, 0, 1};
                splitPosition = ShaderAssets.createFloatBuffer(splitPositionArr);
            }
            calcSplitLinePos(p);

            // The first pass draws the line quad into its own buffer, and the second blends that
            // texture with the input using the layer's blend mode.
            frameBufferSplit.setup(width, height, false);
            app.gl.GlUtils.setViewport(width, height);
            baseRenderer.draw(splitLineTex, app.gl.GlUtils.textureBuffer, splitPosition);
            int lineId = frameBufferSplit.bindAndGetTexture();

            frameBufferBlend.setup(width, height, false);
            app.gl.GlUtils.setViewport(width, height);
            blendFilter.draw(1, textureId, lineId);

            return frameBufferBlend.bindAndGetTexture();
        }
        return textureId;
    }

    /**
     * Maps time to the split fraction in three bands. Below 1,125,000 µs (27 frames of 41666.668)
     * p follows a bezier ease. From there to 1,416,666.8 µs (34 frames) p holds at 0.5. After that
     * a second ease runs over 24 frames from frame 34, scaled by 5/4. The eases use the frame
     * index f, so p steps once per frame.
     */
    private float getSplitX(long time) {
        double x = (double) (time - startTime) / (endTime - startTime);
        // 41666.668 us per frame is 24 fps. The frame index counts from startTime.
        int f = (int) ((time - startTime) / 41666.668f); // 当前帧序号
        double p = .5;
        if (time - startTime < 1125000) { // 前27帧用分段函数
            p = .5 * (1. - AppHelper.bezierEase(.5, 0.20663265306122447, f / 27.));
        } else if (time - startTime > 1416666.8) { // 后24帧用分段函数
            p = .5 + .5 * (1. - AppHelper.bezierEase(0.5013333333333333, 1. - .8, (f - 34) / 24.)) * 5. / 4.;
        }
        String.format(Locale.US, "时间=%d, 当前帧:%d, 线性=%.3f, 结果=%.3f", time, f, x, p);
        return (float) p;
    }

    /**
     * CompareMixFilter draws srcTex against bgTex split at p, and the line is then drawn at the
     * same p so it tracks the boundary. The result is stored in textureId as well as returned.
     */
    private int mix(long time) {
        if (compareMixFilter == null) {
            compareMixFilter = (CompareMixFilter) new CompareMixFilter().init();
        }
        if (frameBufferMix == null) {
            frameBufferMix = new FrameBufferObject();
        }
        float p = getSplitX(time);
        compareMixFilter.setTexture(bgTex);
        compareMixFilter.setValue(p);

        frameBufferMix.setup(width, height, false);
        app.gl.GlUtils.setViewport(width, height);
        compareMixFilter.draw(srcTex, app.gl.GlUtils.textureBuffer, app.gl.GlUtils.vertexBuffer);
        return textureId = drawSplitLine(frameBufferMix.bindAndGetTexture(), p);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Resetting to -1 lets drawSplitLine() decode again if the layer is drawn after destroy;
        // the null assignments below likewise let the lazy creation rebuild each object.
        ShaderAssets.deleteTexture(splitLineTex);
        splitLineTex = -1;
        if (compareMixFilter != null) {
            compareMixFilter.destroy();
            compareMixFilter = null;
        }
        if (baseRenderer != null) {
            baseRenderer.destroy();
            baseRenderer = null;
        }
        if (frameBufferMix != null) {
            frameBufferMix.release();
            frameBufferMix = null;
        }
        if (frameBufferSplit != null) {
            frameBufferSplit.release();
            frameBufferSplit = null;
        }
        if (frameBufferBlend != null) {
            frameBufferBlend.release();
            frameBufferBlend = null;
        }
    }

    /**
     * Reads timing, mix mode, rect, blend and image name from entry index of the template only
     * once. Later calls only back-fill originWidth and originHeight while they are still 0.
     */
    public void init(AnimateTemplate animateTemplate, int index) {
        if (!isInitialized) {
            AnimateTemplate.AnimateParam animateParam = animateTemplate.animateParams.get(index);
            // Template times are seconds; e.g. 1.5 becomes 1,500,000 µs, truncated by the cast.
            startTime = (long) (animateParam.startTime * 1000000);
            endTime = (long) (animateParam.endTime * 1000000);
            mode = animateParam.mixId;

            TemplateLayer templateLayer = animateTemplate.templateLayers.get(index);
            int templateWidth = animateTemplate.width;
            int templateHeight = animateTemplate.height;
            float w = templateWidth;
            float h = templateHeight;
            float tw = templateWidth;
            float th = templateHeight;
            float[] rect = templateLayer.rect.clone();
            // Since w equals tw and h equals th, each ratio is 1 and the rect values pass through
            // unchanged.
            float x = w * rect[0] / tw;
            float y = h * rect[1] / th;
            float width = w * rect[2] / tw;
            float height = h * rect[3] / th;
            init(new LayoutUtils.FloatRect(x, y, width, height));

            // Only blend types above 1 replace the inherited blend setting.
            if (templateLayer.blendType > 1) {
                this.blend = templateLayer.getBlend();
            }

            this.image = templateLayer.image;
        }

        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

    /**
     * Returns -1 outside the inclusive window [startTime, endTime]. Inside it, the result is the
     * mixed texture in mode 1 with a background, otherwise srcTex itself.
     */
    public int loadTexture(long time) {
        if (time >= startTime && time <= endTime) {
            if (mode == 1 && bgTex > 0) {
                return mix(time);
            }
            return textureId = srcTex;
        }
        return -1;
    }
}
