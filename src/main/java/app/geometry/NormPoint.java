package app.geometry;

/**
 * A point in normalized [0, 1] image coordinates.
 */
public final class NormPoint {
    public final double x;
    public final double y;

    public NormPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
