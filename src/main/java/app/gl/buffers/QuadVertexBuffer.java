/*
 * Keeps eight floats in vertices and a direct native-order buffer of 32 bytes (8 << 2), filled
 * from them at construction and rewound to position 0 so GL reads from the start.
 */
package app.gl.buffers;

import android.graphics.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.base.BaseBuffer;

public final class QuadVertexBuffer extends BaseBuffer {
    public final FloatBuffer vertexBuffer;

    public final float[] vertices = new float[8];

    public QuadVertexBuffer() {
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        final Matrix matrix = new Matrix();
    }
}
