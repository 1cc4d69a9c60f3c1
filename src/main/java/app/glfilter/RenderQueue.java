/*
 * Draws the input texture unchanged with a pass-through shader pair, and runs queued GL work
 * first. A caller calls init once with a GL context current, and may call onOutputSizeChanged. It
 * then calls draw once per frame with a texture and two quad buffers. Other threads hand work to
 * runOnDraw; draw runs that work on the GL thread right after it makes the program current, and
 * before it draws. destroy deletes the program and clears initialized, so later draws only drain
 * the queue.
 */
package app.glfilter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * The base pass of the enhance pre-pass: draws the input texture unchanged. GL work handed to
 * runOnDraw runs at the start of the next draw, on the GL thread, with the program in use.
 */
public class RenderQueue {

    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 size;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * Guarded by its own monitor, because runOnDraw may be called from any thread while draw
     * drains it on the GL thread.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /** Width and height of the input, for the size uniform. */
    public final float[] sizeValues = new float[2];
    public int sizeLocation;
    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public boolean initialized;
    public int outputWidth;
    public int outputHeight;

    /**
     * Needs a current GL context. If a shader fails to compile or the link fails, program is 0 and
     * the lookups below return -1, yet initialized is still set.
     */
    public void init() {
        program = loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        sizeLocation = GLES20.glGetUniformLocation(program, "size");
        initialized = true;
    }

    /**
     * Clears initialized before deleting the program, so a later draw still drains the queue but
     * draws nothing; calling it twice is harmless, because program is 0 after the first call.
     */
    public void destroy() {
        initialized = false;
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Tasks run in the order they were added, all of them, at the start of the next draw.
     */
    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is made current before the queue drains, so queued uniform setters such as
        // Vec2UniformTask write into this program.
        GLES20.glUseProgram(program);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        // A textureId of -1 means there is no image yet; queued tasks have still run and are gone.
        if (!initialized || textureId == -1) {
            return;
        }
        cubeBuffer.position(0);
        // Stride 0 means tightly packed pairs: two floats for each of the quad's four vertices.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Returns 0 when either shader or the link fails. The shaders are deleted after linking, and
     * the attached program keeps using them.
     */
    private static int loadProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (vs == 0 || fs == 0) {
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
        return status[0] == 0 ? 0 : program;
    }

    /**
     * Returns 0 and deletes the shader object when compilation fails.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
