package com.google.android.play.core.assetpacks;

import android.opengl.EGLSurface;

import egl.EglCore;

/**
 * The app's offscreen EGL session (its name only looks like Play Core): b(w,h) creates a context
 * with a w x h pbuffer surface and makes it current, d() releases the surface, c() the context.
 */
public final class m2_2 {

    public EglCore a;
    public EGLSurface e;

    public final void b(int width, int height) {
        a = new EglCore(null, 0);
        e = a.createOffscreenSurface(width, height);
        a.makeCurrent(e);
    }

    public final void d() {
        if (a != null && e != null) {
            a.makeNothingCurrent();
            a.releaseSurface(e);
            e = null;
        }
    }

    public final void c() {
        if (a != null) {
            a.release();
            a = null;
        }
    }
}
