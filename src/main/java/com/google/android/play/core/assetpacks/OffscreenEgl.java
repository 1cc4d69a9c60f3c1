package com.google.android.play.core.assetpacks;

import android.opengl.EGLSurface;

import egl.EglCore;

/**
 * The app's offscreen EGL session (its package only looks like Play Core): create(w,h) creates a
 * context with a w x h pbuffer surface and makes it current, releaseSurface() releases the surface,
 * release() the context.
 */
public final class OffscreenEgl {

    public EglCore core;
    public EGLSurface surface;

    public final void create(int width, int height) {
        core = new EglCore(null, 0);
        surface = core.createOffscreenSurface(width, height);
        core.makeCurrent(surface);
    }

    public final void releaseSurface() {
        if (core != null && surface != null) {
            core.makeNothingCurrent();
            core.releaseSurface(surface);
            surface = null;
        }
    }

    public final void release() {
        if (core != null) {
            core.release();
            core = null;
        }
    }
}
