package app.gl;

import java.util.ArrayList;

public final class RenderTargetPool {

    public final ArrayList<FrameBufferObject> pool = new ArrayList<>();
    public int lastIndex = -1;

    public FrameBufferObject obtain(int width, int height) {
        ArrayList<FrameBufferObject> pool = this.pool;
        int n = pool.size();
        for (int i = 0; i < n; i++) {
            FrameBufferObject fbo = pool.get(i);
            // found a reusable one of the same size
            if (!fbo.initialized && fbo.width == width && fbo.height == height) {
                fbo.bind();
                lastIndex = i;
                return fbo;
            }
        }

        // none reusable: create and add
        FrameBufferObject fbo = new FrameBufferObject();
        fbo.setup(width, height, false);
        pool.add(fbo);
        lastIndex++;
        return fbo;
    }
}
