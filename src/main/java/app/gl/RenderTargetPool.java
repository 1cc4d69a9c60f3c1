/*
 * Keeps a growing list of framebuffer objects and hands one out per size request, reusing a
 * matching entry whose initialized flag is false before creating a new one.
 */
package app.gl;

import java.util.ArrayList;

public final class RenderTargetPool {

    public final ArrayList<FrameBufferObject> targets = new ArrayList<>();
    /**
     * Position in targets of the last object returned, or -1 before the first acquire.
     */
    public int index = -1;

    public FrameBufferObject acquire(int width, int height) {
        ArrayList<FrameBufferObject> pool = this.targets;
        int n = pool.size();
        for (int i = 0; i < n; i++) {
            FrameBufferObject fbo = pool.get(i);
            // found a reusable one of the same size
            if (!fbo.initialized && fbo.width == width && fbo.height == height) {
                fbo.bind();
                index = i;
                return fbo;
            }
        }

        // none reusable: create and add
        FrameBufferObject fbo = new FrameBufferObject();
        fbo.setup(width, height, false);
        pool.add(fbo);
        index = pool.size() - 1;
        return fbo;
    }
}
