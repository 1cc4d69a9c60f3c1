// Part of the stand-ins for the app's native image libraries (see the Shadow* classes here):
// plain pixel work on ARGB int arrays shared by them.
package stubs.shadows;

import android.graphics.Bitmap;

final class Pixels {

    private Pixels() {
    }

    static int[] read(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static int a(int c) {
        return c >>> 24;
    }

    static int r(int c) {
        return (c >> 16) & 0xff;
    }

    static int g(int c) {
        return (c >> 8) & 0xff;
    }

    static int b(int c) {
        return c & 0xff;
    }

    static int argb(int a, int r, int g, int b) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    static int luma(int c) {
        return (r(c) * 299 + g(c) * 587 + b(c) * 114) / 1000;
    }

    /** A box blur of the given radius (separable, edges clamped). */
    static int[] boxBlur(int[] src, int w, int h, int radius) {
        int[] tmp = new int[src.length];
        int[] out = new int[src.length];
        pass(src, tmp, w, h, radius, true);
        pass(tmp, out, w, h, radius, false);
        return out;
    }

    private static void pass(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int n = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sa = 0, sr = 0, sg = 0, sb = 0;
                for (int k = -radius; k <= radius; k++) {
                    int xx = horizontal ? Math.max(0, Math.min(w - 1, x + k)) : x;
                    int yy = horizontal ? y : Math.max(0, Math.min(h - 1, y + k));
                    int c = src[yy * w + xx];
                    sa += a(c);
                    sr += r(c);
                    sg += g(c);
                    sb += b(c);
                }
                dst[y * w + x] = argb(sa / n, sr / n, sg / n, sb / n);
            }
        }
    }

    /** Sobel gradient magnitude of the luminance, per pixel. */
    static int[] edges(int[] src, int w, int h) {
        int[] l = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            l[i] = luma(src[i]);
        }
        int[] mag = new int[src.length];
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int gx = -l[i - w - 1] - 2 * l[i - 1] - l[i + w - 1] + l[i - w + 1] + 2 * l[i + 1] + l[i + w + 1];
                int gy = -l[i - w - 1] - 2 * l[i - w] - l[i - w + 1] + l[i + w - 1] + 2 * l[i + w] + l[i + w + 1];
                mag[i] = (int) Math.sqrt(gx * gx + gy * gy);
            }
        }
        return mag;
    }

    /** A value in 0..n-1 taken from the model bytes, so each model gives its own look. */
    static int pick(byte[] model, int salt, int n) {
        if (model == null || model.length == 0) {
            return salt % n;
        }
        int hash = salt;
        int step = Math.max(1, model.length / 4096);
        for (int i = 0; i < model.length; i += step) {
            hash = hash * 31 + model[i];
        }
        return Math.floorMod(hash, n);
    }
}
