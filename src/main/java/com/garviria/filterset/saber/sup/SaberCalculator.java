/*
 * Turns a chain of end points, given as fractions of the texture size, into a textured triangle
 * mesh for a saber stroke. The first genSaberMeshData samples each segment between neighbouring
 * points as a line or a quadratic or cubic Bézier curve, and stores the running arc length in z.
 * The second overload takes those samples, can close the loop, and keeps only the chosen fraction
 * of the length through clip and lerp. It then pushes each sample out along its normal into a pair
 * of vertices joined by two triangles per step, so it relies on z holding arc length from zero
 * upward.
 */
package com.garviria.filterset.saber.sup;

import com.garviria.filterset.saber.data.MeshData;
import com.garviria.filterset.saber.math.Vector3;
import com.garviria.filterset.saber.point.ControlPoint;
import com.garviria.filterset.saber.point.EndPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 由端点与控制点计算刀光曲线及其网格
 **/
public class SaberCalculator {

    // 每段采样的像素步长
    private static final float SAMPLE_STEP = 4f;
    private static final int MIN_SAMPLES = 8;

    /**
     * Samples the chain of end points (0..1 coordinates) in pixels of texWidth x texHeight. Each
     * segment is a line, a quadratic or a cubic Bézier curve, as DrawLineView draws it: the
     * previous point's postChild and this point's prevChild are its handles. x, y are pixels; z is
     * the arc length from the first point. Fewer than two points give an empty list.
     */
    public static List<Vector3> genSaberMeshData(List<EndPoint> points, int texWidth, int texHeight) {
        List<Vector3> result = new ArrayList<>();
        if (points == null || points.size() < 2) {
            return result;
        }
        EndPoint last = points.get(0);
        // The first point gets z 0; every later point adds its straight distance from the previous
        // sample.
        result.add(new Vector3(last.x * texWidth, last.y * texHeight, 0f));
        for (int i = 1; i < points.size(); i++) {
            EndPoint end = points.get(i);
            float[] p0 = {last.x * texWidth, last.y * texHeight};
            float[] p3 = {end.x * texWidth, end.y * texHeight};
            // Either handle may be null, and that picks the curve degree in bezier.
            ControlPoint c1 = last.postChild;
            ControlPoint c2 = end.prevChild;
            float[] h1 = c1 != null ? new float[]{c1.x * texWidth, c1.y * texHeight} : null;
            float[] h2 = c2 != null ? new float[]{c2.x * texWidth, c2.y * texHeight} : null;
            // Rough length of the control polygon decides the number of samples.
            float approx = polygonLength(p0, h1, h2, p3);
            // Example: a control polygon of 20 px gives ceil(20/4)=5, raised to 8 samples; one of
            // 100 px gives 25.
            int samples = Math.max(MIN_SAMPLES, (int) Math.ceil(approx / SAMPLE_STEP));
            for (int s = 1; s <= samples; s++) {
                // t starts at 1/samples, so the segment start, already in the list, is not sampled
                // twice; t=1 lands on the end point.
                float t = s / (float) samples;
                float[] p = bezier(p0, h1, h2, p3, t);
                Vector3 prev = result.get(result.size() - 1);
                float dx = p[0] - prev.getX();
                float dy = p[1] - prev.getY();
                float len = (float) Math.sqrt(dx * dx + dy * dy);
                // Dropping near-zero steps keeps duplicate points out, which would otherwise give
                // a zero tangent when the mesh is built.
                if (len < 1e-4f) {
                    continue;
                }
                result.add(new Vector3(p[0], p[1], prev.getZ() + len));
            }
            last = end;
        }
        // When every sample collapses onto the first point, the lone point is removed, giving the
        // same empty result as fewer than two end points.
        if (result.size() < 2) {
            result.clear();
        }
        return result;
    }

