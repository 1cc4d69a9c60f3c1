/*
 * Creates an offscreen EGL pbuffer of width x height with an OpenGL ES 2 context, and makes both
 * current on the constructing thread. That thread's name is kept in ownerThreadName. GL calls that
 * should reach this surface must come from that thread. The constructor picks an RGBA8888 config
 * with no depth or stencil buffer through chooseConfig.
 */
package app.gpu;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An offscreen EGL pbuffer surface of the given size, made current on the creating thread, which
 * alone may draw into it (ownerThreadName).
 */
public class PixelBuffer {

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public GlSurfaceRenderer renderer;
    public final int width;
    public final int height;
    public final EGL10 egl;
    public final EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public final EGLContext eglContext;
    public final EGLSurface eglSurface;
    public final GL10 gl;
    public final String ownerThreadName;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        int[] version = new int[2];
        // These pbuffer attributes fix the surface size; the list ends with EGL_NONE.
        int[] attribList = {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(eglDisplay, version);
        eglConfig = chooseConfig();
        int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // The client-version attribute asks for an ES 2 context, and EGL_NO_CONTEXT means it
        // shares objects with no other context.
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attribList);
        // The same pbuffer is used for both drawing and reading.
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        gl = (GL10) eglContext.getGL();
        ownerThreadName = Thread.currentThread().getName();
    }

    private EGLConfig chooseConfig() {
        int[] attribList = {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        int[] numConfig = new int[1];
        // The first call passes no array and only counts the matches. The second call fills an
        // array of that size, with at least one slot, and the first match is used.
        egl.eglChooseConfig(eglDisplay, attribList, null, 0, numConfig);
        int count = numConfig[0];
        EGLConfig[] configs = new EGLConfig[Math.max(count, 1)];
        egl.eglChooseConfig(eglDisplay, attribList, configs, configs.length, numConfig);
        return configs[0];
    }
}
