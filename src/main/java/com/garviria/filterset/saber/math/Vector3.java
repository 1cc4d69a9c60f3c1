/*
 * Mutable three-component float vector whose add, sub and multiply change the receiver in place
 * and return it, so a.add(b) alters a and calls chain. equals and hashCode follow the contents,
 * and getVec3 exposes the backing array, so any change made through either route also changes
 * equality and hashing.
 */
package com.garviria.filterset.saber.math;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class Vector3 {
    /**
     * Every constructor fixes the length at 3.
     */
    private final float[] vec3;

    public Vector3() {
        vec3 = new float[3];
    }

    public Vector3(float element) {
        this(element, element, element);
    }

    public Vector3(float x, float y, float z) {
        vec3 = new float[]{x, y, z};
    }

    public Vector3(Vector3 param) {
        this(param.vec3);
    }

    /**
     * Copies the first three elements; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public Vector3(float[] param) {
        vec3 = new float[]{param[0], param[1], param[2]};
    }

    /**
     * vec += n
     * @param n 用于累加的数
     * @return 结果
     */
    public Vector3 add(float n) {
        // Adds n to every component, e.g. (1,2,3).add(1) gives (2,3,4).
        for (int i = 0; i < 3; i++) {
            vec3[i] += n;
        }
        return this;
    }

    /**
     * vec += v
     * @param v 用于累加的数组
     * @return 加号左操作数
     */
    public Vector3 add(Vector3 v) {
        return add(v.vec3);
    }

    /**
     * vec += v
     * @param v 用于累加的数组
     * @return 加号左操作数
     */
    public Vector3 add(float[] v) {
        for (int i = 0; i < 3; i++) {
            vec3[i] += v[i];
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vector3)) return false;
        Vector3 vector3 = (Vector3) o;
        // Arrays.equals on floats compares bit patterns, so NaN equals NaN and 0.0 differs from
        // -0.0.
        return Arrays.equals(vec3, vector3.vec3);
    }

    /**
     * Returns the backing array itself, so writes to it change this vector.
     */
    public float[] getVec3() {
        return vec3;
    }

    public float getX() {
        return vec3[0];
    }

    public float getY() {
        return vec3[1];
    }

    public float getZ() {
        return vec3[2];
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(vec3);
    }

    /**
     * vec *= n
     * @param n 用于累乘的数
     * @return 结果
     */
    public Vector3 multiply(float n) {
        for (int i = 0; i < 3; i++) {
            vec3[i] *= n;
        }
        return this;
    }

    /**
     * vec *= v
     * @param v 用于累乘的数组
     * @return 乘号左操作数
     */
    public Vector3 multiply(Vector3 v) {
        return multiply(v.vec3);
    }

    /**
     * vec *= v
     * @param v 用于累乘的数组
     * @return 乘号左操作数
     */
    public Vector3 multiply(float[] v) {
        // Works component-wise: (1,2,3) times (2,2,2) gives (2,4,6).
        for (int i = 0; i < 3; i++) {
            vec3[i] *= v[i];
        }
        return this;
    }

    public void setVec3(float x, float y, float z) {
        vec3[0] = x;
        vec3[1] = y;
        vec3[2] = z;
    }

    public void setVec3(Vector3 param) {
        setVec3(param.vec3);
    }

    /**
     * Copies the first three elements into the existing array; the argument is not kept.
     */
    public void setVec3(float[] param) {
        vec3[0] = param[0];
        vec3[1] = param[1];
        vec3[2] = param[2];
    }

    public void setX(float x) {
        vec3[0] = x;
    }

    public void setY(float y) {
        vec3[1] = y;
    }

    public void setZ(float z) {
        vec3[2] = z;
    }

    /**
     * vec -= n
     * @param n 用于累减的数
     * @return 结果
     */
    public Vector3 sub(float n) {
        // Subtracts n from every component, e.g. (5,5,5).sub(2) gives (3,3,3).
        for (int i = 0; i < 3; i++) {
            vec3[i] -= n;
        }
        return this;
    }

    /**
     * vec -= v
     * @param v 用于累减的数组
     * @return 减号左操作数
     */
    public Vector3 sub(Vector3 v) {
        return sub(v.vec3);
    }

    /**
     * vec -= v
     * @param v 用于累减的数组
     * @return 减号左操作数
     */
    public Vector3 sub(float[] v) {
        // Subtracts in place as this minus v: (5,6,7).sub((1,2,3)) gives (4,4,4), while v is left
        // unchanged.
        for (int i = 0; i < 3; i++) {
            vec3[i] -= v[i];
        }
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "Vector3{" +
                "vec3=" + Arrays.toString(vec3) +
                '}';
    }
}
