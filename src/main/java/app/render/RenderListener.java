package app.render;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * A renderer driven by a GL view: initDataOnGL once the context exists, renderOnGL per frame
 * (returning the texture it drew), onTouch for input, onRenderDone when the view stops rendering.
 */
public interface RenderListener {

    void initDataOnGL();

    /** Draws a frame; the arguments are the size (or input texture and time) and whether it goes to the screen. */
    int renderOnGL(int first, int second, boolean onScreen);

    boolean onTouch(@NonNull MotionEvent event);

    void onRenderDone();
}
