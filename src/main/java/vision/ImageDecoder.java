package vision;

import android.graphics.Bitmap;

import app.fenvinia.BitmapUtils;

/**
 * Image decoding for face scanning.
 */
public final class ImageDecoder {

    /** The file decoded with its longer side about maxSide (see BitmapUtils.loadBitmap). */
    public static Bitmap decodeBitmap(String path, float maxSide, boolean exact) {
        return BitmapUtils.loadBitmap(path, maxSide, exact);
    }

    /** Faces in RGB bytes (3 per pixel): see FaceDetector2.detectFaces. */
    public static float[] detect(int width, int height, byte[] data) {
        return FaceDetector2.detectFaces(width, height, data);
    }
}
