package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.util3.ShaderAssets;

/**
 * Buffers, shader readers, texture upload/read-back and program creation for the GPUImage-style
 * filters and the stand-alone GL programs. The quad is drawn as a triangle strip:
 * bottom-left, bottom-right, top-left, top-right. The "normal" texture coordinates map it one to
 * one onto a texture (so frame-buffer passes keep their orientation and a read-back of an uploaded
 * bitmap comes out upright); the "flipped" ones turn an uploaded bitmap upright on screen.
 */
public final class GLBufferUtils {

    private static final String TAG = "GLBufferUtils";

    public static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] TEXTURE_NO_ROTATION = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] TEXTURE_FLIPPED = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /** Quad positions (two floats a vertex). */
    public static final FloatBuffer cubeBuffer = toFloatBuffer(CUBE);
    public static final FloatBuffer vertexBuffer = cubeBuffer;
    /** Texture coordinates matching cubeBuffer. */
    public static final FloatBuffer textureBuffer = toFloatBuffer(TEXTURE_NO_ROTATION);
    public static final FloatBuffer textureCoordBuffer = textureBuffer;
    public static final FloatBuffer texCoordBuffer = textureBuffer;
    public static final FloatBuffer texCoordNormal = textureBuffer;
    public static final FloatBuffer TEXTURE_COORD_BUFFER = textureBuffer;
    public static final FloatBuffer texCoordFlipped = toFloatBuffer(TEXTURE_FLIPPED);
    public static final FloatBuffer textureCoords = textureBuffer;

    public static final float[] defaultMatrix = identity();
    public static final float[] identityMatrix = defaultMatrix;
    /** Output matrix of the export/preview copy: flips y so a frame-buffer result shows upright. */
    public static final float[] outputMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};

    private GLBufferUtils() {
    }

    private static float[] identity() {
        float[] m = new float[16];
        android.opengl.Matrix.setIdentityM(m, 0);
        return m;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        return toFloatBuffer(values);
    }

    /**
     * GPUImage's rotation table for a second input: NORMAL is the bitmap-upright (vertically
     * flipped) set, so NORMAL with flipVertical gives the normal coordinates that the inputs here
     * are drawn with.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] c;
        switch (rotation) {
            case ROTATION_90:
                c = new float[]{1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
                break;
            case ROTATION_180:
                c = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
                break;
            case ROTATION_270:
                c = new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
                break;
            default:
                c = TEXTURE_FLIPPED.clone();
        }
        for (int i = 0; i < c.length; i += 2) {
            if (flipHorizontal) {
                c[i] = 1.0f - c[i];
            }
            if (flipVertical) {
                c[i + 1] = 1.0f - c[i + 1];
            }
        }
        return c;
    }

    public static String readRawShader(int rawId) {
        return EncryptShaderUtil.instance.getShaderStringFromRaw(rawId);
    }

    public static String readShaderFromRaw(int rawId) {
        return readRawShader(rawId);
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        return ShaderAssets.createProgram(vertexSource, fragmentSource);
    }

    public static int loadTexture(Bitmap bitmap) {
        return ShaderAssets.loadTexture(bitmap);
    }

    public static int createTexture(Bitmap bitmap) {
        return ShaderAssets.loadTexture(bitmap);
    }

    /** An empty RGBA texture of the given size. */
    public static int createTexture(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    /**
     * Reads width x height pixels of the bound framebuffer into a bitmap; flip turns the rows
     * upside down (GL rows run bottom-up).
     */
    public static Bitmap readBitmap(int width, int height, boolean flip) {
        Bitmap bitmap = ShaderAssets.readBitmap(width, height);
        if (!flip) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postScale(1.0f, -1.0f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
        if (flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }

    public static Bitmap readFramebuffer(int width, int height, boolean flip) {
        return readBitmap(width, height, flip);
    }

    public static Bitmap createBitmap(int width, int height, boolean flip) {
        return readBitmap(width, height, flip);
    }

    /** Reads a texture back by attaching it to a temporary framebuffer. */
    public static Bitmap textureToBitmap(int textureId, int width, int height) {
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        Bitmap bitmap = ShaderAssets.readBitmap(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        GLES20.glDeleteFramebuffers(1, fb, 0);
        return bitmap;
    }

    public static Bitmap readBitmap(int textureId, int width, int height) {
        return textureToBitmap(textureId, width, height);
    }

    /** Fills rgba (0..1) from a packed ARGB colour int. */
    public static void colorToVec4(int color, float[] rgba) {
        rgba[0] = Color.red(color) / 255.0f;
        rgba[1] = Color.green(color) / 255.0f;
        rgba[2] = Color.blue(color) / 255.0f;
        rgba[3] = Color.alpha(color) / 255.0f;
    }

    public static void colorToFloatArray(int color, float[] rgba) {
        colorToVec4(color, rgba);
    }

    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
