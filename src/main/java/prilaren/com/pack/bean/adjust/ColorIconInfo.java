/*
 * Describes one color swatch: hex strings for its own color and its range ends, plus a percent
 * within 0..maxPercent that converts to and from a 0..100 progress scale.
 */
package prilaren.com.pack.bean.adjust;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ColorIconInfo {
    public int id;

    public String value;
    public String tag;
    public float maxPercent;

    public String startL; // 起始颜色min
    public String endL;   // 结束颜色max
    public float percent = 0.5f; // 当前百分比


    public ColorIconInfo() {
    }

    public ColorIconInfo(int id, String value, String tag, float maxPercent, String startL, String endL) {
        // Starts percent at the midpoint, e.g. maxPercent 0.4 gives percent 0.2, which is progress
        // 50.
        this(id, value, tag, maxPercent, startL, endL, maxPercent / 2);
    }

    public ColorIconInfo(int id, String value, String tag, float maxPercent, String startL, String endL, float percent) {
        this.id = id;
        this.value = value;
        this.tag = tag;
        this.maxPercent = maxPercent;
        this.startL = startL;
        this.endL = endL;
        this.percent = percent;
    }

    public ColorIconInfo(ColorIconInfo info) {
        this(info.id, info.value, info.tag, info.maxPercent, info.startL, info.endL,info.percent);
    }

    @JsonIgnore
    public int getColor() {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, and the
        // same holds for the two range getters below.
        return Color.parseColor(value); // 颜色值
    }

    @JsonIgnore
    public int getColorEndL() {
        return Color.parseColor(endL);
    }

    @JsonIgnore
    public int getColorStartL() {
        return Color.parseColor(startL);
    }

    @JsonIgnore
    public float getProgress() {
        // progress = percent * 100 / maxPercent, e.g. percent 0.3 with maxPercent 0.6 gives 50.
        // With maxPercent 0, float division gives infinity or NaN instead of throwing.
        return (percent - 0f) * (100f) / (maxPercent - 0f);
    }

    @JsonIgnore
    public void setProgress(float progress) {
        // The inverse of getProgress, e.g. progress 25 with maxPercent 0.6 gives percent 0.15.
        percent = 0f + (maxPercent - 0f) * progress / (100f);
    }
}
