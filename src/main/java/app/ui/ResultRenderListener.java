/*
 * Connects the result screen's GL view to the activity. GL setup sets glReady, which lets
 * PlaybackTimerTask advance time, and each render draws the frame at the current playTimeUs.
 */
package app.ui;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.add.AddResultActivity;

import app.render.RenderListener;

/**
 * 播放页面OpenGL线程监听器
 */
public final class ResultRenderListener implements RenderListener {

    public final AddResultActivity activity;

    public ResultRenderListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public int renderOnGL(int width, int height, boolean isScreen) {
        // With no current project, nothing is drawn and -1 is returned.
        if (activity.currentProject == null) {
            return -1;
        }
        //渲染视频帧
        return activity.renderer.render(width, height, activity.playTimeUs, true);
    }

    @Override
    public void onRenderDone() {

    }

    @Override
    public void initDataOnGL() {
        activity.glReady = true;
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        return false;
    }
}
