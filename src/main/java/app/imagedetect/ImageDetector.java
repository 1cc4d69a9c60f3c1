package app.imagedetect;

import android.graphics.Bitmap;

import app.fenvinia.BitmapUtils;
import vision.FaceDetector;

/**
 * Checks a picture before it is sent to the server: true when a face is found in it.
 */
public final class ImageDetector {
    public static final ImageDetector instance = new ImageDetector();

    /** Decodes the file (longer side about 1024) and looks for a face. Runs off the UI thread. */
    public boolean checkImage(String path) {
        if (path == null) {
            return false;
        }
        Bitmap bitmap = BitmapUtils.loadBitmap(path, 1024.0f, false);
        if (bitmap == null) {
            return false;
        }
        float[] landmarks = FaceDetector.instance.detectLandmarks(bitmap);
        bitmap.recycle();
        return landmarks != null && landmarks.length > 1 && landmarks[0] > 0;
    }
}
