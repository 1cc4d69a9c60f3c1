package com.calvinia.face.app.tool;

/**
 * A point of a face mesh in bitmap pixels; coords holds x then y.
 */
public class FacePoint {

    public final double[] coords;

    public FacePoint(double x, double y) {
        this.coords = new double[]{x, y};
    }
}
