/*
 * Passes a TextureView surface's lifecycle on to the owner's render handler as message codes.
 * Available sends 0 and then follows the size-change path. A size change replaces the view's
 * Surface and sends 1. Destroyed sends 2.
 */
package app.ui.widget;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

public final class GlTextureListener implements TextureView.SurfaceTextureListener {

    public final GlTextureView owner;

    public GlTextureListener(GlTextureView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        Handler handler = owner.renderHandler;
        if (handler != null) {
            // init
            handler.sendMessage(handler.obtainMessage(0));
        }

        // This call makes the Surface and queues message 1 after message 0, so the handler thread
        // creates the core before it builds the EGL surface.
        onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        Handler handler = owner.renderHandler;
        if (handler != null) {
            // destroy egl surface
            handler.sendMessage(handler.obtainMessage(2));
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        GlTextureView view = owner;
        if (view.surface != null) {
            // The previous Surface wrapper is released before a new one is wrapped around the same
            // SurfaceTexture.
            view.surface.release();
        }

        view.surface = new Surface(surface);
        Handler handler = view.renderHandler;
        if (handler != null) {
            // surface changed
            handler.sendMessage(handler.obtainMessage(1));
        }
    }
}
