/*
 * Forwards SurfaceHolder lifecycle events to a GlPreviewView. On creation it creates the view's
 * GlThreadEnv if needed and adopts its EGL core. It then drops pending handler messages with code
 * 1 and queues surface setup on the GL thread plus a background task. On destruction it shows the
 * loading view and queues a task on the GL thread; both paths clear the notified flag, and size
 * changes are ignored.
 */
package glrender;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.b_2;

import app.callbacks.DispatchRunnable2;
import app.callbacks.UiTaskRunnable;
import app.face.retouch.RetouchAnimHolder;
import app.fenvinia.ThreadUtils;

public final class RetouchSurfaceCallback implements SurfaceHolder.Callback {
    public final GlPreviewView retouchView;

    public RetouchSurfaceCallback(GlPreviewView retouchView) {
        this.retouchView = retouchView;
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        Log.w("FaceRetouchView", "surfaceCreated: ");
        // The environment is created once and reused when the surface is recreated.
        if (retouchView.glEnv == null) {
            retouchView.glEnv = new GlThreadEnv();
        }
        retouchView.eglCore = retouchView.glEnv.eglCore;
        Surface surface = surfaceHolder.getSurface();
        GlThreadEnv glEnv = retouchView.glEnv;
        if (glEnv != null) {
            // An abandoned environment cannot take a new surface, so creation fails with
            // IllegalStateException.
            if (glEnv.abandoned) {
                throw new IllegalStateException("has abandoned.");
            }
            glEnv.handler.removeMessages(1);
        }
        retouchView.runOnGlThread(new DispatchRunnable2(6, retouchView, surface));
        ThreadUtils.runBackground(new UiTaskRunnable(retouchView, 18));
        retouchView.notified = false;
    }

    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        Log.w("FaceRetouchView", "surfaceDestroyed: ");
        // inputCallback is cast to RetouchAnimHolder, so any other implementation throws
        // ClassCastException here.
        GlPreviewView.InputCallback inputCallback = retouchView.inputCallback;
        if (inputCallback != null) {
            ((RetouchAnimHolder) inputCallback).activity.loadingView.setVisibility(View.VISIBLE);
        }
        retouchView.notified = false;
        retouchView.runOnGlThread(new b_2(retouchView, 13));
    }
}
