/*
 * Animates a pan across a face crop by moving texture coordinates rather than vertex positions.
 * The template init reads the start and end centres and the timing. A crop init then sets the
 * sizes and turns each centre into a crop window clamped inside the image, stored as four (u, v)
 * corners. loadTexture records the current time, and getCoord interpolates between the start and
 * end corners for that time and returns them in a reused buffer. Between endTime and aliveEndTime
 * the end window is held.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import app.concurrent.RecordMapper;

import android.graphics.PointF;
import android.graphics.Rect;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Locale;

import template.TemplateLayer;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class CameraPosLayer extends ImageLayer {
    private static final String TAG = "CameraPosLayer";

    public int viewportWidth;
    public int viewportHeight;
    public int cropWidth;
    public int cropHeight;
    public PointF from;
    public PointF to;
    public boolean first;
    public long startTime;
    public long endTime;
    public long aliveEndTime;

    @JsonIgnore
    private transient FloatBuffer positions;
    private long currTime;
    private FloatBuffer crd;
    private float[] crdStart;
    private float[] crdend;

    public void init(Project project, TemplateLayer templateLayer, AnimateTemplate animateTemplate, int layerIndex) {
        AnimateTemplate.AnimateParam animateParam = animateTemplate.animateParams.get(layerIndex);

        viewportWidth = project.width;
        viewportHeight = project.height;

        // rect[0..1] is the start centre and rect[2..3] is the end centre, given as fractions of
        // the layer size that initCameraPos multiplies by width and height.
        this.from = new PointF(templateLayer.rect[0], templateLayer.rect[1]);
        this.to = new PointF(templateLayer.rect[2], templateLayer.rect[3]);

        startTime = (long) (animateParam.startTime * 1_000_000f);
        endTime = (long) (animateParam.endTime * 1_000_000f);
        aliveEndTime = (long) (animateParam.aliveEndTime * 1_000_000f);
        // An aliveEndTime of zero means none was given, so the layer stops at endTime.
        if (aliveEndTime == 0) {
            aliveEndTime = endTime;
        }
    }

    /**
     * Unlike the overload below, this one always builds the start window from `from` and also
     * takes the viewport size from the project.
     */
    public void init(Project project, FaceCropData cropData) {
        viewportWidth = project.width;
        viewportHeight = project.height;
        width = cropData.width;
        height = cropData.height;
        // The crop window is the image less cropEdge on each side, e.g. width 500 and edge 50 give
        // 400.
        cropWidth = cropData.width - 2 * cropData.cropEdge;
        cropHeight = cropData.height - 2 * cropData.cropEdge;

        crdStart = new float[8];
        crdend = new float[8];

        initCameraPos(from, crdStart);
        initCameraPos(to, crdend);
    }

    public void init(FaceCropData cropData) {
        width = cropData.width;
        height = cropData.height;
        cropWidth = cropData.width - 2 * cropData.cropEdge;
        cropHeight = cropData.height - 2 * cropData.cropEdge;

        crdStart = new float[8];
        crdend = new float[8];

        // A layer that starts at time zero begins on the whole texture. Its corners use the same
        // order initCameraPos writes: left-bottom, right-bottom, left-top, right-top.
        first = startTime == 0;
        if (first) {
            crdStart = new float[]{
                    0, 1,
                    1, 1,
                    0, 0,
                    1, 0
            };
        } else {
            initCameraPos(from, crdStart);
        }

        initCameraPos(to, crdend);
    }

    @Override
    public void destroy() {
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
    }

    private float interpolate(int index, float p) {
        return RecordMapper.lerp(crdend[index], crdStart[index], p, crdStart[index]);
    }

    // 5卡顿
    private float interpolateStep5(int index, float p) {

        return RecordMapper.lerp(crdend[index], crdStart[index], p, crdStart[index]);
    }

    // 4卡顿
    private float interpolateStep4(int index, float p) {
        // The step blends from the end value at eased 0 to the start value at eased 1. Example:
        // start 0.2, end 0.6 and eased 0.25 give 0.4 × 0.75 + 0.2 = 0.5.
        double p1 = AppHelper.bezierEase(0.5, 0.5, p);
        return (crdend[index] - crdStart[index]) * (float) (1.0 - p1) + crdStart[index];

    }

    /// 比例设置
    private void initCameraPos(PointF pointF, float[] crd) {
        Rect cropRect = new Rect();

        // Example: width 1000, cropWidth 400 and x 0.1 give centre 100 and left -100. The shift of
        // 100 moves the window to 0..400, so u runs from 0 to 0.4.
        int centerX = (int) (pointF.x * width);
        int centerY = (int) (pointF.y * height);

        int halfWidth = (int) (0.5f * cropWidth);
        int halfHeight = (int) (0.5f * cropHeight);
        cropRect.set(
                centerX - halfWidth,
                centerY - halfHeight,
                centerX + halfWidth,
                centerY + halfHeight
        );

        int horizontalShift;
        if (cropRect.left < 0) {
            horizontalShift = -cropRect.left;
        } else if (cropRect.right > width) {
            horizontalShift = width - cropRect.right;
        } else {
            horizontalShift = 0;
        }

        int verticalShift;
        if (cropRect.top < 0) {
            verticalShift = -cropRect.top;
        } else if (cropRect.bottom > height) {
            verticalShift = height - cropRect.bottom;
        } else {
            verticalShift = 0;
        }

        // 如果超出原画布尺寸，先移动
        cropRect.offset(horizontalShift, verticalShift);

        float leftOffset = cropRect.left * 1.0f / width;
        float bottomOffset = cropRect.bottom * 1.0f / height;
        float topOffset = cropRect.top * 1.0f / height;
        float rightOffset = cropRect.right * 1.0f / width;

        // Rect y grows downward, so bottom is the larger v. The four corners are left-bottom,
        // right-bottom, left-top and right-top, which puts u in slots 0, 2, 4 and 6 and v in the
        // odd slots.
        crd[0] = leftOffset;
        crd[1] = bottomOffset;
        crd[2] = rightOffset;
        crd[3] = bottomOffset;
        crd[4] = leftOffset;
        crd[5] = topOffset;
        crd[6] = rightOffset;
        crd[7] = topOffset;
    }

    private float[] calcCrd() {
        // After endTime and up to aliveEndTime, the end window is returned unchanged.
        if (currTime > endTime && currTime <= aliveEndTime) {
            return crdend;
        }

        float[] cpos = new float[8];
        // Progress runs from 0 at startTime to 1 at endTime, e.g. start 1 s, end 3 s and time 2 s
        // give 0.5.
        float p = (float) (currTime - startTime) / (endTime - startTime);

        int frame = (int) (currTime / 41666.668f);

        // The easing used depends on absolute time bands in microseconds: 1.9 to 2.3 s, then 2.5
        // to 2.55 s, otherwise the default. Only slots 0, 1, 2 and 5 (left, bottom, right, top)
        // are interpolated, and the other four repeat them so the window stays axis-aligned.
        if (currTime >= 1_900_000 && currTime <= 2_300_000) {
            cpos[0] = interpolateStep4(0, p);
            cpos[1] = interpolateStep4(1, p);
            cpos[2] = interpolateStep4(2, p);
            cpos[3] = interpolateStep4(1, p);
            cpos[4] = interpolateStep4(0, p);
            cpos[5] = interpolateStep4(5, p);
            cpos[6] = interpolateStep4(2, p);
            cpos[7] = interpolateStep4(5, p);
        } else if (currTime >= 2_500_000 && currTime <= 2_550_000) {
            cpos[0] = interpolateStep5(0, p);
            cpos[1] = interpolateStep5(1, p);
            cpos[2] = interpolateStep5(2, p);
            cpos[3] = interpolateStep5(1, p);
            cpos[4] = interpolateStep5(0, p);
            cpos[5] = interpolateStep5(5, p);
            cpos[6] = interpolateStep5(2, p);
            cpos[7] = interpolateStep5(5, p);
        } else {
            cpos[0] = interpolate(0, p);
            cpos[1] = interpolate(1, p);
            cpos[2] = interpolate(2, p);
            cpos[3] = interpolate(1, p);
            cpos[4] = interpolate(0, p);
            cpos[5] = interpolate(5, p);
            cpos[6] = interpolate(2, p);
            cpos[7] = interpolate(5, p);

        }
        Locale locale = Locale.US;
        String txt;
        txt = String.format(locale, "帧=%03d,时间=%d, %.2f", frame, currTime, p);
        txt = String.format(locale, "(%.2f,%.2f)-(%.2f,%.2f)", cpos[0], cpos[1], cpos[6], cpos[7]);
        return cpos;
    }

    @Override
    public FloatBuffer getCoord() {
        float[] cpos = calcCrd();
        // The buffer is built on the first call. After that it is overwritten in place and rewound
        // to position 0 so readers start at the first corner.
        if (crd == null) {
            crd = GLBufferUtils.createFloatBuffer(cpos);
        } else {
            ((Buffer) crd.put(cpos)).position(0);
        }
        return crd;
    }

    @Override
    public FloatBuffer getPos1(float width, float height, float aspectRatio) {
        return null;
    }

    public int loadTexture(long timeUs) {
        // The layer is visible from startTime through aliveEndTime, with both ends inclusive. No
        // texture is loaded here: the existing textureId is returned, and only the time is
        // recorded for getCoord.
        if (timeUs < startTime || timeUs > aliveEndTime) {
            return -1;
        }

        currTime = timeUs;
        return textureId;
    }
}
