/*
 * Plays a looping sequence of numbered PNG frames as a layer. getFrame maps the playback time to a
 * 1-based frame index within the template entry's window. getFrameImagePath turns that index into
 * a file under the template directory, and loadTexture decodes and uploads a new texture only when
 * the index changes. init copies the layout, blend and image name from the template once, then
 * fills in the origin size if it is unset.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.fenvinia.LayoutUtils;
import template.TemplateLayer;

import java.text.DecimalFormat;
import java.util.Arrays;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class FrameLayer extends ImageLayer {
    @JsonIgnore
    private static final long US_RATIO = 1000000L;

    public String templateName;
    public AnimateTemplate.AnimateParam animateParam;
    public AnimateTemplate animateTemplate;

    @JsonIgnore
    public int curFrame = -1;

    public int getFrame(long timeUs) {
        if (animateParam == null) {
            return -1;
        }
        long relStartTime = (long) (animateParam.startTime * US_RATIO);
        long relTime = timeUs - relStartTime;
        if (relTime < 0) {
            return -1;
        }
        long relEndTime = (long) ((animateParam.endTime - animateParam.startTime) * US_RATIO);
        // Unlike the windows of the other layers, the end is inclusive here.
        if (relTime > relEndTime) {
            return -1;
        }

        int totalFrame = animateParam.totalFrame;

        int frame;

        // 一轮循环的时长，帧号在循环内按比例计算，从 1 开始
        long oneFrameUs = (long) (totalFrame / animateTemplate.frameRate * US_RATIO);
        frame = (int) ( 1.0F * (relTime % oneFrameUs) / oneFrameUs * totalFrame );
        frame += 1;

        return frame;
    }

    public String getFrameImagePath(long timeUs) {
        int frame = getFrame(timeUs);
        // With no frame, the path is just the image folder name under the template directory.
        // Otherwise, for example, frame 7 gives "<image>/<image>_07.png".
        String path = image;
        if (frame != -1) {
            String name = new DecimalFormat("00").format(frame);
            path += "/" + image + "_" + name + ".png";
        }

        return AnimateHelper.getInstance().getATemplateDir(templateName) + path;
    }

    @JsonIgnore
    public void init(AnimateTemplate animateTemplate, int layerIndex) {
        if (!isInitialized) {
            this.animateTemplate = animateTemplate;
            this.animateParam = animateTemplate.animateParams.get(layerIndex);
            TemplateLayer templateLayer = animateTemplate.templateLayers.get(layerIndex);

            float[] rect = Arrays.copyOf(templateLayer.rect, templateLayer.rect.length);
            rect[0] = rect[0] * animateTemplate.width / animateTemplate.width;
            rect[1] = rect[1] * animateTemplate.height / animateTemplate.height;
            rect[2] = rect[2] * animateTemplate.width / animateTemplate.width;
            rect[3] = rect[3] * animateTemplate.height / animateTemplate.height;

            init(new LayoutUtils.FloatRect(rect[0], rect[1], rect[2], rect[3]));
            // Blend settings are copied only for blend types above 1.
            if (templateLayer.blendType > 1) {
                this.blend = templateLayer.getBlend();
            }

            // 不从这里设置纹理
            this.image = templateLayer.image;
        }

        // This runs on every call, even when the layer is already initialised, and it keeps any
        // origin size already set.
        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

    public int loadTexture(long timeUs) {
        int frame = getFrame(timeUs);

        if (curFrame != frame) {
            releaseTexture();
            if (frame != -1) {
                // If decoding fails, the old texture has already been released and curFrame stays
                // unchanged, so the next call for this frame tries again.
                Bitmap bitmap = BitmapFactory.decodeFile(this.getFrameImagePath(timeUs));
                if(bitmap == null){
                    return textureId;
                }

                textureId = GLBufferUtils.createTexture(bitmap);
                curFrame = frame;
            }
        }
        return textureId;
    }

}
