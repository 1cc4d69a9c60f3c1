package com.calvinia.face.app.feature.faceretouch.item;

/**
 * One retouch adjustment: id 1..10 (smooth, acne, even tone, texture, eye bags, nasolabial folds,
 * teeth, eye brighten, matte, highlight), its current value 0..1 and the value AI correction
 * presets.
 */
public class RetouchAdjust {
    public long id;
    public int nameRes;
    public int iconRes;
    public float val;
    public float presetVal;

    public RetouchAdjust(long id, int nameRes, int iconRes, float presetVal) {
        this.id = id;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.presetVal = presetVal;
    }

    /** A copy that edits independently of the source. */
    public RetouchAdjust(RetouchAdjust other) {
        this(other.id, other.nameRes, other.iconRes, other.presetVal);
        this.val = other.val;
    }

    public long getId() {
        return id;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public float getPresetVal() {
        return presetVal;
    }

    /** Moves the value to the AI-correction preset. */
    public void setValPreset() {
        this.val = presetVal;
    }
}
