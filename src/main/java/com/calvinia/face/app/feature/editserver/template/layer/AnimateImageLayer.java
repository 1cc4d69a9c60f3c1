/*
 * Turns one animated-template image layer into a GL texture id for a given playback time. init
 * copies the timing, mask and effect flags from the template entry at a layer index.
 * loadTextureNew then returns -1 outside the layer's time window. Otherwise it uploads the source
 * image once and sends it down one branch: the effect-list controller, the morph pipeline over
 * cached photos, the shake filter, or the plain source. Any configured mask is applied on top of
 * that result. The frame buffer, controllers and textures are created lazily and released in
 * destroy, and clone drops them so each copy builds its own.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.feature.editserver.template.TpDir;
import com.calvinia.face.app.feature.editserver.template.animate.ATemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateFilterController;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateMaskController;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.fenvinia.LayoutUtils;
import app.morph.MorphPipeline;
import app.morph.PhotoCache;
import app.morph.ShakeFilter;
import app.gl.FrameBufferObject;
import app.gl.GlUtils;
import template.TemplateLayer;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

import java.text.DecimalFormat;

public class AnimateImageLayer extends ImageLayer {
    private static final String TAG = "AnimateImageLayer";

    public boolean isMorphLayer;               // 是否需要进行形态学
    public boolean isMorphRenderSpecial;
    public boolean isShakeLayer;                   // 是否加shake效果

    public String templateName;
    public long startTime;      // 开始于视频的这个时间, 0 - 视频时长
    public long endTime;

    // 蒙版相关
    public String mask;                             // 蒙版文件夹相对路径
    public String maskPath;
    public AnimateTemplate.MaskInfo maskInfo;        // 蒙版相关参数
    public AnimateTemplate animateTemplate;
    public AnimateTemplate.AnimateParam animateParam;
    private transient AnimateMaskController animateMaskController;
    private transient AnimateFilterController animateFilterController;

    @JsonIgnore
    private transient FrameBufferObject frameBuffer;
    @JsonIgnore
    private transient MorphPipeline faceMorphRender;
    @JsonIgnore
    private transient ShakeFilter shakeFilter;
    @JsonIgnore
    private transient Bitmap texBitmap;

    @JsonIgnore
    private transient long curTimeUs;
    /**
     * Converts the microsecond clock to seconds for the effect controller, e.g. 1,500,000 us
     * becomes 1.5 s.
     */
    private float curTimeS() {
        return curTimeUs * 1.0f / 1_000_000f;
    }

    @JsonIgnore
    @NonNull
    @Override
    public AnimateImageLayer clone() {
        // Resets the source texture id and the GL helpers, so the copy creates its own on its
        // first load instead of holding references to this layer's objects.
        AnimateImageLayer layer = (AnimateImageLayer) super.clone();
        layer.srcId = -1;
        layer.shakeFilter = null;
        layer.frameBuffer = null;
        layer.faceMorphRender = null;
        layer.animateMaskController = null;
        layer.animateFilterController = null;
        return layer;
    }

    @JsonIgnore
    @Override
    public void destroy() {
        super.destroy();

        if (animateMaskController != null) {
            // 清理蒙版资源
            animateMaskController.destroy();
            animateMaskController = null;
        }

        if (animateFilterController != null) {
            animateFilterController.release();
            animateFilterController = null;
        }

        if (faceMorphRender != null) {
            // 清理形态学需要的资源
            faceMorphRender.destroy();
            faceMorphRender = null;
        }

        if (shakeFilter != null) {
            shakeFilter.destroy();
            shakeFilter = null;
        }

        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }

        // The source texture is deleted only while a decoded bitmap is held. srcId goes back to -1
        // so that a later load decodes the file again.
        if (texBitmap != null) {
            int[] textures = new int[]{srcId};
            GLES20.glDeleteTextures(1, textures, 0);
            srcId = -1;
            texBitmap = null;
        }
    }

    @JsonIgnore
    public String getFrameImagePath(int frame) {
        String frameName = new DecimalFormat("00").format(frame);
        String filename = mask + "/" + mask + "_" + frameName + ".png";
        return AnimateHelper.getInstance().getATemplateDir(templateName) + filename;
    }

    @JsonIgnore
    public void init(ATemplateProject project,
                     AnimateTemplate animateTemplate,
                     int layerIndex) {
        // layerIndex must be valid in both animateParams and templateLayers, and templateName must
        // already be set because maskPath is built from it.
        this.animateParam = animateTemplate.animateParams.get(layerIndex);
        this.animateTemplate = animateTemplate;
        TemplateLayer templateLayer = animateTemplate.templateLayers.get(layerIndex);
        isMorphLayer = animateParam.isMorphLayer;
        isShakeLayer = animateParam.isShakeLayer;
        mask = animateParam.mask;
        maskInfo = animateParam.maskInfo;

        maskPath = TpDir.getProjectFileDir(templateName) + animateParam.mask;

        init(new LayoutUtils.FloatRect(templateLayer.rect));
        // Template times are in seconds and are stored in microseconds, e.g. 2.5 becomes
        // 2,500,000.
        startTime = (long) (animateParam.startTime * 1_000_000f);
        endTime = (long) (animateParam.endTime * 1_000_000f);

        // 不从这里设置纹理
        this.image = templateLayer.image;
    }

    @JsonIgnore
    public int loadTextureNew(long timeUs, Project project) {
        // The window is half-open: with start 1 s and end 3 s, time 3,000,000 gives relTime
        // 2,000,000, which equals relEndTime, so -1 is returned.
        long relTime = timeUs - startTime;
        if (relTime < 0) {
            return -1;
        }

        long relEndTime = endTime - startTime;
        if (relTime >= relEndTime) {
            return -1;
        }
        this.curTimeUs = timeUs;

        if (frameBuffer == null) {
            frameBuffer = new FrameBufferObject();
        }

        // 原始图片
        if (srcId == -1 && !isMorphLayer) {
            String srcImagePath = this.getImagePathAbs(project.id);
            Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath);
            texBitmap = bitmap;
            if (bitmap == null) {
                return -1;
            }
            srcId = GLBufferUtils.createTexture(bitmap);
        }

        int fid;  //中间帧的纹理id
        // The branches are exclusive in this order: an effect list wins over morph, and morph wins
        // over shake. The effect controller keeps the srcId it was built with.
        if (animateParam.effectList != null) {
            if(animateFilterController==null){
                animateFilterController = new AnimateFilterController(animateParam,width,height,srcId);
            }

            fid = animateFilterController.drawEffect(curTimeS());

        } else if (isMorphLayer) {
            if (faceMorphRender == null) {
                // With no cached photos, no pipeline is built yet; returning -1 lets a later call
                // try again once the cache is filled.
                if (PhotoCache.getInstance().count == 0) {
                    return -1;
                }

                faceMorphRender = new MorphPipeline(width, height, PhotoCache.getInstance().count, endTime - startTime, frameBuffer);
            }

            // 当前帧序号，以及在该帧时长内的进度
            long frameDuration = faceMorphRender.duration;
            // Example: a duration of 500,000 and a relTime of 1,250,000 give frame 2 and rate 0.5.
            int frame = (int) (relTime / frameDuration);
            float rate = (relTime - frame * frameDuration) * 1.0f / frameDuration;

            fid = faceMorphRender.renderMorphFrame(rate, frame);
        } else if (isShakeLayer) {
            if (shakeFilter == null) {
                shakeFilter = new ShakeFilter(width, height);
            }

            frameBuffer.setup(width, height, false);
            GlUtils.setViewportSize(width,height);
            // The shake value uses the absolute playback time in seconds, not the time since the
            // layer started.
            float value = 1.0f * timeUs / 1_000_000f;
            shakeFilter.setValue(value);

            shakeFilter.draw(srcId, GlUtils.textureBuffer, GlUtils.vertexBuffer);
            fid = frameBuffer.bindAndGetTexture();
        } else {
            // When there is no mask, or when maskIsFile accepts maskPath, an existing texture is
            // returned as is and the mask step is skipped.
            if (textureId != -1 && (TextUtils.isEmpty(mask) || AnimateMaskController.maskIsFile(maskPath))) {
                return textureId;
            }

            fid = srcId;
        }

        // textureId first holds the unmasked frame, and the mask step below replaces it with the
        // masked result.
        textureId = fid;

        // 对图片进行蒙版
        if (!TextUtils.isEmpty(mask)) {
            if (animateMaskController == null) {
                animateMaskController = new AnimateMaskController(animateParam, animateTemplate, templateName,
                        width, height);
            }
            // The mask controller receives the absolute time in microseconds together with the
            // branch's frame texture.
            textureId = animateMaskController.getMaskResult(curTimeUs, fid);
        }

        return textureId;
    }

}