    /**
     * Builds a triangle strip of the given half width (pixels) around the sampled curve, keeping
     * only the part between startOffset and endOffset (fractions of its length). Vertex: x, y in
     * pixels. Texture coordinate: u along the kept part (0..1), v across it (0 on one edge, 1 on
     * the other). closed joins the end back to the start.
     */
    public static MeshData genSaberMeshData(List<Vector3> point3dList, float halfWidth, float startOffset, float endOffset, boolean closed) {
        // Working on a copy keeps the closing point out of the caller's list.
        List<Vector3> pts = new ArrayList<>(point3dList);
        // Closing appends a copy of the first point whose z adds the gap from the last point, so u
        // keeps rising to the end.
        if (closed && pts.size() > 2) {
            Vector3 first = pts.get(0);
            Vector3 end = pts.get(pts.size() - 1);
            float dx = first.getX() - end.getX();
            float dy = first.getY() - end.getY();
            pts.add(new Vector3(first.getX(), first.getY(), end.getZ() + (float) Math.sqrt(dx * dx + dy * dy)));
        }
        if (pts.isEmpty()) {
            return new MeshData(null, null, null);
        }
        float total = pts.get(pts.size() - 1).getZ();
        // The offsets are ordered and clamped to 0..1 first; example: total 200, startOffset 0.8,
        // endOffset 0.3 gives from 60, to 160.
        float from = Math.max(0f, Math.min(startOffset, endOffset)) * total;
        float to = Math.min(1f, Math.max(startOffset, endOffset)) * total;
        List<Vector3> kept = clip(pts, from, to);
        if (kept.size() < 2) {
            return new MeshData(null, null, null);
        }
        int n = kept.size();
        // The floor keeps u finite when from equals to.
        float span = Math.max(to - from, 1e-4f);
        float[] vertex = new float[n * 4];
        float[] texCoord = new float[n * 4];
        for (int i = 0; i < n; i++) {
            // The tangent runs from the previous to the next sample, one-sided at the two ends.
            Vector3 a = kept.get(Math.max(i - 1, 0));
            Vector3 b = kept.get(Math.min(i + 1, n - 1));
            float tx = b.getX() - a.getX();
            float ty = b.getY() - a.getY();
            float len = (float) Math.sqrt(tx * tx + ty * ty);
            // The normal is the tangent turned by 90 degrees; a zero tangent falls back to (0, 1).
            float nx = len > 0 ? -ty / len : 0f;
            float ny = len > 0 ? tx / len : 1f;
            Vector3 p = kept.get(i);
            float u = (p.getZ() - from) / span;
            // Sample i gives vertex 2i on the +normal side with v 0 and vertex 2i+1 on the other
            // side with v 1.
            vertex[i * 4] = p.getX() + nx * halfWidth;
            vertex[i * 4 + 1] = p.getY() + ny * halfWidth;
            vertex[i * 4 + 2] = p.getX() - nx * halfWidth;
            vertex[i * 4 + 3] = p.getY() - ny * halfWidth;
            texCoord[i * 4] = u;
            texCoord[i * 4 + 1] = 0f;
            texCoord[i * 4 + 2] = u;
            texCoord[i * 4 + 3] = 1f;
        }
        // Each step between samples is two triangles; for i=0 the indices are 0,1,2 and 1,3,2.
        int[] index = new int[(n - 1) * 6];
        for (int i = 0; i < n - 1; i++) {
            int a = i * 2;
            index[i * 6] = a;
            index[i * 6 + 1] = a + 1;
            index[i * 6 + 2] = a + 2;
            index[i * 6 + 3] = a + 1;
            index[i * 6 + 4] = a + 3;
            index[i * 6 + 5] = a + 2;
        }
        return new MeshData(vertex, texCoord, index);
    }

    // 截取弧长在 [from, to] 之间的部分，两端插值
    private static List<Vector3> clip(List<Vector3> pts, float from, float to) {
        // Example: z values 0,10,20,30 with from 5 and to 25 give points at 5, 10, 20 and 25, with
        // the ends interpolated.
        List<Vector3> out = new ArrayList<>();
        for (int i = 0; i < pts.size(); i++) {
            Vector3 p = pts.get(i);
            if (p.getZ() < from) {
                continue;
            }
            // A point exactly at from needs no interpolated point before it.
            if (out.isEmpty() && i > 0 && p.getZ() > from) {
                out.add(lerp(pts.get(i - 1), p, from));
            }
            if (p.getZ() > to) {
                if (i > 0) {
                    // The first point past to is replaced by a point interpolated at to, and the
                    // walk stops there.
                    out.add(lerp(pts.get(i - 1), p, to));
                }
                break;
            }
            out.add(p);
        }
        return out;
    }

    private static Vector3 lerp(Vector3 a, Vector3 b, float z) {
        float d = b.getZ() - a.getZ();
        // Example: a.z 20, b.z 30 and z 25 give t 0.5; equal z values return a's position.
        float t = d > 0 ? (z - a.getZ()) / d : 0f;
        return new Vector3(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t, z);
    }

    /**
     * Sums the legs p0, h1, h2, p3 and skips null handles; this is never shorter than the curve,
     * so it never undercounts samples.
     */
    private static float polygonLength(float[] p0, float[] h1, float[] h2, float[] p3) {
        List<float[]> poly = new ArrayList<>();
        poly.add(p0);
        if (h1 != null) poly.add(h1);
        if (h2 != null) poly.add(h2);
        poly.add(p3);
        float len = 0f;
        for (int i = 1; i < poly.size(); i++) {
            float dx = poly.get(i)[0] - poly.get(i - 1)[0];
            float dy = poly.get(i)[1] - poly.get(i - 1)[1];
            len += (float) Math.sqrt(dx * dx + dy * dy);
        }
        return len;
    }

    // 线段 / 二次 / 三次贝塞尔曲线上参数 t 处的点
    private static float[] bezier(float[] p0, float[] h1, float[] h2, float[] p3, float t) {
        // No handles gives a line, one handle a quadratic curve through it, and two a cubic curve.
        float mt = 1 - t;
        if (h1 == null && h2 == null) {
            return new float[]{mt * p0[0] + t * p3[0], mt * p0[1] + t * p3[1]};
        }
        if (h1 == null || h2 == null) {
            float[] c = h1 != null ? h1 : h2;
            return new float[]{
                    mt * mt * p0[0] + 2 * mt * t * c[0] + t * t * p3[0],
                    mt * mt * p0[1] + 2 * mt * t * c[1] + t * t * p3[1]};
        }
        return new float[]{
                mt * mt * mt * p0[0] + 3 * mt * mt * t * h1[0] + 3 * mt * t * t * h2[0] + t * t * t * p3[0],
                mt * mt * mt * p0[1] + 3 * mt * mt * t * h1[1] + 3 * mt * t * t * h2[1] + t * t * t * p3[1]};
    }
}
