/*
 * Describes one selectable color in the HSL panel: its id, a label, and hex strings for the color
 * and for the start and end of its H, S and L ranges, each parsed into an Android color int on
 * demand.
 */
package prilaren.com.pack.bean.adjust;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class HSLColorIcon {
    /**
     * Selects this icon's triple in HSL.paramHSL at (id-1)*3, so only ids 1 to 8 fit the 24-entry
     * array.
     */
    public int id;

    public String value;            // 当前颜色值
    public String tag;              // 颜色icon tag 文字
    public String startH, endH;     // 当前颜色H区间
    public String startS, endS;     // 当前颜色S区间
    public String startL, endL;     // 当前颜色L区间

    @JsonIgnore
    public int getColor() {
        // Parsed on every call, and it throws IllegalArgumentException when the string isn't a
        // color Color.parseColor accepts.
        return Color.parseColor(value);
    }

    @JsonIgnore
    public int getColorStartH() {
        return Color.parseColor(startH);
    }

    @JsonIgnore
    public int getColorEndH() {
        return Color.parseColor(endH);
    }

    @JsonIgnore
    public int getColorStartS() {
        return Color.parseColor(startS);
    }

    @JsonIgnore
    public int getColorEndS() {
        return Color.parseColor(endS);
    }

    @JsonIgnore
    public int getColorStartL() {
        return Color.parseColor(startL);
    }

    @JsonIgnore
    public int getColorEndL() {
        return Color.parseColor(endL);
    }
}
