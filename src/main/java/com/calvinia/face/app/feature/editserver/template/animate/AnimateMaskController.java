/*
 * Applies a layer's mask to a rendered texture through MaskBlendProgram, drawing into its own
 * framebuffer. When the mask path names a file, that one image is loaded once and reused every
 * frame. Otherwise the mask is a folder of numbered PNG frames; while the mask's time window is
 * active, the frame for the current time is loaded and replaces the previous texture. GL objects
 * are created lazily on the first blend and freed by destroy.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.gl.FrameBufferObject;
import app.gl.MaskBlendProgram;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.feature.editserver.template.TpDir;

import java.io.File;
import java.text.DecimalFormat;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class AnimateMaskController {
    private AnimateTemplate.AnimateParam animateParam;
    private final AnimateTemplate animateTemplate;
    public String projectName;
    private final int width;
    private final int height;
    private final String mask;
    private final String maskPath;
    public AnimateTemplate.MaskInfo maskInfo;
    private MaskBlendProgram maskFilter;

    private FrameBufferObject maskFrameBuffer;
    /**
     * Current mask texture, where 0 means none is loaded; in frame mode it is replaced on every
     * call.
     */
    private transient int maskTexId = 0;//遮罩的纹理ID

    public AnimateMaskController(AnimateTemplate.AnimateParam animateParam, AnimateTemplate animateTemplate, String projectName, int width, int height) {
        this.animateParam = animateParam;
        this.animateTemplate = animateTemplate;
        this.projectName = projectName;
        this.width = width;
        this.height = height;
        mask = animateParam.mask;
        maskPath = TpDir.getProjectFileDir(projectName) + animateParam.mask;
        maskInfo = animateParam.maskInfo;
    }

    @JsonIgnore
    private int loadFrameMaskTexId(long mFrameTime) {
        int idx = calculateMaskFrameIndex(mFrameTime);
        String path = null;
        // The previous frame's texture is deleted before the next is loaded, even when the new
        // index is -1, so at most one mask texture is alive.
        if (maskTexId != 0) {
            GLES20.glDeleteTextures(1, new int[]{maskTexId}, 0);
            maskTexId = 0;
        }
        if (idx != -1) {
            path = getFrameImagePath(idx);
            Bitmap mBitmapTemp = BitmapFactory.decodeFile(path);
            // If the PNG cannot be decoded, maskTexId stays 0 and 0 is returned.
            if (mBitmapTemp != null) {
                maskTexId = GLBufferUtils.loadTexture(mBitmapTemp);
            }
        } else {
            return -1;
        }
        return maskTexId;
    }

    @JsonIgnore
    public static boolean maskIsFile(String maskPath){
        return new File(maskPath).isFile();
    }

    /**
     * 渲染遮罩
     *
     * @param mFrameTime
     */
    @JsonIgnore
    public int blendFrameMask(long mFrameTime, int srcId) {
        if (maskFrameBuffer == null) {
            maskFrameBuffer = new FrameBufferObject();
        }
        if (maskFilter == null) {
            maskFilter = new MaskBlendProgram();
        }
        //加载本地帧级别遮罩图片
        maskTexId = loadFrameMaskTexId(mFrameTime);
        // -1 means the mask sequence has finished, so the source passes through unblended.
        if (maskTexId == -1) {
            return srcId;
        }

        maskFrameBuffer.setup(width, height, false);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0F, 0f, 0F, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        maskFilter.drawBlend(srcId, maskTexId);

        return maskFrameBuffer.bindAndGetTexture();
    }

    @JsonIgnore
    public int blendMask(int srcId){
        if (maskFrameBuffer == null) {
            maskFrameBuffer = new FrameBufferObject();
        }
        if (maskFilter == null) {
            maskFilter = new MaskBlendProgram();
        }
        // The static mask is decoded and uploaded only once; later calls reuse the texture until
        // destroy.
        if (maskTexId == 0) {
            Bitmap mBitmapTemp = BitmapFactory.decodeFile(maskPath);
            maskTexId = GLBufferUtils.loadTexture(mBitmapTemp);
        }

        maskFrameBuffer.setup(width, height, false);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0F, 0f, 0F, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        maskFilter.drawBlend(srcId, maskTexId);

        return maskFrameBuffer.bindAndGetTexture();
    }

    /**
     * 计算遮罩帧序号
     *
     * @param mFrameTime 当前时间
     * @return
     */
    @JsonIgnore
    public int calculateMaskFrameIndex(long mFrameTime) {
        // Frame times here are in microseconds while maskInfo.startTime is in seconds, hence the
        // factor of 1000000.
        long maskShowTime = (long) (mFrameTime - (maskInfo.startTime * 1000000)); // 遮罩显示的时间
        // Length in seconds is frames divided by frame rate; for example, 50 frames at 25 fps last
        // 2 s, which is 2000000 µs.
        float maskTime = maskInfo.totalFrame / animateTemplate.frameRate;
        long maskTotalTime = (long) (maskTime * 1000000); // 遮罩时长
        if (maskShowTime >= maskTotalTime) {
            return -1;
        }

        // With 50 frames over 2000000 µs and a show time of 1000000, the ratio is 0.5 and the
        // index 25, returned as 26, so indices start at 1.
        float timeRatio = (maskShowTime * 1.0f) / maskTotalTime; // 0-1
        int maskFrameIndex = (int) (timeRatio * maskInfo.totalFrame); // 帧序号

        return maskFrameIndex + 1;
    }

    public void destroy() {
        //释放遮罩
        if (maskFilter != null) {
            // Deletes the program directly and marks it -1, so a second destroy skips it.
            if (maskFilter.program != -1) {
                GLES20.glDeleteProgram(maskFilter.program);
                maskFilter.program = -1;
            }
        }
        if (maskFrameBuffer != null) {
            maskFrameBuffer.release();
        }

        if (maskTexId != 0) {
            GLES20.glDeleteTextures(1, new int[]{maskTexId}, 0);
            maskTexId = 0;
        }
    }


    /**
     * 帧遮罩图片路径
     */
    @JsonIgnore
    public String getFrameImagePath(int i) {
        DecimalFormat df = new DecimalFormat("00");
        String index = df.format(i);

        String fileName = mask + "/" + mask + "_" + index + ".png";
        return AnimateHelper.getInstance().getATemplateDir(projectName) + fileName;
    }

    public int getMaskResult(long curTime, int srcId) {
        if (!maskIsFile(maskPath)) {
            // curTime is in microseconds while inTime takes seconds; outside the window the source
            // is returned unmasked.
            if (maskInfo.inTime(curTime * 1f / 1E6f)) {
                srcId = blendFrameMask(curTime, srcId);
            }
        } else {
            srcId = blendMask(srcId);
        }
        return srcId;
    }
}
