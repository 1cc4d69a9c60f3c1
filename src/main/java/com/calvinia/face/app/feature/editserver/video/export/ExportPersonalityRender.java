/*
 * Renders export frames through a private ServerRenderPlugin. setData must supply the project
 * before init. init hands the plugin the source and result image paths and the project, then
 * clears each layer's texture id and blend filter. Each render sets the plugin's time, renders,
 * and copies the result into the exporter's target buffer. release destroys the plugin's GL
 * objects and the copy program.
 */
package com.calvinia.face.app.feature.editserver.video.export;

import android.opengl.GLES20;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.calvinia.face.app.feature.editserver.video.ServerRenderPlugin;

import egl.EglCore;
import app.export.FrameRenderer;
import app.gl.TextureProgram;
import gl.FramebufferHelper;
import gl.RenderInput;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class ExportPersonalityRender implements FrameRenderer {
    private Project project;
    private final VideoExportParam videoExportParam;
    private TextureProgram filter;
    private ServerRenderPlugin personalityRender;

    public ExportPersonalityRender(VideoExportParam videoExportParam) {
        this.videoExportParam = videoExportParam;
    }

    @Override
    public void init(EglCore glCore, ExportConfig exportConfig, int surfaceWidth, int surfaceHeight) {
        personalityRender = new ServerRenderPlugin();
        personalityRender.setSrcTexPath(videoExportParam.srcTexPath);
        personalityRender.setResultTexPath(videoExportParam.resultTexPath);
        // Paths are set before the project; no GL work happens until the first renderOnGL, which
        // initialises the plugin.
        personalityRender.setProject(project);
        filter = new TextureProgram();
        resetLayerGl();
    }

    @Override
    public void release() {
        if (personalityRender != null) {
            personalityRender.destroyOnGL();
        }
        if (filter != null) {
            filter.release();
        }
    }

    @Override
    public void render(ExportConfig exportConfig, RenderInput dstBufObj, long timeUs) {
        // workaround:render time from (0,durationUs] to [0,durationUs)
        if (timeUs == exportConfig.durationUs) {
            timeUs = (long) (timeUs - 1E6f / exportConfig.frameRate);
        }

        // The time must be set before renderOnGL, which reads it for every layer.
        personalityRender.setCurrTimeUs(timeUs);
        int width = exportConfig.width;
        int height = exportConfig.height;
        // Passing true makes the plugin flip its final copy vertically. The clamp above moves
        // 3,000,000 µs at 25 fps to 2,960,000 µs.
        int textureIdPrevious = personalityRender.renderOnGL(width, height, true);

        FramebufferHelper buffer = (FramebufferHelper) dstBufObj;
        buffer.bind();

        GLES20.glViewport(0, 0, width, height);
        filter.draw(null, GLBufferUtils.cubeBuffer, GLBufferUtils.textureBuffer, textureIdPrevious, true);
        buffer.unbind();
    }

    public void setData(Project project) {
        this.project = project;
    }

    /**
     * Clears only texture ids and blend filters, so layers reload their textures and recreate
     * their filters in this export's GL context.
     */
    public void resetLayerGl() {
        for (ImageLayer layer : project.layers) {
            layer.textureId = -1;
            layer.blendFilter = null;
        }
    }
}
