/*
 * Places media rectangles inside a container. fitInside letterboxes a shape of a given aspect
 * ratio, and cropToFill covers the container and overflows one axis. centerOrFit keeps media at
 * natural size when it fits and otherwise falls back to fitInside. Results are FloatRect values
 * with x and y relative to the container's top-left, and aspect ratios are always width divided by
 * height. mapRange is a separate linear rescale.
 */
package app.fenvinia;

import android.graphics.PointF;

import java.io.Serializable;

public final class LayoutUtils {

    /**
     * A container wider than the ratio keeps the full height and centers horizontally. For
     * example, a 1000×500 container (ratio 2) with ratio 1 gives w = 500, h = 500, x = 250, y = 0.
     */
    public static FloatRect fitInside(float containerWidth, float containerHeight, float aspectRatio) {
        float containerAr = containerWidth / containerHeight;
        float x, y, w, h;
        if (containerAr > aspectRatio) {
            w = containerHeight * aspectRatio;
            h = containerHeight;
            x = containerWidth / 2 - w / 2;
            y = 0;
        } else {
            w = containerWidth;
            h = containerWidth / aspectRatio;
            x = 0;
            y = containerHeight / 2 - h / 2;
        }
        return new FloatRect(x, y, w, h);
    }

    public static FloatRect centerOrFit(float containerWidth, float containerHeight, float mediaWidth, float mediaHeight) {
        float x, y, w, h;
        // Media too large in either dimension triggers fitting; smaller media is never scaled up.
        if (mediaWidth > containerWidth || mediaHeight > containerHeight) {
            return fitInside(containerWidth, containerHeight, mediaWidth / mediaHeight);
        } else {
            w = mediaWidth;
            h = mediaHeight;
            x = containerWidth / 2 - w / 2;
            y = containerHeight / 2 - h / 2;
            return new FloatRect(x, y, w, h);
        }
    }

    /**
     * Mirror of fitInside. The same 1000×500 container with ratio 1 gives w = 1000, h = 1000, x =
     * 0, y = -250; the negative offset is the part cut off above.
     */
    public static FloatRect cropToFill(float containerWidth, float containerHeight, float aspectRatio) {
        float containerAr = containerWidth / containerHeight;
        float x, y, w, h;
        if (containerAr > aspectRatio) {
            w = containerWidth;
            h = containerWidth / aspectRatio;
            x = 0;
            y = containerHeight / 2 - h / 2;
        } else {
            w = containerHeight * aspectRatio;
            h = containerHeight;
            x = containerWidth / 2 - w / 2;
            y = 0;
        }
        return new FloatRect(x, y, w, h);
    }


    /**
     * Maps value from the range [from1, to1] onto [from2, to2] without clamping. For example,
     * mapRange(5, 0, 10, 100, 200) gives 150, values outside the range extrapolate, and from1 ==
     * to1 divides by zero.
     */
    public static float mapRange(float value, float from1, float to1, float from2, float to2) {
        // 线性插值
        return (to2 - from2) * ((value - from1) / (to1 - from1)) + from2;
    }

    /**
     * Mutable, serializable rectangle stored as origin plus size; right and bottom are derived
     * from it.
     */
    public static final class FloatRect implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;

        public FloatRect() {
        }

        public FloatRect(FloatRect that) {
            this(that.x, that.y, that.width, that.height);
        }

        public FloatRect(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        /**
         * x, y, 宽, 高
         */
        public FloatRect(float[] points) {
            // A null or shorter array leaves all four fields at 0.
            if (points != null && points.length >= 4) {
                x = points[0];
                y = points[1];
                width = points[2];
                height = points[3];
            }
        }

        /**
         * The int accessors truncate toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
         */
        public int xInt() {
            return (int) x;
        }

        public int yInt() {
            return (int) y;
        }

        public int wInt() {
            return (int) width;
        }

        public int hInt() {
            return (int) height;
        }

        public float getLeft() {
            return x;
        }

        public float getTop() {
            return y;
        }

        public float getRight() {
            return x + width;
        }

        public float getBottom() {
            return y + height;
        }

        public void init(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        public float centerX() {
            return x + width / 2;
        }

        public float centerY() {
            return y + height / 2;
        }

        public PointF centerPoint() {
            return new PointF(centerX(), centerY());
        }

        @Override
        public String toString() {
            // Values are rounded to two decimals for display only.
            return String.format("[%.2f,%.2f, %.2f,%.2f]", x, y, width, height);
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof FloatRect) {
                FloatRect rect = (FloatRect) o;
                // Uses exact float equality, so rects reached through different arithmetic can
                // compare unequal by rounding.
                return x == rect.x && y == rect.y && width == rect.width && height == rect.height;
            }
            return false;
        }
    }
}
