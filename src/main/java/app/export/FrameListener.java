/*
 * Listens on the decoder's SurfaceTexture and wakes the VideoEncoder waiting for a frame. When a
 * frame arrives and the decoder has a callback, it clears the encoder's frameReady flag and calls
 * notifyAll on frameLock. VideoDecoder.decodeNextFrame sets frameReady to true under the same lock
 * before rendering, so this reset marks the frame as delivered. Exceptions are logged, not
 * rethrown.
 */
package app.export;

import android.graphics.SurfaceTexture;
import android.util.Log;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final VideoDecoder decoder;

    public FrameListener(VideoDecoder abd) {
        this.decoder = abd;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        VideoDecoder decoder = this.decoder;
        try {
            VideoDecoder.FrameCallback frameCallback = decoder.callback;
            if (frameCallback != null) {
                // The callback must be a VideoEncoder.FrameCallbackImpl, otherwise the cast fails
                // and the exception is only logged.
                VideoEncoder.FrameCallbackImpl frameCallbackImpl = (VideoEncoder.FrameCallbackImpl) frameCallback;
                VideoEncoder outerEncoder = frameCallbackImpl.outer;
                synchronized (outerEncoder.frameLock) {
                    VideoEncoder encoder = frameCallbackImpl.outer;
                    encoder.frameReady = false;
                    encoder.frameLock.notifyAll();
                }
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "Onframeavailable: ", e);
        }
    }

}
