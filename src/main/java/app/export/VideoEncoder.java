package app.export;

/**
 * Frame sync between a decoder that renders its output buffer to a SurfaceTexture and the thread
 * that then calls updateTexImage: decodeNextFrame sets frameReady before releasing the buffer to
 * the surface, FrameListener.onFrameAvailable clears it, and awaitFrame waits for that.
 */
public final class VideoEncoder {

    public final Object frameLock = new Object();
    public boolean frameReady;

    /**
     * Returns false when the frame did not arrive within timeoutMs; the caller then reads whatever
     * the texture holds.
     */
    public boolean awaitFrame(long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (frameLock) {
            while (frameReady) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    frameReady = false;
                    return false;
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The decoder's callback: its presence makes decodeNextFrame render to the surface.
     */
    public static final class FrameCallbackImpl implements VideoDecoder.FrameCallback {
        public final VideoEncoder outer;

        public FrameCallbackImpl(VideoEncoder outer) {
            this.outer = outer;
        }
    }
}
