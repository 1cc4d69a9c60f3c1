package com.calvinia.face.app.feature.haircut.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads3.Callback;
import app.callbacks.ActivityTaskRunnable;
import app.hair.ActivityRef;
import app.ui.widget.GlTextureView;
import hairrender.HairRenderer;

/**
 * GL view of the hair editor. One finger drags the hair sticker while the view is interactive;
 * scaling and rotating come from the border view's corner handle. The result of the last frame
 * stays in renderer.frameBuffers[selector.getSelectedIndex()].
 */
public class HairFeatureRenderView extends GlTextureView {
    public static final int DEFAULT_MODE = 0;

    public final HairRenderer renderer;
    public final Selector selector = new Selector();
    public final Settings settings = new Settings();
    public float downX;
    public float downY;
    public boolean dragging;

    public HairFeatureRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        renderer = new HairRenderer(this);
        setRenderListener(renderer);
    }

    public HairRenderer getFeatureRender() {
        return renderer;
    }

    public void refresh() {
        requestRender();
    }

    /** Runs the task on the GL thread, after the frames already queued. */
    public void queueEvent(Runnable task) {
        if (renderHandler != null) {
            renderHandler.post(task);
        }
    }

    /** Reads the last composite on the GL thread and hands it (or null) to the callback. */
    public void getResultBitmap(Callback callback) {
        queueEvent(new ActivityTaskRunnable(9, this, callback));
    }

    public void setCanvasAspect(float aspect) {
        renderer.aspectRatio = aspect;
        requestRender();
    }

    /** Stops the GL thread; the renderer releases its GL objects there. */
    public void release() {
        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(4));
            renderHandler = null;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!settings.interactive || renderer.getStickerLayer() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only single-finger drags move the sticker.
                if (dragging && event.getPointerCount() == 1) {
                    renderer.featureParams.matrix.setTranslate(event.getX() - downX, event.getY() - downY);
                    renderer.transformUpdated = true;
                    refresh();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                renderer.transformFinished = true;
                refresh();
                return true;
            default:
                return true;
        }
    }

    /** Which ping-pong buffer holds the last composite; -1 before the first frame. */
    public static final class Selector {
        public volatile int selectedIndex = -1;

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    /** interactive: the sticker may be moved; activityRef: where the sticker's corners are sent. */
    public static final class Settings {
        public volatile boolean interactive;
        public ActivityRef activityRef;
    }
}
