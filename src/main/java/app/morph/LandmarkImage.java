/*
 * Pairs a bitmap with its landmark floats; bounds always span the whole bitmap as {0, 0, width,
 * height}, the layout buildLandmarkPoints reads.
 */
package app.morph;

import android.graphics.Bitmap;

public final class LandmarkImage {
    public final Bitmap bitmap;
    public final double[] bounds;

    public final float[] landmarks;

    public LandmarkImage(Bitmap bitmap, float[] landmarks) {
        this.bitmap = bitmap;
        bounds = new double[]{0, 0, bitmap.getWidth(), bitmap.getHeight()};
        this.landmarks = landmarks;
    }
}
