/*
 * Adds a stored output size, a single float value uniform and a queue of deferred uniform writes
 * to GlFilter. Setters check the uniform location and then queue a task instead of calling GL
 * directly; preDraw runs and empties the queue after glUseProgram, so queued writes land on this
 * filter's program during draw. postCompile looks up the width and height uniforms and the value
 * uniform name, and onCompiled queues their first uploads. A size change stores width and height
 * and queues both uniforms when both exist.
 */
package com.alrilin.gl.filters.base;

import android.opengl.GLES20;
import android.text.TextUtils;

import app.callbacks.DispatchRunnable;
import app.callbacks.UiTaskRunnable;
import app.gl.FrameBufferObject;
import com.garviria.filterset.saber.ClearPostTask;
import app.gl.GlUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

public class SizedFilter extends GlFilter {

    private static final String TAG = "BaseFilter";

    /**
     * Drained in preDraw in insertion order; tasks queued before the first draw wait until it.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /**
     * -1 until looked up; locValue is resolved lazily by setValue.
     */
    private int locValue = -1, locWidth = -1, locHeight = -1;
    protected int height, width;
    /**
     * Uniform names looked up in postCompile; a subclass must change them before init for them to
     * take effect.
     */
    protected String indexUniformWidth = "width", indexUniformHeight = "height";
    /**
     * Set from registerValueId in postCompile; a null or empty name disables the value uniform.
     */
    protected String valueId;
    protected float value;

    public SizedFilter() {
    }

    public SizedFilter(String fs) {
        super(fs);
    }

    public SizedFilter(String vs, String fs) {
        super(vs, fs);
    }

    /**
     * The static upload helpers issue GL calls at once, so they must run while this filter's
     * program is in use, as inside preDraw.
     */
    public static void uploadFloatArray(int loc, float[] vs) {
        setUniformFloatArray(loc, vs);
    }

    public static void uploadMatrix(FloatBuffer buffer, int loc) {
        setUniformMatrix(buffer, loc);
    }

    public static void uploadVector(int loc, float[] vs) {
        setUniformVector(vs, loc);
    }

    public static void uploadIndexedFloats(int size, int[] locations, float[] floats) {
        setUniformIndexedFloats(size, locations, floats);
    }

    public static void uploadWidth(SizedFilter filter) {
        filter.applyWidth();
    }

    public static void uploadFloat(float value, int location) {
        setUniformFloat(location, value);
    }

    public static void uploadHeight(SizedFilter sizedFilter) {
        sizedFilter.applyHeight();
    }

    public static void uploadValue(SizedFilter sizedFilter) {
        sizedFilter.applyValue();
    }

    private void applyWidth() {
        GLES20.glUniform1f(locWidth, width);
    }

    private void applyHeight() {
        GLES20.glUniform1f(locHeight, height);
    }

