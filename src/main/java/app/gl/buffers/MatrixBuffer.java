/*
 * Holds sixteen floats beside a direct native-order buffer of 64 bytes (16 << 2), filled from them
 * once and rewound; later writes to matrix reach matrixBuffer only if put again.
 */
package app.gl.buffers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.base.BaseBuffer;

public final class MatrixBuffer extends BaseBuffer {
    public final float[] matrix = new float[16];
    public final FloatBuffer matrixBuffer;

    public MatrixBuffer() {
        matrixBuffer = ByteBuffer.allocateDirect(matrix.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        matrixBuffer.put(matrix);
        ((Buffer) matrixBuffer).position(0);
    }
}
