/*
 * Mutable width-height pair; equality and hash use both fields, while ordering uses area alone.
 */
package app.geometry;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class Size implements Comparable {
    public int width;
    public int height;

    @Override
    public final int compareTo(@NonNull Object o) {
        Size other = (Size) o;
        // Ordered by area: 2x6 and 3x4 both give 12 and compare as 0. The product uses int
        // arithmetic and wraps for very large sides.
        return Integer.compare(width * height, other.width * other.height);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Size.class != o.getClass()) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public final int hashCode() {
        // Boxes both fields, so sizes that are equal under equals share a hash.
        return Arrays.hashCode(new Object[]{width, height});
    }

    @Override
    public final String toString() {
        return "Size{width=" + width + ", height=" + height + "}";
    }
}
