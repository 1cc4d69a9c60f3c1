/*
 * A mutable point made of two public floats, with value equality and in-place offset and set.
 */
package com.garviria.filterset.saber.point;

/**
 * Description: 可绘制的点，坐标为相对视图宽高的 0..1 比例
 **/
public class DrawPoint {

    public float x;
    public float y;

    public DrawPoint() {
    }

    public DrawPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public DrawPoint(DrawPoint p) {
        this(p.x, p.y);
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void setPos(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DrawPoint p = (DrawPoint) o;
        // Float.compare makes NaN equal to NaN and makes 0.0f differ from -0.0f.
        return Float.compare(p.x, x) == 0 && Float.compare(p.y, y) == 0;
    }

    @Override
    public int hashCode() {
        // Both 0.0f and -0.0f hash to 0. Because x and y are public and mutable, a point changed
        // while stored as a hash key can no longer be found.
        int result = x != 0.0f ? Float.floatToIntBits(x) : 0;
        return 31 * result + (y != 0.0f ? Float.floatToIntBits(y) : 0);
    }
}
