package prilaren.com.pack.video.commonrender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gl.EglSurface;
import app.ui.widget.GlTextureView;

/**
 * GL texture view that drives an app.render.RenderListener on its GL thread: initDataOnGL once the
 * EGL surface is ready, renderOnGL for every frame asked for by refreshFrame, onRenderDone when the
 * GL thread stops.
 */
public class CommonTextureView extends GlTextureView {

    public app.render.RenderListener renderer;
    public boolean glInited;

    public CommonTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setRenderListener(new GlTextureView.RenderListener() {
            @Override
            public void onRenderStart() {
            }

            @Override
            public void onEglReady(EglSurface surface) {
                // Once per EGL context: a new surface on the same context keeps the GL data.
                if (!glInited && renderer != null) {
                    glInited = true;
                    renderer.initDataOnGL();
                }
            }

            @Override
            public int onDrawFrame(int width, int height) {
                return renderer == null ? -1 : renderer.renderOnGL(width, height, true);
            }

            @Override
            public void onRenderStop() {
                glInited = false;
                if (renderer != null) {
                    renderer.onRenderDone();
                }
            }
        });
    }

    public void setRenderListener(app.render.RenderListener listener) {
        renderer = listener;
    }

    /** Draws the next frame on the GL thread. */
    public final void refreshFrame() {
        requestRender();
    }

    public final void runOnRenderThread(Runnable runnable) {
        if (renderHandler != null) {
            renderHandler.post(runnable);
        }
    }

    /** Stops the GL thread and releases the EGL objects. */
    public final void release() {
        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(4));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer != null && renderer.onTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
