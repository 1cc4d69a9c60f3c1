package com.calvinia.face.app.feature.editserver.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import prilaren.com.pack.video.commonrender.CommonTextureView;

/**
 * The preview of the edit-server screens: a GL texture view drawing one renderer, with the names
 * the screens call it by.
 */
public class ServerRenderView extends CommonTextureView {

    public ServerRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRender(app.render.RenderListener render) {
        setRenderListener(render);
    }

    public void redraw() {
        requestRender();
    }

    public void refresh() {
        requestRender();
    }

    public void postOnRender(Runnable runnable) {
        runOnRenderThread(runnable);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnRenderThread(runnable);
    }

    /** Runs the save step on the GL thread, where it can capture the preview with createBitmap. */
    public void save(Runnable saveStep) {
        runOnRenderThread(saveStep);
    }

    public Bitmap createBitmap(int width, int height) {
        return captureBitmap(width, height);
    }
}
