package app.geometry;

import android.graphics.PointF;
import android.util.Log;

/**
 * Point helpers: distances, the corner points of a w x h rectangle and their center, and the
 * billing flow's failure report.
 */
public final class PointUtil {

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Corners of a w x h rectangle as x,y pairs: top-left, top-right, bottom-right, bottom-left. */
    public static float[] cornerPoints(float w, float h) {
        return new float[]{0f, 0f, w, 0f, w, h, 0f, h};
    }

    /** Mean of the x,y pairs. */
    public static PointF centerOf(float[] points) {
        float x = 0f;
        float y = 0f;
        int n = points.length / 2;
        for (int i = 0; i < n; i++) {
            x += points[2 * i];
            y += points[2 * i + 1];
        }
        return n == 0 ? new PointF() : new PointF(x / n, y / n);
    }

    /** Logs a billing step that failed: the reason code, the operation and the result. */
    public static void report(int reason, int operation, Object result) {
        Log.w("BillingClient", "billing step failed: reason=" + reason + " operation=" + operation + " result=" + result);
    }
}
