/*
 * Static vector helpers on raw float arrays; normalize works in place, and the others return new
 * values.
 */
package com.garviria.filterset.saber.math;

import androidx.annotation.NonNull;

public class MathUtil {
    /**
     * Right-handed 3D cross product, e.g. (1,0,0) x (0,1,0) = (0,0,1); only the first three
     * elements of each array are read.
     */
    @NonNull
    public static float[] cross(@NonNull float[] a, @NonNull float[] b) {
        float[] result = new float[3];
        result[0] = a[1] * b[2] - a[2] * b[1];
        result[1] = a[2] * b[0] - a[0] * b[2];
        result[2] = a[0] * b[1] - a[1] * b[0];
        return result;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        double pow1 = Math.pow(x1 - x2, 2);
        double pow2 = Math.pow(y1 - y2, 2);
        return (float) Math.sqrt(pow1 + pow2);
    }

    /**
     * 两个向量的点积
     * @param a 向量a1
     * @param b 向量a2
     * @return 点积
     */
    public static float dot(float[] a, float[] b) {
        float result = 0;
        // The length of a sets the count, so b must be at least as long.
        for (int i = 0; i < a.length; i++) {
            result += a[i] * b[i];
        }
        return result;
    }

    /**
     * 向量的长度
     */
    public static float length(@NonNull float[] param) {
        double sum = 0;
        for(float arg : param) {
            sum += arg * arg;
        }
        return (float) Math.sqrt(sum);
    }

    /**
     * 单位化向量
     */
    public static void normalize(@NonNull float[] param) {
        float v = MathUtil.dot(param, param);
        // A zero vector is left unchanged instead of dividing by zero.
        if(v == 0) return;
        double scale = 1.0 / Math.sqrt(v);
        for (int i = 0; i < param.length; i++) {
            param[i] = (float) (param[i] * scale);
        }
    }
}
