package app.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Viewport and quad helpers shared by the com.alrilin filter groups. Their draw takes the texture
 * coordinates first (two floats a vertex) and the positions second (a vec4 a vertex), so
 * VERTEX_COORDS / textureBuffer hold the eight texture coordinates and IDENTITY_MATRIX /
 * TEXTURE_COORDS / vertexBuffer the four vec4 positions of the full-screen quad (triangle fan).
 */
public final class GlUtils {

    /** Texture coordinates of the quad, matching the position order below. */
    public static final float[] VERTEX_COORDS = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    public static final float[] defaultTexCoords = VERTEX_COORDS;

    /** The quad's positions as four vec4 (x, y, 0, 1): bottom-left, top-left, top-right, bottom-right. */
    public static final float[] IDENTITY_MATRIX = {
            -1.0f, -1.0f, 0.0f, 1.0f,
            -1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, -1.0f, 0.0f, 1.0f};
    public static final float[] TEXTURE_COORDS = IDENTITY_MATRIX;

    public static final FloatBuffer textureBuffer = toBuffer(VERTEX_COORDS);
    public static final FloatBuffer vertexBuffer = toBuffer(IDENTITY_MATRIX);

    private GlUtils() {
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static void setViewport(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public static void viewport(int width, int height) {
        setViewport(width, height);
    }

    public static void setViewportSize(int width, int height) {
        setViewport(width, height);
    }

    /** glGetUniformLocation/glGetAttribLocation give -1 for a name the program lacks. */
    public static boolean isValidLocation(int location) {
        return location >= 0;
    }

    /** Clears the bound framebuffer to transparent black over width x height. */
    public static void clearFrame(int width, int height) {
        setViewport(width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
