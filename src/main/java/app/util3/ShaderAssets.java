package app.util3;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader text from the (possibly encrypted) assets, textures, buffers and program creation for the
 * retouch filters. All shader readers go through EncryptShaderUtil.
 */
public final class ShaderAssets {

    private static final String TAG = "ShaderAssets";

    /** Texture coordinates of a full quad, in the order of the vertex positions (triangle fan). */
    public static final float[] textureCoords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    /** A 4x4 identity matrix. */
    public static final float[] defaultMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};

    /** Normalised Gaussian weights (sigma 4) for offsets -8..8. */
    public static final float[] arrGaussianValue = gaussian(17, 4.0f);

    private ShaderAssets() {
    }

    private static float[] gaussian(int n, float sigma) {
        float[] w = new float[n];
        float sum = 0.0f;
        int half = n / 2;
        for (int i = 0; i < n; i++) {
            int x = i - half;
            w[i] = (float) Math.exp(-(x * x) / (2.0f * sigma * sigma));
            sum += w[i];
        }
        for (int i = 0; i < n; i++) {
            w[i] /= sum;
        }
        return w;
    }

    public static String readShader(String assetPath) {
        return EncryptShaderUtil.instance.getShaderStringFromAsset(assetPath);
    }

    public static String read(String assetPath) {
        return readShader(assetPath);
    }

    public static String load(String assetPath) {
        return readShader(assetPath);
    }

    public static String loadAsset(String assetPath) {
        return readShader(assetPath);
    }

    public static String loadShader(String assetPath) {
        return readShader(assetPath);
    }

    public static String loadShaderSource(String assetPath) {
        return readShader(assetPath);
    }

    public static String readAssetText(String assetPath) {
        return readShader(assetPath);
    }

    public static String readShaderAsset(String assetPath) {
        return readShader(assetPath);
    }

    /** Uploads the bitmap into a new linear, edge-clamped texture; returns -1 for no bitmap. */
    public static int loadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    public static int createTexture(Bitmap bitmap) {
        return loadTexture(bitmap);
    }

    /** Ids at or below 0 are no texture and are skipped. */
    public static void deleteTexture(int textureId) {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public static void deleteTextures(int... textureIds) {
        for (int id : textureIds) {
            deleteTexture(id);
        }
    }

    /** Reads the bound framebuffer's pixels (from the origin) into a new ARGB bitmap. */
    public static Bitmap readBitmap(int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        ((Buffer) pixels).position(0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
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

    public static ShortBuffer toShortBuffer(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Compiles and links the two sources. Returns the program id, or 0 when a stage fails to
     * compile or the link fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vs == 0) {
            return 0;
        }
        int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fs == 0) {
            GLES20.glDeleteShader(vs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
