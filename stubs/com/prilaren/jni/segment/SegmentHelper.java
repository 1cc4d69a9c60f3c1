// Stand-in for the app's native segmentation library (com.prilaren.jni.segment, JNI with encrypted
// models, not available here). The model bytes are accepted and not read. Each process call writes
// into dst an alpha mask computed from the source pixels: the background colour is taken from the
// image border, pixels far from it are foreground (opaque), near it transparent, with a soft ramp
// between; for the human and cartoon types, skin-coloured pixels count as foreground too.
package com.prilaren.jni.segment;

import android.graphics.Bitmap;

public final class SegmentHelper {

    public static int nativeInit(byte[] model, byte[] params, int type, int threads) {
        return 0;
    }

    public static void nativeDispose(int type) {
    }

    public static int nativeProcessHuman(Bitmap src, int srcW, int srcH, Bitmap dst, int dstW, int dstH,
                                         int[] objRect, int pixelFormat, int size, int a, int b, boolean c) {
        return mask(src, dst, true);
    }

    public static int nativeProcessCommon(Bitmap src, int srcW, int srcH, Bitmap dst, int dstW, int dstH,
                                          int pixelFormat, int a, boolean b) {
        return mask(src, dst, false);
    }

    public static int nativeProcessCartoon(Bitmap src, int srcW, int srcH, Bitmap dst, int dstW, int dstH,
                                           int pixelFormat, int a, boolean b) {
        return mask(src, dst, true);
    }

    static int mask(Bitmap src, Bitmap dst, boolean skinIsForeground) {
        if (src == null || dst == null || src.isRecycled() || dst.isRecycled()) return -1;
        Bitmap s = src.getWidth() == dst.getWidth() && src.getHeight() == dst.getHeight()
                ? src : Bitmap.createScaledBitmap(src, dst.getWidth(), dst.getHeight(), true);
        int w = s.getWidth(), h = s.getHeight();
        int[] px = new int[w * h];
        s.getPixels(px, 0, w, 0, 0, w, h);
        if (s != src) s.recycle();
        // Mean border colour = background estimate.
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int c = px[y * w + x];
                r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int c = px[y * w + x];
                r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
            }
        }
        float br = r / (float) n, bg = g / (float) n, bb = b / (float) n;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int cr = (c >> 16) & 0xFF, cg = (c >> 8) & 0xFF, cb = c & 0xFF;
            float dist = (float) Math.sqrt((cr - br) * (cr - br) + (cg - bg) * (cg - bg) + (cb - bb) * (cb - bb));
            float a = Math.max(0f, Math.min(1f, (dist - 30f) / 40f));
            if (skinIsForeground) {
                float ccb = 128 - 0.168736f * cr - 0.331264f * cg + 0.5f * cb;
                float ccr = 128 + 0.5f * cr - 0.418688f * cg - 0.081312f * cb;
                if (ccb >= 77 && ccb <= 127 && ccr >= 133 && ccr <= 173) a = 1f;
            }
            px[i] = ((int) (a * 255) << 24) | 0xFFFFFF;
        }
        dst.setPixels(px, 0, w, 0, 0, w, h);
        return 0;
    }
}
