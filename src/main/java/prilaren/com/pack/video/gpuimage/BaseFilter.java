/*
 * Holds one GL program and the attribute and uniform locations it looks up by name in onInit, and
 * draws the four-vertex strip with them. The life cycle runs in order: construct with shader
 * sources, init or ifNeedInit on the GL thread, onOutputSizeChanged, onDraw for each frame, then
 * destroy. Subclasses look up extra uniforms in onInit, queue their first values in onInitialized,
 * and bind extra inputs in onDrawArraysPre. The pending-task list is the only state guarded by a
 * lock, so setters can queue from other threads while every GL call stays on the thread that
 * draws.
 */
package prilaren.com.pack.video.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * GPUImage-style filter: one program drawn over the quad with the input texture. Uniform writes
 * are queued with runOnDraw and run at the next draw, when the program is in use. A filter whose
 * shader declares inputImageTexture2/inputTextureCoordinate2 takes a second input
 * (setFilterSourceTexture2), read with the coordinates setRotation chose.
 */
public class BaseFilter {

    /**
     * Positions pass through unchanged and both coordinate sets become varyings; onDraw feeds only
     * two components per vertex, so GL fills in z = 0 and w = 1.
     */
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";
    /**
     * With no inputImageTexture2 in this shader, glUniformTexture2 stays -1 and onDrawArraysPre
     * binds no second input.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * Tasks run first-in, first-out at the next onDraw, after glUseProgram, so each queued
     * glUniform call lands on this filter's program.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int glProgId;
    /**
     * These locations stay -1 until onInit; GL also returns -1 for a name the linked program
     * lacks, which the >= 0 checks below rely on.
     */
    protected int glAttribPosition = -1;
    protected int glUniformTexture = -1;
    protected int glAttribTextureCoordinate = -1;
    protected int glAttribTextureCoordinate2 = -1;
    protected int glUniformTexture2 = -1;
    /** Location of the "time" uniform of animated filters, -1 when the shader has none. */
    protected int glUniformTime = -1;
    /**
     * -1 means no second input, and onDrawArraysPre then skips the bind.
     */
    public int filterSourceTexture2 = -1;
    /** True when this filter deletes filterSourceTexture2 itself. */
    public boolean ownsTexture2;
    /**
     * Starts as the one-to-one coordinates; setRotation replaces the whole buffer.
     */
    protected FloatBuffer texture2CoordinatesBuffer = GLBufferUtils.toFloatBuffer(GLBufferUtils.TEXTURE_NO_ROTATION);
    /**
     * Only stored here; FilterGroup2 sizes its frame buffers and viewport from these fields.
     */
    public int mOutputWidth;
    public int mOutputHeight;
    /**
     * Set at the end of onInit and cleared first thing in destroy; it gates onDraw and ifNeedInit.
     */
    private boolean isInitialized;
    /** Slider position, 0..100. */
    public float progress;
    public float time;

    public BaseFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Needs a current GL context. onInit runs before onInitialized, so values that subclasses
     * queue there use locations that are already looked up.
     */
    public final void init() {
        onInit();
        onInitialized();
    }

    /**
     * Repeated calls compile the program only once until destroy clears the flag.
     */
    public final void ifNeedInit() {
        if (!isInitialized) {
            init();
        }
    }

