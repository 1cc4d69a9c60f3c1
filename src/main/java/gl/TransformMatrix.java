package gl;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 4x4 matrix (identity at first) and the direct buffer that is uploaded; whoever changes matrix
 * puts it into buffer again.
 */
public final class TransformMatrix {
    public final float[] matrix = new float[16];
    public final FloatBuffer buffer;

    public TransformMatrix() {
        Matrix.setIdentityM(matrix, 0);
        buffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(matrix);
        ((Buffer) buffer).position(0);
    }
}
