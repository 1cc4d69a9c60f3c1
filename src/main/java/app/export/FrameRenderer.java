/*
 * Frame drawer driven by the render loop: init once on the current EGL core, render each frame
 * time into the bound target, then release.
 */
package app.export;

import egl.EglCore;
import gl.RenderInput;

public interface FrameRenderer {

    void init(EglCore eglCore,
              com.prilaren.vavcomposition.export.ExportConfig params,
              int width,
              int height);

    void render(com.prilaren.vavcomposition.export.ExportConfig params, RenderInput input, long presentationTimeUs);

    void release();

}