    public void onInit() {
        glProgId = GLBufferUtils.createProgram(vertexShader, fragmentShader);
        glAttribPosition = GLES20.glGetAttribLocation(glProgId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(glProgId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate");
        glAttribTextureCoordinate2 = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate2");
        glUniformTexture2 = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        // Optional features are detected this way: a shader without "time" gives -1, and setTime
        // then queues nothing.
        glUniformTime = GLES20.glGetUniformLocation(glProgId, "time");
        isInitialized = true;
    }

    public void onInitialized() {
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * The flag is cleared first, so a later onDraw returns -1. A texture given with owns = false
     * is left for its owner.
     */
    public final void destroy() {
        isInitialized = false;
        GLES20.glDeleteProgram(glProgId);
        if (ownsTexture2 && filterSourceTexture2 != -1) {
            GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
            filterSourceTexture2 = -1;
        }
        // The subclass hook runs after the base program and the owned texture are gone.
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public int getProgram() {
        return glProgId;
    }

    /**
     * Draws into the bound framebuffer and returns the input texture id (a group reads its own
     * buffers). Returns -1 before init.
     */
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program must be current before the queue drains, because glUniform writes to the
        // current program.
        GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        // Queued tasks still run before this check, but nothing is drawn.
        if (!isInitialized) {
            return -1;
        }
        ((Buffer) cubeBuffer).position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        // With -1, unit 0 is left as it is and the shader samples whatever is bound there.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        // The hook runs once the attributes are set, just before the draw call.
        onDrawArraysPre();
        // Four vertices as a strip make two triangles that cover the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        // Only a real attribute index may be disabled, so -1 is skipped.
        if (glAttribTextureCoordinate2 >= 0) {
            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate2);
        }
        onDrawArraysAfter();
        // This unbinds from unit 0, which onDrawArraysPre restores as the active unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Returns the input id unchanged; FilterGroup2 compares it with its input to tell whether
        // a filter rendered elsewhere.
        return textureId;
    }

    /** Binds the second input, when the shader has one and a texture is set. */
    protected void onDrawArraysPre() {
        if (glUniformTexture2 >= 0 && filterSourceTexture2 != -1) {
            // The second input sits on unit 3, away from the main input on unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(glUniformTexture2, 3);
            // A shader that reads the second input at its own coordinates has no such attribute.
            if (glAttribTextureCoordinate2 >= 0) {
                GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate2);
                ((Buffer) texture2CoordinatesBuffer).position(0);
                GLES20.glVertexAttribPointer(glAttribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, texture2CoordinatesBuffer);
            }
            // Unit 0 is restored so the unbind after the draw and the next frame's main bind hit
            // the right unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void onDrawArraysAfter() {
    }

    /**
     * Runs on the draw thread. Setting the same id again keeps it: if 7 is owned and 7 is set
     * again, nothing is deleted; setting 8 deletes 7.
     */
    public void setFilterSourceTexture2(int textureId, boolean owns) {
        runOnDraw(() -> {
            if (ownsTexture2 && filterSourceTexture2 != -1 && filterSourceTexture2 != textureId) {
                GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
            }
            filterSourceTexture2 = textureId;
            ownsTexture2 = owns;
        });
    }

    /** Chooses the second input's texture coordinates. */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // getRotation returns a fresh array each time. For example, NORMAL with flipVertical turns
        // {0,1,1,1,0,0,1,0} into {0,0,1,0,0,1,1,1}, the one-to-one set.
        float[] coords = GLBufferUtils.getRotation(rotation, flipHorizontal, flipVertical);
        texture2CoordinatesBuffer = GLBufferUtils.toFloatBuffer(coords);
    }

    /**
     * The lock is reentrant, so a task that queues another from this thread adds it to the same
     * drain, and the loop runs it before returning.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * Location and value are captured now; GL ignores location -1, so a uniform missing from the
     * shader is a no-op.
     */
    public void setInteger(final int location, final int intValue) {
        runOnDraw(() -> GLES20.glUniform1i(location, intValue));
    }

    public void setFloat(final int location, final float floatValue) {
        runOnDraw(() -> GLES20.glUniform1f(location, floatValue));
    }

    /**
     * FloatBuffer.wrap reads the array when the task runs, so changes made to it before the next
     * draw are what get sent.
     */
    public void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue)));
    }

    public void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue)));
    }

    public void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(() -> GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue)));
    }

    public void setFloatArray(final int location, final float[] arrayValue) {
        // The count is the array length, for a uniform declared as a float array.
        runOnDraw(() -> GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue)));
    }

    public void setPoint(final int location, final PointF point) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, new float[]{point.x, point.y}, 0));
    }

    public void setUniformMatrix4f(final int location, final float[] matrix) {
        // GLES 2 requires transpose to be false, so the matrix must already be column-major.
        runOnDraw(() -> GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0));
    }

    /** Slider position 0..100; subclasses map it to their uniforms. */
    public void setProgress(float progress) {
        // Only the field changes; subclasses turn it into uniforms.
        this.progress = progress;
    }

    /** True while the slider sits at its neutral position (0 here). */
    public boolean isDefaultValue() {
        return progress == 0.0f;
    }

    /** Maps a 0..100 progress onto min..max: range(50, -1, 1) = 0. */
    public float range(float progress, float min, float max) {
        // range(25, 0, 2) = 0 + 2 * 25 / 100 = 0.5. Nothing is clamped, so 150 goes past max.
        return min + (max - min) * progress / 100.0f;
    }

    /** Time for animated filters (seconds or 0..1, as the filter reads it). */
    public void setTime(float time) {
        this.time = time;
        if (glUniformTime >= 0) {
            setFloat(glUniformTime, time);
        }
    }

    /** Sets each named float uniform the shader has (the effect parameters of a template). */
    public void setParamsWithParamMap(java.util.Map<String, Float> params) {
        if (params == null) {
            return;
        }
        for (java.util.Map.Entry<String, Float> e : params.entrySet()) {
            // The location is looked up now, not queued, so this must run on the GL thread after
            // init. Unknown names and null values are skipped.
            int location = GLES20.glGetUniformLocation(glProgId, e.getKey());
            if (location >= 0 && e.getValue() != null) {
                setFloat(location, e.getValue());
            }
        }
    }
}
