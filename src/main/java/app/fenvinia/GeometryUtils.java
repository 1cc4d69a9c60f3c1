/*
 * Plane geometry helpers. angle and distance work on point coordinates, and computeTransform uses
 * distance to compare how two Android matrices place the same bitmap. It reports the change in
 * scale and in center position as a MatrixTransform. MatrixState is a plain holder of two matrices
 * and a starting size for callers to fill.
 */
package app.fenvinia;

import android.graphics.Matrix;
import android.graphics.PointF;

public final class GeometryUtils {

    /**
     * 两点的位置(连起来)与x轴的夹角
     *
     * @param deltaX point2.x-point1.x
     * @param deltaY point2.y-point1.y
     * @return 弧度 -Math.PI/2~3*Math.PI/2
     */
    public static double angle(float deltaX, float deltaY) {
        // 原来坐标系中的角度
        double angle;
        if (deltaX > 0) {
            // 第一，四象限
            angle = Math.atan(deltaY / deltaX);
        } else if (deltaX < 0) {
            if (deltaY >= 0) {
                // 第二象限
                angle = Math.atan(deltaY / deltaX) + Math.PI;
            } else {
                // 第三象限
                angle = Math.atan(deltaY / deltaX) + Math.PI;
            }
        } else {
            // 点在y轴的正方向或负方向
            if (deltaY >= 0) {
                angle = Math.PI / 2;
            } else {
                angle = -Math.PI / 2;
            }
        }
        return angle;
    }


    /**
     * Euclidean distance; the order of the two points does not change the result.
     */
    public static double distance(PointF point1, PointF point2) {
        float deltaX = point1.x - point2.x;
        float deltaY = point1.y - point2.y;
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    public static final class MatrixState {
        /**
         * The savedMatrix reference is final, but its values can still be changed with set.
         */
        public final Matrix savedMatrix = new Matrix();

        public Matrix matrix = new Matrix();

        public int startWidth;

        public int startHeight;
    }

    /**
     * Null matrices yield the identity transform: scale 1 and no translation. Scale is the length
     * of the bitmap's top edge, from (0,0) to (width,0), as mapped by the new matrix, divided by
     * its length under the old matrix. For example, old scale 2 and new scale 3 give 1.5. If the
     * old matrix collapses that edge to zero length, the division yields infinity or NaN.
     */
    public static MatrixTransform computeTransform(Matrix oldBitmapMatrix, Matrix newBitmapMatrix,
                                                   float bitmapWidth, float bitmapHeight) {
        final MatrixTransform transform = new MatrixTransform();
        if (oldBitmapMatrix == null || newBitmapMatrix == null) {
            return transform;
        }
        float[] a = new float[9];
        oldBitmapMatrix.getValues(a);
        float[] b = new float[9];
        newBitmapMatrix.getValues(b);

        float[] oldPoint1 = new float[2];
        float[] oldPoint2 = new float[2];
        float[] oldPoint3 = new float[2];

        final float[] point1 = new float[]{0, 0};
        final float[] point2 = new float[]{bitmapWidth / 2, bitmapHeight / 2};
        final float[] point3 = new float[]{bitmapWidth, 0};

        float[] newPoint1 = new float[2];
        float[] newPoint2 = new float[2];
        float[] newPoint3 = new float[2];
        oldBitmapMatrix.mapPoints(oldPoint1, point1);
        newBitmapMatrix.mapPoints(newPoint1, point1);
        oldBitmapMatrix.mapPoints(oldPoint2, point2);
        newBitmapMatrix.mapPoints(newPoint2, point2);
        oldBitmapMatrix.mapPoints(oldPoint3, point3);
        newBitmapMatrix.mapPoints(newPoint3, point3);

        final PointF newPointA = new PointF(point1[0], point1[1]);
        final PointF newPointB = new PointF(point3[0], point3[1]);
        final double diagonal = GeometryUtils.distance(newPointA, newPointB);


        final PointF oldPointA = new PointF(oldPoint1[0], oldPoint1[1]);
        final PointF newPointC = new PointF(oldPoint3[0], oldPoint3[1]);
        double old = GeometryUtils.distance(oldPointA, newPointC);


        final PointF point1D = new PointF(newPoint1[0], newPoint1[1]);
        final PointF point2D = new PointF(newPoint3[0], newPoint3[1]);
        double newValue = GeometryUtils.distance(point1D, point2D);


        transform.scale = newValue / old;


        float deltaX1 = oldPoint3[0] - oldPoint1[0];
        float deltaY1 = oldPoint3[1] - oldPoint1[1];

        float deltaX2 = newPoint3[0] - newPoint1[0];
        float deltaY2 = newPoint3[1] - newPoint1[1];

        double angle1 = GeometryUtils.angle(deltaX1, deltaY1);
        double angle2 = GeometryUtils.angle(deltaX2, deltaY2);

        // Translation is measured at the bitmap's center, so a pure scale or rotation about the
        // center gives zero translation.
        transform.translateX = newPoint2[0] - oldPoint2[0];
        transform.translateY = newPoint2[1] - oldPoint2[1];
        return transform;
    }

    public static final class MatrixTransform {
        /**
         * The defaults describe the identity: no shift and scale 1.
         */
        public double translateX = 0;
        public double translateY = 0;
        public double scale = 1;

        public MatrixTransform() {
            new Matrix();
            new Matrix();
        }
    }
}
