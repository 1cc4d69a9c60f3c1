/*
 * Mutable two-component float vector: add and multiply change it in place and return this for
 * chaining. equals and hashCode follow the array contents, so a vector mutated while used as a
 * hash key no longer matches its bucket.
 */
package com.garviria.filterset.saber.math;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class Vector2 {
    /**
     * Every constructor fixes the length at 2.
     */
    private final float[] vec2;

    public Vector2() {
        vec2 = new float[2];
    }

    public Vector2(float element) {
        this(element, element);
    }

    public Vector2(float x, float y) {
        vec2 = new float[]{x, y};
    }

    public Vector2(Vector2 param) {
        this(param.vec2);
    }

    /**
     * Copies the first two elements; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public Vector2(float[] param) {
        vec2 = new float[]{param[0], param[1]};
    }

    /**
     * vec += n
     * @param n 用于累加的数
     * @return 结果
     */
    public Vector2 add(float n) {
        // Adds n to both components, e.g. (1,2).add(3) gives (4,5).
        for (int i = 0; i < 2; i++) {
            vec2[i] += n;
        }
        return this;
    }

    /**
     * vec += v
     * @param v 用于累加的数组
     * @return 加号左操作数
     */
    public Vector2 add(Vector2 v) {
        return add(v.vec2);
    }

    /**
     * vec += v
     * @param v 用于累加的数组
     * @return 加号左操作数
     */
    public Vector2 add(float[] v) {
        for (int i = 0; i < 2; i++) {
            vec2[i] += v[i];
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vector2)) return false;
        Vector2 vector2 = (Vector2) o;
        // Arrays.equals on floats compares bit patterns, so NaN equals NaN and 0.0 differs from
        // -0.0.
        return Arrays.equals(vec2, vector2.vec2);
    }

    /**
     * Returns the backing array itself, so writes to it change this vector and its hash.
     */
    public float[] getVec2() {
        return vec2;
    }

    public float getX() {
        return vec2[0];
    }

    public float getY() {
        return vec2[1];
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(vec2);
    }

    /**
     * vec *= n
     * @param n 用于累乘的数
     * @return 结果
     */
    public Vector2 multiply(float n) {
        for (int i = 0; i < 2; i++) {
            vec2[i] *= n;
        }
        return this;
    }

    /**
     * vec *= v
     * @param v 用于累乘的数组
     * @return 乘号左操作数
     */
    public Vector2 multiply(Vector2 v) {
        return multiply(v.vec2);
    }

    /**
     * vec *= v
     * @param v 用于累乘的数组
     * @return 乘号左操作数
     */
    public Vector2 multiply(float[] v) {
        // Works component-wise rather than as a dot product: (2,3) times (4,5) gives (8,15).
        for (int i = 0; i < 2; i++) {
            vec2[i] *= v[i];
        }
        return this;
    }

    public void setVec2(float x, float y) {
        vec2[0] = x;
        vec2[1] = y;
    }

    public void setVec2(Vector2 param) {
        setVec2(param.vec2);
    }

    /**
     * Copies two elements into the existing array; the argument is not kept.
     */
    public void setVec2(float[] param) {
        vec2[0] = param[0];
        vec2[1] = param[1];
    }

    public void setX(float x) {
        vec2[0] = x;
    }

    public void setY(float y) {
        vec2[1] = y;
    }

    @NonNull
    @Override
    public String toString() {
        return "Vector2{" +
                "vec2=" + Arrays.toString(vec2) +
                '}';
    }
}
