/*
 * Render host contract: the RenderListener callbacks it redeclares, plus destroyOnGL() for
 * teardown; implementations supply all behaviour.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.render.RenderListener;

public interface RenderParent extends RenderListener {
    @Override
    void initDataOnGL();
    @Override
    void onRenderDone();
    @Override
    boolean onTouch(@NonNull MotionEvent e);
    @Override
    int renderOnGL(int texId, int timestampUs, boolean needDrawOnScreen);
    void destroyOnGL();
}
