/*
 * Renders export frames through AnimateRenderer. initData must supply the project before init,
 * which runs on the export GL thread, builds the renderer and copy program, and clears each
 * layer's cached GL state. Each render call draws the project at the given time and copies the
 * texture into the exporter's target buffer. release frees both GL objects.
 */
package com.calvinia.face.app.feature.editserver.video.export;

import android.opengl.GLES20;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateRenderer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import app.core.AppContext;
import egl.EglCore;
import app.export.FrameRenderer;
import app.gl.TextureProgram;
import gl.FramebufferHelper;
import gl.RenderInput;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class ExportAnimateRender implements FrameRenderer {
    private Project project;
    TextureProgram filter;
    private AnimateRenderer animateRenderer;

    public ExportAnimateRender() {
    }

    @Override
    public void init(EglCore glCore, ExportConfig exportConfig, int surfaceWidth, int surfaceHeight) {
        // The renderer is created here, not in the constructor, because init runs with the export
        // context current.
        animateRenderer = new AnimateRenderer(AppContext.context);
        animateRenderer.setProject(project);
        filter = new TextureProgram();
        // Texture ids and blend filters cached on the layers belong to another context and are
        // cleared so they are rebuilt here. Without a project from initData this throws.
        resetLayerGl();
    }

    @Override
    public void release() {
        if (animateRenderer != null) {
            animateRenderer.destroy();
        }
        if (filter != null) {
            filter.release();
        }
    }

    @Override
    public void render(ExportConfig exportConfig, RenderInput dstBufObj, long timeUs) {
        // workaround:render time from (0,durationUs] to [0,durationUs)
        if (timeUs == exportConfig.durationUs) {
            // The last timestamp is moved back by one frame: 3,000,000 µs at 30 fps becomes
            // 3,000,000 − 33,333.3 ≈ 2,966,666 µs.
            timeUs = (long) (timeUs - 1E6f / exportConfig.frameRate);
        }

        int width = exportConfig.width;
        int height = exportConfig.height;
        // The final false is passed straight to AnimateRenderer.render.
        int textureIdPrevious = animateRenderer.render(width, height, timeUs, false);

        FramebufferHelper buffer = (FramebufferHelper) dstBufObj;
        buffer.bind();

        GLES20.glViewport(0, 0, width, height);
        // The rendered texture is drawn full-screen into the destination buffer, which must be a
        // FramebufferHelper for the cast above.
        filter.draw(null, GLBufferUtils.cubeBuffer, GLBufferUtils.textureBuffer, textureIdPrevious, true);
        buffer.unbind();
    }

    /**
     * Must be called before init.
     */
    public void initData(Project project) {
        this.project = project;
    }

    /**
     * Video layers lose their renderer too. The frame and animate-image checks end with continue
     * and do nothing further.
     */
    public void resetLayerGl() {
        for (ImageLayer layer : project.layers) {
            layer.textureId = -1;
            layer.blendFilter = null;
            if (layer instanceof FrameLayer) {
                continue;
            }
            if (layer instanceof VideoLayer) {
                VideoLayer videoLayer = (VideoLayer) layer;
                videoLayer.videoLayerRenderer = null;
                continue;
            }
            if (layer instanceof AnimateImageLayer) {
                AnimateImageLayer animateImageLayer = (AnimateImageLayer) layer;
                continue;
            }
        }
    }
}
