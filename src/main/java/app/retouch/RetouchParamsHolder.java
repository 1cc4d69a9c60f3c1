package app.retouch;

import android.graphics.RectF;

/**
 * The face mesh the retouch filters draw their masks with. Its vertices are built per face by
 * FaceRetouchFilter in this order: the 106 landmarks, 37 forehead-arc points (left to right over
 * the top), then the 4 corners of the rotated face box (top-left, top-right, bottom-left,
 * bottom-right): 147 vertices.
 *
 * The tables here are a plain mesh over that order, not measured data: the face outline (jaw
 * contour 0..32 and the arc back from right to left) is fanned from the nose (landmark 46), and
 * the band between the outline and the box is fanned from each corner. TEXTURE_COORDS place the
 * same points on a canonical face that fills the mask image: the jaw on the lower half of an
 * ellipse, the arc on its upper half, the nose in the centre and the corners on the image
 * corners. Inner landmarks that no triangle uses sit in the centre. FLIP_COORDS are the same
 * with v mirrored.
 */
public final class RetouchParamsHolder {
    public static final int LANDMARK_COUNT = 106;
    public static final int ARC_COUNT = 37;
    public static final int VERTEX_COUNT = LANDMARK_COUNT + ARC_COUNT + 4;
    /** Landmark at the centre of the outline fan (nose). */
    public static final int CENTER = 46;
    public static final int CONTOUR_LAST = 32;
    public static final int ARC_FIRST = LANDMARK_COUNT;
    public static final int ARC_LAST = LANDMARK_COUNT + ARC_COUNT - 1;
    public static final int ARC_TOP = ARC_FIRST + ARC_COUNT / 2;
    public static final int TOP_LEFT = ARC_LAST + 1;
    public static final int TOP_RIGHT = ARC_LAST + 2;
    public static final int BOTTOM_LEFT = ARC_LAST + 3;
    public static final int BOTTOM_RIGHT = ARC_LAST + 4;
    public static final int CHIN = 16;

    public static final float[] TEXTURE_COORDS = buildTextureCoords(false);
    public static final float[] FLIP_COORDS = buildTextureCoords(true);
    public static final short[] INDICES = buildIndices();

    /**
     * One face's mesh and box. scaleX and scaleY are the face rect's size as a fraction of the
     * image; the blur and eye-bag passes scale their radii by them.
     */
    public static final class RetouchParams {
        public float[] vertexCoords;
        public float[] textureCoords;
        public short[] indices;
        public RectF pixelRect;
        public RectF uvRect;
        public float scaleX;
        public float scaleY;
    }

    private RetouchParamsHolder() {
    }

    public static float[] buildTextureCoords(boolean flip) {
        float[] uv = new float[VERTEX_COUNT * 2];
        for (int i = 0; i < VERTEX_COUNT; i++) {
            uv[i * 2] = 0.5f;
            uv[i * 2 + 1] = 0.5f;
        }
        // Jaw: left ear (0) down to the chin (16) and up to the right ear (32).
        for (int i = 0; i <= CONTOUR_LAST; i++) {
            double t = Math.PI * i / CONTOUR_LAST;
            uv[i * 2] = (float) (0.5 - 0.4 * Math.cos(t));
            uv[i * 2 + 1] = (float) (0.45 + 0.45 * Math.sin(t));
        }
        // Forehead arc: left to right over the top.
        for (int j = 0; j < ARC_COUNT; j++) {
            double s = Math.PI * j / (ARC_COUNT - 1);
            int k = ARC_FIRST + j;
            uv[k * 2] = (float) (0.5 - 0.4 * Math.cos(s));
            uv[k * 2 + 1] = (float) (0.45 - 0.4 * Math.sin(s));
        }
        setPoint(uv, TOP_LEFT, 0f, 0f);
        setPoint(uv, TOP_RIGHT, 1f, 0f);
        setPoint(uv, BOTTOM_LEFT, 0f, 1f);
        setPoint(uv, BOTTOM_RIGHT, 1f, 1f);
        if (flip) {
            for (int i = 0; i < VERTEX_COUNT; i++) {
                uv[i * 2 + 1] = 1f - uv[i * 2 + 1];
            }
        }
        return uv;
    }

    private static void setPoint(float[] uv, int index, float u, float v) {
        uv[index * 2] = u;
        uv[index * 2 + 1] = v;
    }

    /** Triangles (three vertex indices each) of the outline fan and the corner band. */
    public static short[] buildIndices() {
        // The outline, closed: jaw 0..32, then the arc from its right end back to its left end.
        int[] ring = new int[CONTOUR_LAST + 1 + ARC_COUNT];
        int n = 0;
        for (int i = 0; i <= CONTOUR_LAST; i++) {
            ring[n++] = i;
        }
        for (int k = ARC_LAST; k >= ARC_FIRST; k--) {
            ring[n++] = k;
        }
        short[] out = new short[(ring.length + ARC_COUNT + CONTOUR_LAST + 6) * 3];
        int o = 0;
        for (int i = 0; i < ring.length; i++) {
            o = tri(out, o, CENTER, ring[i], ring[(i + 1) % ring.length]);
        }
        // Band: each corner fans over the part of the outline nearest to it.
        for (int k = ARC_FIRST; k < ARC_TOP; k++) {
            o = tri(out, o, TOP_LEFT, k, k + 1);
        }
        for (int k = ARC_TOP; k < ARC_LAST; k++) {
            o = tri(out, o, TOP_RIGHT, k, k + 1);
        }
        for (int i = CHIN; i < CONTOUR_LAST; i++) {
            o = tri(out, o, BOTTOM_RIGHT, i, i + 1);
        }
        o = tri(out, o, BOTTOM_RIGHT, CONTOUR_LAST, ARC_LAST);
        for (int i = 0; i < CHIN; i++) {
            o = tri(out, o, BOTTOM_LEFT, i, i + 1);
        }
        o = tri(out, o, BOTTOM_LEFT, ARC_FIRST, 0);
        // The gaps between neighbouring corners.
        o = tri(out, o, TOP_LEFT, TOP_RIGHT, ARC_TOP);
        o = tri(out, o, TOP_RIGHT, BOTTOM_RIGHT, ARC_LAST);
        o = tri(out, o, BOTTOM_RIGHT, BOTTOM_LEFT, CHIN);
        o = tri(out, o, BOTTOM_LEFT, TOP_LEFT, ARC_FIRST);
        short[] indices = new short[o];
        System.arraycopy(out, 0, indices, 0, o);
        return indices;
    }

    private static int tri(short[] out, int o, int a, int b, int c) {
        out[o] = (short) a;
        out[o + 1] = (short) b;
        out[o + 2] = (short) c;
        return o + 3;
    }
}
