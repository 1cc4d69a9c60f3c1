package jobs;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.ads3.Callback;
import app.export.UiTaskRunnable;
import app.hair.HairDownloadListener;
import glrender.GlPreviewView;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * One runnable for two jobs, chosen by kind; target and arg are cast per kind.
 * 6 (on the retouch GL thread): renders the retouched image at its working size and hands the
 * bitmap, or null when nothing can be drawn, to the Callback arg.
 * 7 (background, after a hair download): applies the downloaded HairItem arg if it is still the
 * selected one, then restores the hair screen's views on the UI thread.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public ActionRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                GlPreviewView view = (GlPreviewView) target;
                Callback callback = (Callback) arg;
                Bitmap bitmap = null;
                try {
                    if (view.filterChain != null && view.textureId > 0
                            && view.renderWidth > 0 && view.renderHeight > 0) {
                        int texture = view.renderToTexture(view.renderWidth, view.renderHeight, true);
                        bitmap = GLBufferUtils.textureToBitmap(texture, view.renderWidth, view.renderHeight);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    bitmap = null;
                }
                callback.onCallback(bitmap);
                return;
            }
            default: {
                HairDownloadListener listener = (HairDownloadListener) target;
                HairItem item = (HairItem) arg;
                HairEditActivity activity = listener.outer.activity;
                HairItem selected = activity.selectedItem;
                if (selected == null || selected.id == item.id) {
                    HairEditActivity.applyHairItem(activity, item);
                }
                activity.runOnUiThread(new UiTaskRunnable(listener, 11));
                return;
            }
        }
    }
}
