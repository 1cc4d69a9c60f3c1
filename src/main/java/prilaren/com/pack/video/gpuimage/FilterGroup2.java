/*
 * Chains child filters: each child draws the previous result into the frame buffer with its own
 * index, and that buffer's texture feeds the next child. The group passes init, size changes and
 * destroy down to its children in list order. Frame buffers are added lazily, one per child, and
 * released only in onDestroy.
 */
package prilaren.com.pack.video.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.gl.FrameBufferObject;

/**
 * Runs its filters one after the other, each into its own frame buffer; onDraw returns the last
 * filter's texture.
 */
public class FilterGroup2 extends BaseFilter {

    /**
     * Index i of frameBuffers belongs to filters.get(i).
     */
    public final List<BaseFilter> filters = new ArrayList<>();
    public final List<FrameBufferObject> frameBuffers = new ArrayList<>();

    public FilterGroup2() {
    }

    public FilterGroup2(List<BaseFilter> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public void addFilter(BaseFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Children are initialised in list order with the GL context current.
        for (BaseFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        for (FrameBufferObject fbo : frameBuffers) {
            fbo.release();
        }
        frameBuffers.clear();
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (BaseFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Buffers are only ever added; removing a filter leaves its buffer in place until
        // onDestroy.
        while (frameBuffers.size() < filters.size()) {
            frameBuffers.add(new FrameBufferObject());
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // An empty or uninitialised group hands back its input texture unchanged.
        if (!isInitialized() || filters.isEmpty()) {
            return textureId;
        }
        while (frameBuffers.size() < filters.size()) {
            frameBuffers.add(new FrameBufferObject());
        }
        int previousTexture = textureId;
        for (int i = 0; i < filters.size(); i++) {
            FrameBufferObject fbo = frameBuffers.get(i);
            // Called on every pass with the current output size.
            fbo.setup(mOutputWidth, mOutputHeight, false);
            GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // A child that is not initialised returns -1, so the buffer's cleared texture is
            // passed on. If input 5 comes back as 5, the buffer texture goes next.
            int drawn = filters.get(i).onDraw(previousTexture, cubeBuffer, textureBuffer);
            int output = fbo.bindAndGetTexture();
            // A filter that renders into a buffer of its own returns that texture instead.
            previousTexture = drawn != previousTexture && drawn != -1 ? drawn : output;
        }
        // The last child's result, or the input when every child is skipped.
        return previousTexture;
    }
}
