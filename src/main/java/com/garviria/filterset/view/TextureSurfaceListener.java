/*
 * Turns the TextureView's surface callbacks into RenderHandler messages for TestKoloroTextureView.
 * When the texture becomes available it asks for the EGL context, then follows the size-change
 * path: wrap the texture in a new Surface, ask the GL thread to rebuild its window surface, and
 * queue a task there that creates fresh renderers. If a callback is set, that task also loads the
 * activity's bitmap and filter parameters and requests a frame. Destruction sends the code that
 * releases EGL and stops the GL thread.
 */
package com.garviria.filterset.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import app.callbacks.KoloroTextureListener;
import app.gl.LutGrainProgram;
import com.garviria.filterset.activity.TestKoloroActivity;
import prilaren.com.pack.bean.koloro.KoloroFilterGroupRender;

public final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    public final TestKoloroTextureView view;

    public TextureSurfaceListener(TestKoloroTextureView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int w, int h) {
        if (view.renderHandler != null) {
            view.renderHandler.sendMessage(view.renderHandler.obtainMessage(0));
        }
        // Message 0 is queued first, so the EGL context exists by the time the message 3 sent from
        // the size-change path is handled.
        onSurfaceTextureSizeChanged(surfaceTexture, w, h);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (view.renderHandler != null) {
            view.renderHandler.sendMessage(view.renderHandler.obtainMessage(2));
        }
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int w, int h) {
        if (view.surface != null) {
            view.surface.release();
        }
        view.surface = new Surface(surfaceTexture);
        if (view.renderHandler != null) {
            view.renderHandler.sendMessage(view.renderHandler.obtainMessage(3));
        }

        if (view.renderHandler == null) {
            return;
        }
        // The runnable is queued on the same looper after message 3, so it runs once initRender
        // has made the new EGL surface, which must be current while the GL objects are built. Each
        // size change replaces both renderers.
        view.renderHandler.post(new Runnable() {
            @Override
            public final void run() {
                view.renderHandler.eglSurface.makeCurrent();
                view.imageRender = new LutGrainProgram();
                view.featureRender = new KoloroFilterGroupRender();
                if (view.callback != null) {
                    // hand the new renderer to the activity and draw the first frame
                    TestKoloroActivity activity = ((KoloroTextureListener) view.callback).activity;
                    activity.binding.textureView.getFeatureRender().setBitmap(activity.bitmap);
                    activity.binding.textureView.getFeatureRender().setParam(activity.getFilterParam(),
                            activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
                    activity.binding.textureView.getFeatureRender().onOutputSizeChanged(
                            activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
                    activity.binding.textureView.requestRender();
                }
            }
        });
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
