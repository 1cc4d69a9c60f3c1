package com.calvinia.face.app.feature.editserver.video;

import android.opengl.GLES20;

import com.alrilin.gl.filters.base.GlFilter;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * Copies a texture onto a quad given as a triangle strip of four 2D vertices (bottom-left,
 * bottom-right, top-left, top-right). A null vertex buffer fills the target, null texture
 * coordinates take the whole texture; setFlipY turns the texture upside down.
 */
public class TriangleStripFilter extends GlFilter {
    private boolean flipY;

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    @Override
    public void bindBuffer(FloatBuffer coord, FloatBuffer vertices) {
        FloatBuffer v = vertices != null ? vertices : GLBufferUtils.cubeBuffer;
        FloatBuffer c = coord != null ? coord : (flipY ? GLBufferUtils.texCoordFlipped : GLBufferUtils.textureBuffer);
        v.position(0);
        GLES20.glVertexAttribPointer(locVertex, 2, GLES20.GL_FLOAT, false, 8, v);
        GLES20.glEnableVertexAttribArray(locVertex);
        c.position(0);
        GLES20.glVertexAttribPointer(locCoord, 2, GLES20.GL_FLOAT, false, 8, c);
        GLES20.glEnableVertexAttribArray(locCoord);
    }

    @Override
    public void drawElement() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
