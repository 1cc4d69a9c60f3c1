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
}
