package app.export;

/**
 * Frame sync between a decoder that renders its output buffer to a SurfaceTexture and the
 * SurfaceTexture's listener: decodeNextFrame sets frameReady before releasing the buffer to the
 * surface, and FrameListener.onFrameAvailable clears it and wakes waiters on frameLock.
 */
public final class VideoEncoder {

    public final Object frameLock = new Object();
    public boolean frameReady;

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
