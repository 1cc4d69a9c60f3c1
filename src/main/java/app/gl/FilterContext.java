package app.gl;

import java.util.ArrayList;

/**
 * The frame-buffer pool that the filters of one group share (one instance per FaceRetouchFilter
 * and its children).
 * <ul>
 * <li>frameBuffers/index: the ring that FilterGroup2.bindCurrentFrameBuffer/nextTextureId step
 * through; setMaxBuffers, setBufferCount and the reserve forms make it at least n long.</li>
 * <li>setSize (also bindFrame, prepare, beginFrame, bindFrameBuffer) binds a scratch buffer at the given size and getTexture
 * (also outputTexture, takeTexture, endFrame, unbindFrameBuffer) ends that draw and returns its texture. Scratch buffers are
 * stacked in activeBuffers so a nested group may take its own in between; cachedBuffers holds every
 * scratch buffer made, and setTextureCount keeps at least that many textures apart before one is
 * drawn over again.</li>
 * <li>currentBuffer: the owning group's own output buffer.</li>
 * </ul>
 */
public class FilterContext {

    public final ArrayList<FrameBufferObject> frameBuffers = new ArrayList<>();
    public int index;

    public FrameBufferObject currentBuffer;
    public final ArrayList<FrameBufferObject> activeBuffers = new ArrayList<>();
    public final ArrayList<FrameBufferObject> cachedBuffers = new ArrayList<>();
    /** Ids of the scratch buffer bound last, -1 when none. */
    public int framebufferId = -1;
    public int textureId = -1;

    public int textureCount = 1;
    public int blurScale = 1;
    private int nextCached;

    public void setMaxBuffers(int count) {
        while (frameBuffers.size() < count) {
            frameBuffers.add(new FrameBufferObject());
        }
    }

    public void setBufferCount(int count) {
        setMaxBuffers(count);
    }

    public void reserve(int count) {
        setMaxBuffers(count);
    }

    public void reserveFrames(int count) {
        setMaxBuffers(count);
    }

    public void reserveFrameBuffers(int count) {
        setMaxBuffers(count);
    }

    public void setTextureCount(int count) {
        if (count > textureCount) {
            textureCount = count;
        }
    }

    /** Down-scaling factor of the blur passes of a group (the highlight pipeline uses 3). */
    public void setBlurScale(int scale) {
        blurScale = scale;
    }

    public void setSize(int width, int height) {
        FrameBufferObject fbo = null;
        if (cachedBuffers.size() >= textureCount) {
            // Round robin over the cached buffers, skipping ones a caller is still drawing into.
            for (int i = 0; i < cachedBuffers.size() && fbo == null; i++) {
                FrameBufferObject candidate = cachedBuffers.get(nextCached % cachedBuffers.size());
                nextCached = (nextCached + 1) % cachedBuffers.size();
                if (!activeBuffers.contains(candidate)) {
                    fbo = candidate;
                }
            }
        }
        if (fbo == null) {
            fbo = new FrameBufferObject();
            cachedBuffers.add(fbo);
        }
        fbo.setup(width, height, false);
        activeBuffers.add(fbo);
        framebufferId = fbo.framebufferId;
        textureId = fbo.textureId;
    }

    public int getTexture() {
        FrameBufferObject fbo = activeBuffers.remove(activeBuffers.size() - 1);
        return fbo.bindAndGetTexture();
    }

    public void bindFrame(int width, int height) {
        setSize(width, height);
    }

    public int outputTexture() {
        return getTexture();
    }

    public void prepare(int width, int height) {
        setSize(width, height);
    }

    public int takeTexture() {
        return getTexture();
    }

    public void bindFrameBuffer(int width, int height) {
        setSize(width, height);
    }

    public int unbindFrameBuffer() {
        return getTexture();
    }

    public void beginFrame(int width, int height) {
        setSize(width, height);
    }

    public int endFrame() {
        return getTexture();
    }
}
