package com.google.android.play.core.assetpacks;

import android.graphics.Color;
import android.opengl.GLES20;

import com.prilaren.vavcomposition.export.ExportConfig;

import app.export.FrameRenderer;
import egl.EglCore;
import gl.RenderInput;

/**
 * The app's own code (despite the package): the export test screen's default frame renderer when
 * no video is picked. Each frame is filled with one colour whose hue turns once every 4 seconds.
 */
public final class d_2 implements FrameRenderer {

    public int width;
    public int height;
    private final float[] hsv = {0f, 0.8f, 0.9f};

    @Override
    public void init(EglCore eglCore, ExportConfig params, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void render(ExportConfig params, RenderInput input, long presentationTimeUs) {
        hsv[0] = (presentationTimeUs % 4_000_000L) / 4_000_000f * 360f;
        int color = Color.HSVToColor(hsv);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void release() {
    }
}
