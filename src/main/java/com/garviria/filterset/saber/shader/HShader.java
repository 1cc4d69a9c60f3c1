/*
 * Contract for a GL pass: resize, draw to screen or framebuffer, release.
 */
package com.garviria.filterset.saber.shader;

import app.gl.FrameBufferObject;

public interface HShader {

    void changeSize(int width, int height);

    void draw(int texture);

    void draw(FrameBufferObject fbo, int texture);

    void release();
}