    private static void setUniformFloat(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    private static void setUniformFloatArray(int loc, float[] arr) {
        GLES20.glUniform1fv(loc, arr.length, arr, 0);
    }

    /**
     * Walks the first size entries of both arrays, skipping invalid locations, so size must not
     * exceed either length.
     */
    private static void setUniformIndexedFloats(int size, int[] locations, float[] floats) {
        for (int i = 0; i < size; i++) {
            if (!GlUtils.isValidLocation(locations[i])) {
                continue;
            }
            setUniformFloat(locations[i], floats[i]);
        }
    }

    /**
     * A 2-element array uploads one vec2; any other length is uploaded as one vec4.
     */
    private static void setUniformVector(float[] value, int location) {
        if (value.length == 2) {
            GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(value));
        } else {
            GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(value));
        }
    }

    /**
     * Rewinds first because GL reads from the current position; uploads one 4x4 matrix without
     * transposing.
     */
    private static void setUniformMatrix(FloatBuffer floatBuffer, int location) {
        ((Buffer) floatBuffer).position(0);
        GLES20.glUniformMatrix4fv(location, 1, false, floatBuffer);
    }

    private void applyValue() {
        GLES20.glUniform1f(locValue, value);
    }

    /**
     * Acts only when the filter is valid; the value location is resolved once from valueId and
     * then kept. With no name, or a name the program lacks, nothing is queued.
     */
    private void setValue() {
        if (isFilterValid()) {
            if (!GlUtils.isValidLocation(locValue)) {
                if (TextUtils.isEmpty(valueId)) {
                    return;
                }
                locValue = GLES20.glGetUniformLocation(getProgramId(), valueId);
            }
            if (!GlUtils.isValidLocation(locValue)) {
                return;
            }
            runOnDraw(new UiTaskRunnable(this, 3));
        }
    }

    /**
     * Unit 0 is the one bindTex uses for the main input, so extra textures normally take an offset
     * of 1 or more; e.g. offset 2 binds on GL_TEXTURE2 and sets the sampler uniform to 2.
     */
    public void addTexture(int loc, int texture, int offset) {
        //通过glActiveTexture指定被操作的纹理单元,GL_TEXTURE0+offset,
        // 操作后的纹理绑定到该纹理单元的target
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + offset);
        //绑定TEXTURE_2D到该输入纹理单元
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        // 第二个参数为绑定的索引
        GLES20.glUniform1i(loc, offset);
    }

    /**
     * Uses this filter's stored size rather than explicit dimensions.
     */
    public void bindFrameBuffer(FrameBufferObject frameBufferObject) {
        super.bindFrameBuffer(frameBufferObject, width, height);
    }

    @Override
    public int draw(int textureId, FloatBuffer coord, FloatBuffer vertice) {
        return super.draw(textureId, coord, vertice);
    }

    public int getHeight() {
        return height;
    }

    public float getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Example: a stored 640x480 and a request of 640x360 give true, since the heights differ.
     */
    public boolean needResize(int i, int i2) {
        return (this.width != i) || (this.height != i2);
    }

    /**
     * setValue runs with filterValid already true, so a value set before init is uploaded now;
     * width and height tasks are queued only for uniforms the program has.
     */
    @Override
    public void onCompiled() {
        setValue();
        if (GlUtils.isValidLocation(locWidth)) {
            runOnDraw(new DispatchRunnable(this, 5));
        }
        if (GlUtils.isValidLocation(locHeight)) {
            runOnDraw(new app.export.UiTaskRunnable(this, 1));
        }
    }

    /**
     * Stores the size even when the uniforms are absent; the upload is queued only when both width
     * and height locations are valid.
     */
    public void onSizeChange(int width, int height) {
        this.width = width;
        this.height = height;
        if (GlUtils.isValidLocation(this.locWidth) && GlUtils.isValidLocation(this.locHeight)) {
            setFloats(this.locWidth, (float) this.width, this.locHeight, (float) this.height);
        }
    }

    /**
     * Calls super first so postCompileExecuted is set for GlFilter.init's check.
     */
    @Override
    public void postCompile() {
        super.postCompile();
        locWidth = getUniformLocation(indexUniformWidth);
        locHeight = getUniformLocation(indexUniformHeight);
        valueId = registerValueId();
    }

    /**
     * Null entries are skipped but still removed. A task must not call runOnDraw, since adding to
     * the list during iteration makes the iterator throw ConcurrentModificationException.
     */
    @Override
    public void preDraw() {
        for (Iterator<Runnable> it = runOnDraw.iterator(); it.hasNext(); ) {
            Runnable current = it.next();
            if (current != null) {
                current.run();
            }
            it.remove();
        }
        runOnDraw.clear();
    }

    @Override
    public void preDrawInit() {
    }

    /**
     * Returning a non-empty uniform name enables setValue uploads; the default null leaves them
     * off.
     */
    public String registerValueId() {
        return null;
    }

    /**
     * Calls onSizeChange only on an actual change, so an unchanged size queues no uploads.
     */
    public void resizeIfNeed(int width, int height) {
        if (needResize(width, height)) {
            onSizeChange(width, height);
        }
    }

    /**
     * Null tasks are dropped.
     */
    public void runOnDraw(Runnable runnable) {
        if (runnable != null) {
            runOnDraw.add(runnable);
        }
    }

    public void setFloat(int index, float f) {
        if (GlUtils.isValidLocation(index)) {
            runOnDraw(new FilterCallRunnable(index, f));
        }
    }

    /**
     * Null or empty arrays are ignored.
     */
    public void setFloatArr(int index, float... f) {
        if (f != null && f.length >= 1 && GlUtils.isValidLocation(index)) {
            runOnDraw(new TaskRunnable(index, f));
        }
    }

    /**
     * Queues one task if at least one location is valid; each location is checked again when the
     * task runs, so an invalid one is skipped without dropping the other. The values are captured
     * at call time.
     */
    public void setFloats(int i, float f, int i2, float f2) {
        if (!GlUtils.isValidLocation(i) && !GlUtils.isValidLocation(i2)) {
            return;
        }
        runOnDraw(() -> {
            if (GlUtils.isValidLocation(i)) {
                GLES20.glUniform1f(i, f);
            }
            if (GlUtils.isValidLocation(i2)) {
                GLES20.glUniform1f(i2, f2);
            }
        });
    }

    /**
     * Only 2 or 4 values are accepted, matching the vec2 and vec4 sizes; other counts queue
     * nothing.
     */
    public void setFloats(int i, float... f) {
        if (f != null && (f.length == 2 || f.length == 4) && GlUtils.isValidLocation(i)) {
            runOnDraw(new MultiActionRunnable(f, i, 0));
        }
    }

    /**
     * The task gets the shorter of the two lengths, e.g. 3 locations and 2 values give 2.
     */
    public void setFloats(int[] locations, float... values) {
        if (locations != null && locations.length >= 1 && values != null && values.length >= 1) {
            runOnDraw(new ClearPostTask(Math.min(locations.length, values.length), locations, values));
        }
    }

    public void setInt(int index, int i) {
        if (GlUtils.isValidLocation(index)) {
            runOnDraw(() -> {
                GLES20.glUniform1i(index, i);
            });
        }
    }

    public void setMatrix(int index, FloatBuffer f) {
        if (f != null && GlUtils.isValidLocation(index)) {
            runOnDraw(new BufferActionRunnable(f, index, 0));
        }
    }

    /**
     * The value is stored even before init; the upload is queued once the filter is valid, by this
     * call or later by onCompiled.
     */
    public void setValue(float value) {
        this.value = value;
        setValue();
    }
}
