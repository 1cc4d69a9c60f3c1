/*
 * Stores 24 HSL values, an H, S and L triple for each color icon id from 1 to 8, where 0.5 counts
 * as neutral, along with the selected color icon. The getters read the selected icon's triple and
 * fall back to 0.5, or color 0, when no icon is selected.
 */
package prilaren.com.pack.bean.adjust;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;

public class HSL {

    @NonNull
    public float[] paramHSL = new float[24];
    @Nullable
    public HSLColorIcon colorIcon;

    public HSL() {
        initHSL(null);
    }

    public HSL(HSL hsl) {
        initHSL(hsl);
    }

    public boolean isDefaultVal() {
        for (float f : paramHSL) {
            // Exact float equality works here because resetHSL writes the same 0.5f literal.
            if (f != 0.5f) return false;
        }
        return true;
    }

    public void resetHSL() {
        Arrays.fill(paramHSL, 0.5f);
    }

    public void initHSL(HSL hsl) {
        if (hsl == null) {
            resetHSL();
        } else {
            // Copies the values into this object's own array, so later edits don't reach the
            // source. The colorIcon reference, however, is shared.
            System.arraycopy(hsl.paramHSL, 0, paramHSL, 0, paramHSL.length);
            colorIcon = hsl.colorIcon;
        }
    }

    @JsonIgnore
    public int getColor() {
        if (colorIcon != null) {
            return colorIcon.getColor();
        }
        return 0;
    }

    @JsonIgnore
    public float getColorPercentH() {
        if (colorIcon != null) {
            // For example, id 3 reads index 6. An id outside 1..8 throws
            // ArrayIndexOutOfBoundsException.
            return paramHSL[(colorIcon.id - 1) * 3];
        } else {
            return 0.5f;
        }
    }

    @JsonIgnore
    public float getColorPercentS() {
        if (colorIcon != null) {
            return paramHSL[(colorIcon.id - 1) * 3 + 1];
        } else {
            return 0.5f;
        }
    }

    @JsonIgnore
    public float getColorPercentL() {
        if (colorIcon != null) {
            return paramHSL[(colorIcon.id - 1) * 3 + 2];
        } else {
            return 0.5f;
        }
    }
}
