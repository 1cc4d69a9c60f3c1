/*
 * Render add-on contract: besides the RenderListener callbacks, a plugin receives its RenderParent
 * through onAttachToRender() and reports interceptRender(); implementations define both.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.render.RenderListener;

public interface RenderPlugin extends RenderListener {
    void onAttachToRender(RenderParent renderParent);

    @Override
    void initDataOnGL();

    @Override
    void onRenderDone();

    @Override
    boolean onTouch(@NonNull MotionEvent e);

    @Override
    int renderOnGL(int texId, int timestampUs, boolean needDrawOnScreen);

    boolean interceptRender();

    void destroyOnGL();
}
