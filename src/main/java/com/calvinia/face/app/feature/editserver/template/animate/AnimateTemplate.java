/*
 * Jackson-mapped description of an animated template: per-layer parameters plus total time and
 * frame rate, with short JSON keys mapped through JsonProperty. The nested types carry keyframe
 * data as lists of [time, value] pairs. MoveInfo and EffectInfo find the pair of keyframes
 * bracketing a time in seconds and map between their values with LayoutUtils.mapRange. MaskInfo
 * and EffectInfo test whether a time lies in their closed start-to-end window.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.fenvinia.LayoutUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

import template.TemplateInfo;

public class AnimateTemplate extends TemplateInfo {
    public int id;
    @JsonProperty("aps")
    public List<AnimateParam> animateParams;
    @JsonProperty("tt")
    public float totalTime;
    @JsonProperty("fr")
    public float frameRate = 1;

    /**
     * Source-retention int constants; nothing checks at runtime that a field holds one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimateType {
        int VIDEO = 5;
        int SEQ_FRAME = 6;

        int MIX_PORTRAIT = 7;
        int PORTRAIT = 8;

        int ANIMATE_IMAGE = 9;
        int ANIMATE_TEXT = 10;

        int CAMERA_POS = 11;
        int SOURCE_TEX = 12;
    }

    /**
     * Settings for one layer; fields without JsonProperty are read under their own Java names, and
     * scaleType, artId and intensity keep -1, 0 and 1 when absent.
     */
    public static class AnimateParam implements Serializable {
        public int mixId;
        public int userSrcMixId;
        public String mask;
        @JsonProperty("start")
        public float startTime;
        @JsonProperty("end")
        public float endTime;
        @JsonProperty("aliveEnd")
        public float aliveEndTime;
        @JsonProperty("tf")
        public int totalFrame;

        public List<EffectInfo> effectList;
        public MoveInfo moveInfo;
        public MaskInfo maskInfo;

        public boolean isShakeLayer;
        public boolean isMorphLayer;
        public boolean isBlurHuman;
        public int scaleType = -1;
        public int artId = 0;
        public int intensity = 1;
        public TextInfo textInfo;
    }

    /**
     * 图片移动和缩放
     */
    public static class MoveInfo implements Serializable {
        /**
         * Each inner list is [timeSec, scale]; the lookup scans pairs in order and expects
         * ascending times.
         */
        public List<List<Float>> scaleInfo;
        public List<List<Float>> translateInfo;

        @JsonIgnore
        public float getScaleAtTime(float timeSec) {
            if (scaleInfo == null) return 1.0f;
            for (int i = 0; i < scaleInfo.size() - 1; i++) {
                List<Float> scaleInfo1 = scaleInfo.get(i);
                List<Float> scaleInfo2 = scaleInfo.get(i + 1);
                float start = scaleInfo1.get(0);
                float end = scaleInfo2.get(0);
                float scale1 = scaleInfo1.get(1);
                float scale2 = scaleInfo2.get(1);
                if (timeSec >= start && timeSec <= end) {
                    return LayoutUtils.mapRange(timeSec, start, end, scale1, scale2);
                }
            }
            return 1.0f;
        }
    }

    /**
     * 文字信息
     */
    public static class TextInfo implements Serializable {
        public String text;
        public int textSize;
        public float textSpacing;
        public String textColorHexString;
        public String typeface;
    }

    /**
     * 遮罩信息
     */
    public static class MaskInfo implements Serializable {
        public int totalFrame;
        public float startTime;
        public float endTime;

        /**
         * Both ends are inclusive, so startTime and endTime themselves count as inside.
         */
        @JsonIgnore
        public boolean inTime(float timeSec) {
            return timeSec >= startTime && timeSec <= endTime;
        }
    }

    /**
     * 动效信息
     */
    public static class EffectInfo implements Serializable {
        public String name;
        @JsonProperty("start")
        public float startTime;
        @JsonProperty("end")
        public float endTime;

        /**
         * effectParams holds fixed values, while timeListParam holds keyframe lists per parameter
         * for getParamAtTimeList.
         */
        public HashMap<String, Float> effectParams;
        public HashMap<String, List<List<Float>>> timeListParam;

        @JsonIgnore
        public boolean inTime(float timeSec) {
            return timeSec >= startTime && timeSec <= endTime;
        }

        /**
         * 从关键帧数据获取某一属性在某一时间内的值,进行映射
         *
         * @param timeSec 时间,单位为s
         * @return 属性值
         */
        public float getParamAtTimeList(String paramName, float timeSec) {
            // timeListParam must be non-null; an unknown name, fewer than two keyframes or a time
            // outside them yields 0.0, not the 1.0 that the scale lookup uses.
            List<List<Float>> list = timeListParam.get(paramName);
            if (list == null) return 0.0f;

            for (int i = 0; i < list.size() - 1; i++) {
                List<Float> l0 = list.get(i);
                List<Float> l1 = list.get(i + 1);
                float t0 = l0.get(0);
                float t1 = l1.get(0);
                float v0 = l0.get(1);
                float v1 = l1.get(1);
                if (timeSec >= t0 && timeSec <= t1) {
                    return LayoutUtils.mapRange(timeSec, t0, t1, v0, v1);
                }
            }
            return 0.0f;
        }
    }
}
