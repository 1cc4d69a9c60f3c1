/*
 * Plays a template video clip as a layer texture. init() copies the rect, blend and file name from
 * one template entry and keeps its AnimateParam. loadTexture() turns global time into clip-local
 * time and asks a lazily created VideoLayerRenderer for that frame. destroy() releases the
 * renderer, and a later loadTexture() builds a new one; init() must come before loadTexture(),
 * which reads animateParam.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import androidx.annotation.NonNull;

import app.fenvinia.LayoutUtils;
import template.TemplateLayer;

import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.feature.editserver.template.VideoLayerRenderer;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

public class VideoLayer extends ImageLayer {
    /**
     * Marked transient, so Java serialization skips the renderer.
     */
    public transient VideoLayerRenderer videoLayerRenderer;
    private static final long US_RATIO = 1000000L;
    public AnimateTemplate animateTemplate;

    public AnimateTemplate.AnimateParam animateParam;
    public String templateName;

    @NonNull
    @Override
    public VideoLayer clone() {
        return (VideoLayer) super.clone();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (videoLayerRenderer != null) {
            videoLayerRenderer.destroy();
            videoLayerRenderer = null;
        }
    }

    @JsonIgnore
    public String getVideoPath() {
        // Joins the template directory and the image name by plain concatenation.
        return AnimateHelper.getInstance().getATemplateDir(templateName) + image;
    }

    @JsonIgnore
    public void init(AnimateTemplate animateTemplate, int index) {
        if (!isInitialized) {
            this.animateTemplate = animateTemplate;
            this.animateParam = animateTemplate.animateParams.get(index);

            TemplateLayer templateLayer = animateTemplate.templateLayers.get(index);
            int templateWidth = animateTemplate.width;
            int templateHeight = animateTemplate.height;
            float w = templateWidth;
            float h = templateHeight;
            float tw = templateWidth;
            float th = templateHeight;
            float[] rect = templateLayer.rect.clone();
            float x = w * rect[0] / tw;
            float y = h * rect[1] / th;
            float width = w * rect[2] / tw;
            float height = h * rect[3] / th;
            init(new LayoutUtils.FloatRect(x, y, width, height));

            if (templateLayer.blendType > 1) {
                this.blend = templateLayer.getBlend();
            }

            this.image = templateLayer.image;
        }

        // Runs on every call, but only fills the origin size while it is still 0.
        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

    @JsonIgnore
    public int loadTexture(long time) {
        if (videoLayerRenderer == null) {
            videoLayerRenderer = new VideoLayerRenderer(getVideoPath(), 0);
        }

        // Template times are seconds, and the window is half-open. Example: start 1.5 s, end 3 s;
        // time 2,000,000 µs gives localTime 500,000 and renders, while time 4,500,000 gives
        // 3,000,000 ≥ 1,500,000 and returns -1.
        long start = (long) (animateParam.startTime * US_RATIO);
        long localTime = time - start;
        if (localTime < 0 || (localTime >= (long) ((animateParam.endTime - animateParam.startTime) * US_RATIO))) {
            return -1;
        }

        textureId = videoLayerRenderer.render(localTime);
        return textureId;
    }
}
