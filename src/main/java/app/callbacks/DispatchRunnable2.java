/*
 * Runs one of several small hand-offs chosen by an action code, each casting the stored target and
 * payload to the types its case expects. The cases touch views, GL state, adapters, files and a
 * background queue directly, so the caller decides which thread runs the instance. A mismatched
 * action and argument pair fails with a ClassCastException when run. Codes that match no case,
 * including 3, fall to the default branch.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import album.controls.AlbumFolderPopup;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import egl.EglCore;
import app.shader.PlainShaderFilter;
import app.home.MainPageAdapter;
import app.util2.FileUtils;
import app.manager.RecentPhotoAddCallback;
import app.manager.RecentPhotoManager;
import glrender.GlPreviewView;
import glrender.FaceRetouchFilter;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import com.garviria.filterset.activity.TestArtActivity;
import com.garviria.filterset.activity.TestWatercolorActivity;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.editserver.bg.BgDownloadCallback;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundAdapter;
import com.calvinia.face.app.feature.home.MainActivity;

import java.util.List;

import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.bgres.BgResItem;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run; 0 to 8 except 3 have their own cases, and every other value takes
     * the default.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public DispatchRunnable2(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        switch (action) {
            case 0:
                {
                    // Sets the rendered bitmap on the image view of the activity reached through
                    // the callback's owning render task.
                    TestArtActivity.RenderTask.BitmapCallback callback = (TestArtActivity.RenderTask.BitmapCallback) target;
                    Bitmap bitmap = (Bitmap) payload;
                    callback.this$1.this$0.binding.imageView.setImageBitmap(bitmap);
                    return;
                }
            case 1:
                {
                    TestWatercolorActivity activity = (TestWatercolorActivity) target;
                    // The payload is stored before applyWatercolor so that call works on the new
                    // watercolor.
                    activity.watercolor = (Watercolor) payload;
                    activity.applyWatercolor();
                    return;
                }
            case 2:
                {
                    Runnable runnable = (Runnable) target;
                    CallbackToFutureAdapter.Completer callback = (CallbackToFutureAdapter.Completer) payload;
                    // Only a failure reaches the completer here; success leaves it untouched, and
                    // after setException the exception is rethrown so the running thread sees it
                    // too.
                    try {
                        runnable.run();
                        return;
                    } catch (Exception e) {
                        callback.setException(e);
                        throw e;
                    }
                }
            case 4:
                {
                    AlbumActivity activity = (AlbumActivity) target;
                    List list = (List) payload;
                    AlbumFolderPopup folderPopup = activity.albumPopup;
                    // The popup's folder list and its adapter items end up as the same list
                    // object.
                    folderPopup.folders = list;
                    folderPopup.adapter.setItems(list);
                    return;
                }
            case 5:
                {
                    BgDownloadCallback downloadCallback = (BgDownloadCallback) target;
                    BgResItem item = (BgResItem) payload;
                    EditServerBackgroundAdapter.BgResViewHolder holder = downloadCallback.listener;
                    // Only refresh the holder if it still shows the failed item.
                    if (holder.currentItem == item) {
                        holder.updateDownloadState(item);
                    }
                    // The network toast is shown whether or not the holder was refreshed.
                    ToastUtils.showShort(R.string.please_check_your_network);
                    return;
                }
            case 6:
                {
                    GlPreviewView previewView = (GlPreviewView) target;
                    Surface surface = (Surface) payload;
                    try {
                        // The window surface is made current before the filters below are built,
                        // because GL objects are created in the current context; on a makeCurrent
                        // failure or any throwable the filters are not created.
                        EGLSurface eglSurface = previewView.eglCore.createWindowSurface(surface);
                        previewView.eglSurface = eglSurface;
                        EglCore eglCore = previewView.eglCore;
                        // A missing display is only logged; eglMakeCurrent is still attempted.
                        if (eglCore.eglDisplay == EGL14.EGL_NO_DISPLAY) {
                            Log.d("GLCore", "NOTE: makeCurrent w/o display");
                        }
                        if (!EGL14.eglMakeCurrent(eglCore.eglDisplay, eglSurface, eglSurface, eglCore.eglContext)) {
                            Log.e("GLCore", "eglMakeCurrent failed");
                            return;
                        }
                    } catch (Throwable e) {
                        return;
                    }
                    previewView.renderer = (PlainShaderFilter) new PlainShaderFilter().init();
                    (previewView.filterChain = (FaceRetouchFilter) new FaceRetouchFilter(previewView.faceInfo, previewView.sourceWidth, previewView.sourceHeight).init()).adjustments = previewView.adjustValues;
                    return;
                }
            case 7:
                {
                    MainActivity activity = (MainActivity) target;
                    List list = (List) payload;
                    ((MainPageAdapter) activity.homeView.adapter).setData(list);
                    return;
                }
            case 8:
                {
                    // Passes the target string and then the payload string to writeStringToFile,
                    // in that order.
                    FileUtils.writeStringToFile((String) target, (String) payload);
                    return;
                }
            default:
                {
                    RecentPhotoManager manager = (RecentPhotoManager) target;
                    FileItem item = (FileItem) payload;
                    RecentPhotoAddCallback addCallback = new RecentPhotoAddCallback(manager, item);
                    // The add itself runs on a background thread as BackgroundTaskRunnable action
                    // 6, with a callback bound to this manager and item.
                    ThreadUtils.runBackground(new BackgroundTaskRunnable(6, manager, addCallback));
                    return;
                }
        }
    }
}
