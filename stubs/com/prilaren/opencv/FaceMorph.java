// Stand-in for the app's native OpenCV helper (com.prilaren.opencv.FaceMorph, a JNI library not
// available here). spot2 finds blemishes: pixels of the source that are darker than the smoothed
// skin, inside the face mask. The result is a grey mask (white = spot), as wide as the source.
package com.prilaren.opencv;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class FaceMorph {

    private FaceMorph() {
    }

    /**
     * source: the image; skin: the same image smoothed; mask: the face mask drawn on the mesh. All
     * three have the same size (the mask and skin are scaled to the source otherwise). Returns null
     * for a missing input.
     */
    public static Bitmap spot2(Bitmap source, Bitmap skin, Bitmap mask) {
        if (source == null || skin == null || mask == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap skinScaled = skin.getWidth() == w && skin.getHeight() == h ? skin : Bitmap.createScaledBitmap(skin, w, h, true);
        Bitmap maskScaled = mask.getWidth() == w && mask.getHeight() == h ? mask : Bitmap.createScaledBitmap(mask, w, h, true);
        int[] src = new int[w * h];
        int[] smooth = new int[w * h];
        int[] face = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        skinScaled.getPixels(smooth, 0, w, 0, 0, w, h);
        maskScaled.getPixels(face, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            // A spot is where the pixel is darker than its smoothed surroundings; differences under
            // 4 levels are noise, 4..36 ramp up to a full spot.
            int diff = luma(smooth[i]) - luma(src[i]);
            float spot = Math.max(0f, Math.min(1f, (diff - 4) / 32f));
            float inFace = luma(face[i]) / 255f * (Color.alpha(face[i]) / 255f);
            int v = Math.round(255f * spot * inFace);
            out[i] = Color.argb(255, v, v, v);
        }
        if (skinScaled != skin) {
            skinScaled.recycle();
        }
        if (maskScaled != mask) {
            maskScaled.recycle();
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int luma(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }
}
