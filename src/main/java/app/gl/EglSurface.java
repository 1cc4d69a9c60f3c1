/*
 * Wraps one window surface of an EglCore and forwards makeCurrent and swapBuffers to it. release
 * frees the surface and resets the handle to EGL_NO_SURFACE, so a second release does nothing.
 */
package app.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import egl.EglCore;

/**
 * A window surface of an EglCore (Surface or SurfaceTexture).
 */
public final class EglSurface {

    public final EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglSurface(EglCore eglCore, Object surface) {
        this.eglCore = eglCore;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
