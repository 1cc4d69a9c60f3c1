// Stand-in for the JOYY "VNN" face SDK (com.duowan.vnnlib, a native AAR served by no registry).
// createFace gives a detector id; applyFaceCpu finds the faces in the image it is given with plain
// pixel code: skin-coloured regions (YCbCr rule, without what is far darker than most of the
// region, such as brown hair), two dark eye blobs in the upper part of each region and the
// darkest/reddest lip row below them. From the measured pupils and mouth it places the landmarks
// (the first 104 points of the 278-point layout, as read through FaceDetector2's index table) and
// the face box, both as fractions of the image size, like the SDK. Pixel bytes are read in the
// order the host's Bitmap.copyPixelsToBuffer gives them, as the app makes them with it.
package com.duowan.vnnlib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VNN {

    public static final int LANDMARKS = 278;

    public static final class VNN_Image {
        public Object data;
        public int width;
        public int height;
        public long ori_fmt;
        public int pix_fmt;
        public int mode_fmt;
    }

    public static final class VNN_FaceFrameData {
        public float[] faceRect = new float[4];
        public float[] faceLandmarks = new float[LANDMARKS * 2];
        public float faceScore;
        public int faceLandmarksNum = LANDMARKS;
    }

    public static final class VNN_FaceFrameDataArr {
        public int facesNum;
        public VNN_FaceFrameData[] facesArr = new VNN_FaceFrameData[0];
    }

    private static int nextId = 1;

    public static synchronized int createFace(String[] modelPaths) {
        return nextId++;
    }

    /** Fills out with the faces found in image; returns 0, or -1 for an unreadable image. */
    public static int applyFaceCpu(int id, VNN_Image image, VNN_FaceFrameDataArr out) {
        out.facesNum = 0;
        out.facesArr = new VNN_FaceFrameData[0];
        if (image == null || image.width <= 0 || image.height <= 0) return -1;
        // The finder works on a copy whose longer side is at most 200 px; the answer is in
        // fractions of the image size, so it holds for the full image.
        float scale = Math.min(1f, 200f / Math.max(image.width, image.height));
        int w = Math.max(1, Math.round(image.width * scale)), h = Math.max(1, Math.round(image.height * scale));
        int[] rgb = toRgb(image.data, image.width, image.height, w, h);
        if (rgb == null) return -1;
        List<VNN_FaceFrameData> faces = findFaces(rgb, w, h);
        out.facesNum = faces.size();
        out.facesArr = faces.toArray(new VNN_FaceFrameData[0]);
        return 0;
    }

    /** Where R, G and B lie among a pixel's bytes, see byteOrder. */
    private static int[] byteOrder;

    /**
     * Where R, G and B lie among the bytes of a pixel that Bitmap.copyPixelsToBuffer gives on this
     * host (R,G,B,A on a device, B,G,R,A under Robolectric), learnt once from one pixel of a known
     * colour.
     */
    static synchronized int[] byteOrder() {
        if (byteOrder == null) {
            Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            one.setPixel(0, 0, Color.rgb(10, 20, 30));
            ByteBuffer buf = ByteBuffer.allocate(4);
            one.copyPixelsToBuffer(buf);
            one.recycle();
            int[] order = new int[3];
            for (int i = 0; i < 4; i++) {
                int v = buf.get(i) & 0xFF;
                if (v == 10 || v == 20 || v == 30) order[v / 10 - 1] = i;
            }
            byteOrder = order;
        }
        return byteOrder;
    }

    /**
     * Packed 0xRRGGBB pixels, sampled to w x h, from 3- or 4-byte-per-pixel bytes as
     * copyPixelsToBuffer orders them (the first three of each four when 3) or from ARGB ints of a
     * width x height image; null when the data is too short.
     */
    static int[] toRgb(Object data, int width, int height, int w, int h) {
        int n = width * height;
        int bpp;
        if (data instanceof int[]) {
            if (((int[]) data).length < n) return null;
            bpp = 1;
        } else if (data instanceof byte[]) {
            byte[] b = (byte[]) data;
            bpp = b.length >= n * 4 ? 4 : 3;
            if (b.length < n * bpp) return null;
        } else {
            return null;
        }
        int[] order = bpp == 1 ? null : byteOrder();
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = Math.min(height - 1, (int) ((long) y * height / h));
            for (int x = 0; x < w; x++) {
                int i = sy * width + Math.min(width - 1, (int) ((long) x * width / w));
                if (bpp == 1) {
                    out[y * w + x] = ((int[]) data)[i] & 0xFFFFFF;
                } else {
                    byte[] b = (byte[]) data;
                    int j = i * bpp;
                    out[y * w + x] = ((b[j + order[0]] & 0xFF) << 16) | ((b[j + order[1]] & 0xFF) << 8)
                            | (b[j + order[2]] & 0xFF);
                }
            }
        }
        return out;
    }

    // ---- the pixel face finder ----

    /** Faces in a packed RGB image, largest first. */
    public static List<VNN_FaceFrameData> findFaces(int[] rgb, int width, int height) {
        // Work on a copy whose longer side is at most 200 px.
        float scale = Math.min(1f, 200f / Math.max(width, height));
        int w = Math.max(1, Math.round(width * scale)), h = Math.max(1, Math.round(height * scale));
        int[] lum = new int[w * h];
        int[] red = new int[w * h];
        boolean[] skin = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            int sy = Math.min(height - 1, (int) (y / scale));
            for (int x = 0; x < w; x++) {
                int c = rgb[sy * width + Math.min(width - 1, (int) (x / scale))];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                float yy = 0.299f * r + 0.587f * g + 0.114f * b;
                float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
                float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
                lum[y * w + x] = (int) yy;
                red[y * w + x] = (int) cr;
                skin[y * w + x] = yy > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
            }
        }
        int[] label = new int[w * h];
        List<int[]> boxes = regions(skin, label, lum, w, h);
        // Hair of a skin-like colour joins the face: what is far darker than most of its region
        // leaves the skin, and the regions are found again.
        for (int p = 0; p < w * h; p++) {
            if (skin[p] && lum[p] < 0.6f * boxes.get(label[p] - 1)[5]) skin[p] = false;
        }
        label = new int[w * h];
        boxes = regions(skin, label, lum, w, h);
        int minArea = Math.max(30, w * h / 150);
        List<float[]> found = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            int[] bx = boxes.get(i);
            if (bx[4] < minArea) continue;
            int bw = bx[2] - bx[0] + 1, bh = bx[3] - bx[1] + 1;
            // A face with its neck may be up to twice as tall as wide; cut the box to a face shape.
            if (bh > bw * 1.4f) bh = (int) (bw * 1.4f);
            if (bw < 8 || bh < 8 || bh < bw * 0.7f) continue;
            if (bx[4] < 0.35f * bw * Math.min(bh, bx[3] - bx[1] + 1)) continue;
            float[] f = measureFace(lum, red, rowSpans(label, w, i + 1, bx), w, bx[0], bx[1], bw, bh);
            if (f != null) found.add(new float[]{bx[4], f[0], f[1], f[2], f[3], f[4], f[5]});
        }
        Collections.sort(found, (a, b) -> Float.compare(b[0], a[0]));
        List<VNN_FaceFrameData> faces = new ArrayList<>();
        for (int i = 0; i < found.size() && i < 5; i++) {
            float[] f = found.get(i);
            faces.add(buildFace(f[1] / scale, f[2] / scale, f[3] / scale, f[4] / scale, f[5] / scale, f[6] / scale,
                    width, height));
        }
        return faces;
    }

    /**
     * Pupils and mouth centre of the face in the box, or null when two eyes are not found:
     * {leftEyeX, leftEyeY, rightEyeX, rightEyeY, mouthX, mouthY} in work-image pixels.
     */
    static float[] measureFace(int[] lum, int[] red, int[][] spans, int w, int bx, int by, int bw, int bh) {
        int ey0 = by + (int) (bh * 0.15f), ey1 = by + (int) (bh * 0.6f);
        float[] left = darkBlob(lum, spans, w, bx + bw / 10, ey0, bx + bw / 2, ey1);
        float[] right = darkBlob(lum, spans, w, bx + bw / 2, ey0, bx + bw - bw / 10, ey1);
        if (left == null || right == null) return null;
        float dx = right[0] - left[0], dy = right[1] - left[1];
        float d = (float) Math.hypot(dx, dy);
        if (d < bw * 0.25f || d > bw * 0.8f || Math.abs(dy) > d * 0.4f) return null;
        // The mouth: the row with the most lip colour (high Cr, low luma) below the eyes.
        float mx = (left[0] + right[0]) / 2, eyeY = (left[1] + right[1]) / 2;
        int r0 = (int) (eyeY + 0.8f * d), r1 = Math.min(by + bh + bh / 4, (int) (eyeY + 1.5f * d));
        int c0 = (int) (mx - 0.35f * d), c1 = (int) (mx + 0.35f * d);
        int rows = lum.length / w;
        float best = -1e9f, my = eyeY + 1.1f * d;
        for (int y = Math.max(0, r0); y <= Math.min(rows - 1, r1); y++) {
            float s = 0;
            int n = 0;
            for (int x = Math.max(0, c0); x <= Math.min(w - 1, c1); x++, n++) {
                s += red[y * w + x] - 0.5f * lum[y * w + x];
            }
            if (n > 0 && s / n > best) { best = s / n; my = y; }
        }
        return new float[]{left[0], left[1], right[0], right[1], mx, my};
    }

    /**
     * Connected skin regions (4-neighbour), numbered from 1 in label: per region its box, area and
     * the upper quartile of its luma {x0, y0, x1, y1, area, luma}.
     */
    static List<int[]> regions(boolean[] skin, int[] label, int[] lum, int w, int h) {
        int[] stack = new int[w * h];
        List<int[]> boxes = new ArrayList<>();
        for (int start = 0; start < w * h; start++) {
            if (!skin[start] || label[start] != 0) continue;
            int id = boxes.size() + 1, sp = 0, area = 0;
            int x0 = w, y0 = h, x1 = -1, y1 = -1;
            int[] hist = new int[256];
            stack[sp++] = start;
            label[start] = id;
            while (sp > 0) {
                int p = stack[--sp];
                int px = p % w, py = p / w;
                area++;
                hist[lum[p]]++;
                x0 = Math.min(x0, px); x1 = Math.max(x1, px);
                y0 = Math.min(y0, py); y1 = Math.max(y1, py);
                if (px > 0 && skin[p - 1] && label[p - 1] == 0) { label[p - 1] = id; stack[sp++] = p - 1; }
                if (px < w - 1 && skin[p + 1] && label[p + 1] == 0) { label[p + 1] = id; stack[sp++] = p + 1; }
                if (py > 0 && skin[p - w] && label[p - w] == 0) { label[p - w] = id; stack[sp++] = p - w; }
                if (py < h - 1 && skin[p + w] && label[p + w] == 0) { label[p + w] = id; stack[sp++] = p + w; }
            }
            int upper = 255;
            for (int n = hist[upper]; n < area / 4; ) n += hist[--upper];
            boxes.add(new int[]{x0, y0, x1, y1, area, upper});
        }
        return boxes;
    }

    /** Per row of the box, the first and last column of the region (id), or {1, 0} for none. */
    static int[][] rowSpans(int[] label, int w, int id, int[] bx) {
        int[][] spans = new int[label.length / w][];
        for (int y = 0; y < spans.length; y++) {
            int a = 1, b = 0;
            if (y >= bx[1] && y <= bx[3]) {
                for (int x = bx[0]; x <= bx[2]; x++) {
                    if (label[y * w + x] == id) { if (a > b) a = x; b = x; }
                }
            }
            spans[y] = new int[]{a, b};
        }
        return spans;
    }

    /**
     * Centroid of the pixels inside the skin region (between its first and last column on the row)
     * that are darker than halfway from the darkest to the mean, or null if nothing stands out.
     */
    static float[] darkBlob(int[] lum, int[][] spans, int w, int x0, int y0, int x1, int y1) {
        int rows = lum.length / w;
        x0 = Math.max(0, x0); y0 = Math.max(0, y0); x1 = Math.min(w - 1, x1); y1 = Math.min(rows - 1, y1);
        if (x1 <= x0 || y1 <= y0) return null;
        int n = 0, min = 255;
        long sum = 0;
        for (int y = y0; y <= y1; y++) for (int x = Math.max(x0, spans[y][0] + 1); x <= Math.min(x1, spans[y][1] - 1); x++) {
            int v = lum[y * w + x];
            min = Math.min(min, v);
            n++;
            sum += v;
        }
        if (n == 0) return null;
        float mean = sum / (float) n;
        if (mean - min < 40) return null;
        float thr = min + (mean - min) * 0.5f;
        float sx = 0, sy = 0;
        int c = 0;
        for (int y = y0; y <= y1; y++) for (int x = Math.max(x0, spans[y][0] + 1); x <= Math.min(x1, spans[y][1] - 1); x++) {
            if (lum[y * w + x] <= thr) { sx += x; sy += y; c++; }
        }
        return c == 0 ? null : new float[]{sx / c + 0.5f, sy / c + 0.5f};
    }

    /**
     * The 106-point face layout in a frame with the pupil midpoint at 0, the pupils at x = -0.5 and
     * 0.5 and y down; the mouth centre is at y = 1.1 before the measured vertical scale is applied.
     */
    static final float[] LAYOUT_106 = layout106();

    static float[] layout106() {
        float[] p = new float[212];
        for (int j = 0; j <= 32; j++) { // contour, left temple -> chin -> right temple
            double phi = Math.PI - Math.PI * j / 32;
            set(p, j, (float) (1.05 * Math.cos(phi)), (float) (0.1 + 1.7 * Math.sin(phi)));
        }
        float[][] brows = {
                {33, -0.95f, -0.35f}, {34, -0.8f, -0.45f}, {35, -0.6f, -0.5f}, {36, -0.4f, -0.48f}, {37, -0.2f, -0.42f},
                {38, 0.2f, -0.42f}, {39, 0.4f, -0.48f}, {40, 0.6f, -0.5f}, {41, 0.8f, -0.45f}, {42, 0.95f, -0.35f},
                {64, -0.85f, -0.35f}, {65, -0.65f, -0.4f}, {66, -0.45f, -0.4f}, {67, -0.25f, -0.36f},
                {68, 0.25f, -0.36f}, {69, 0.85f, -0.35f}, {70, 0.65f, -0.4f}, {71, 0.45f, -0.4f},
                // nose
                {43, 0, 0.05f}, {44, 0, 0.25f}, {45, 0, 0.45f}, {46, 0, 0.62f},
                {47, -0.22f, 0.7f}, {48, -0.11f, 0.74f}, {49, 0, 0.77f}, {50, 0.11f, 0.74f}, {51, 0.22f, 0.7f},
                {78, -0.12f, 0.15f}, {79, 0.12f, 0.15f}, {80, -0.18f, 0.45f}, {81, 0.18f, 0.45f},
                {82, -0.28f, 0.62f}, {83, 0.28f, 0.62f},
                // eyes and pupils
                {52, -0.75f, 0.02f}, {53, -0.63f, -0.07f}, {72, -0.5f, -0.1f}, {54, -0.37f, -0.07f},
                {55, -0.25f, 0.02f}, {56, -0.37f, 0.07f}, {73, -0.5f, 0.08f}, {57, -0.63f, 0.07f},
                {58, 0.25f, 0.02f}, {59, 0.37f, -0.07f}, {75, 0.5f, -0.1f}, {60, 0.63f, -0.07f},
                {61, 0.75f, 0.02f}, {62, 0.63f, 0.07f}, {76, 0.5f, 0.08f}, {63, 0.37f, 0.07f},
                {74, -0.5f, 0}, {77, 0.5f, 0}, {104, -0.5f, 0}, {105, 0.5f, 0},
                // mouth, outer then inner lip
                {84, -0.42f, 1.1f}, {85, -0.3f, 1.02f}, {86, -0.15f, 0.98f}, {87, 0, 1.0f}, {88, 0.15f, 0.98f},
                {89, 0.3f, 1.02f}, {90, 0.42f, 1.1f}, {91, 0.3f, 1.2f}, {92, 0.15f, 1.25f}, {93, 0, 1.27f},
                {94, -0.15f, 1.25f}, {95, -0.3f, 1.2f},
                {96, -0.36f, 1.1f}, {97, -0.15f, 1.08f}, {98, 0, 1.09f}, {99, 0.15f, 1.08f}, {100, 0.36f, 1.1f},
                {101, 0.15f, 1.13f}, {102, 0, 1.14f}, {103, -0.15f, 1.13f},
        };
        for (float[] b : brows) set(p, (int) b[0], b[1], b[2]);
        return p;
    }

    private static void set(float[] p, int i, float x, float y) {
        p[2 * i] = x;
        p[2 * i + 1] = y;
    }

    /** Source point of the 278 layout for each 106-layout point (FaceDetector2.landmarkIndices). */
    public static final int[] SOURCE_OF_106 = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 42, 43, 44, 45, 46, 51, 52, 53, 54, 58, 59, 60, 61,
            62, 66, 67, 69, 70, 71, 73, 74, 75, 77, 78, 79, 81, 41, 40, 39, 38, 50, 49, 48, 47, 68, 72,
            102, 76, 80, 103, 55, 65, 56, 64, 57, 63, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95,
            96, 97, 98, 99, 100, 101, 102, 103};

    /** One face from measured pupils and mouth (image pixels), rect and points as image fractions. */
    static VNN_FaceFrameData buildFace(float lx, float ly, float rx, float ry, float mx, float my, int width, int height) {
        float cx = (lx + rx) / 2, cy = (ly + ry) / 2;
        float dx = rx - lx, dy = ry - ly;
        float d = (float) Math.hypot(dx, dy);
        float cos = dx / d, sin = dy / d;
        // Vertical scale from the measured eye-to-mouth distance (1.1 in the layout).
        float mouthDist = (-(mx - cx) * sin + (my - cy) * cos) / d;
        float sy = Math.max(0.75f, Math.min(1.35f, mouthDist / 1.1f));
        VNN_FaceFrameData face = new VNN_FaceFrameData();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        float[] pts = new float[212];
        for (int j = 0; j < 106; j++) {
            float u = LAYOUT_106[2 * j] * d, v = LAYOUT_106[2 * j + 1] * d * sy;
            float x = cx + u * cos - v * sin, y = cy + u * sin + v * cos;
            pts[2 * j] = x;
            pts[2 * j + 1] = y;
            minX = Math.min(minX, x); maxX = Math.max(maxX, x);
            minY = Math.min(minY, y); maxY = Math.max(maxY, y);
        }
        // Points the 106 layout does not read are set to the pupil midpoint.
        for (int i = 0; i < LANDMARKS; i++) {
            face.faceLandmarks[2 * i] = clamp(cx / width);
            face.faceLandmarks[2 * i + 1] = clamp(cy / height);
        }
        for (int j = 0; j < 106; j++) {
            int s = SOURCE_OF_106[j];
            face.faceLandmarks[2 * s] = clamp(pts[2 * j] / width);
            face.faceLandmarks[2 * s + 1] = clamp(pts[2 * j + 1] / height);
        }
        float top = minY - 0.3f * d; // forehead above the brows
        face.faceRect[0] = clamp(minX / width);
        face.faceRect[1] = clamp(top / height);
        face.faceRect[2] = clamp(maxX / width);
        face.faceRect[3] = clamp(maxY / height);
        face.faceScore = 1f;
        return face;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
