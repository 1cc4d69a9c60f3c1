/*
 * Mutable pair of double coordinates with public fields; toString prints them as "[x, y]", e.g.
 * "[1.5, 2.0]".
 */
package com.garviria.picsfeature.bean;

import androidx.annotation.NonNull;

/**
 * 位置信息
 */
public final class PointD {
    public double x;
    public double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @NonNull
    @Override
    public final String toString() {
        return "[" + x + ", " + y + "]";
    }
}
