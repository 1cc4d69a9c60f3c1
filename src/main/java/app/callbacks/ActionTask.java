package app.callbacks;

import app.billing.BillingManager;
import app.concurrent.DelegatingExecutor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.export.ExportTask;
import com.prilaren.vavcomposition.export.ExportResult;
import app.ads3.PopAdHelper;
import app.hair.PathCallback;
import app.manager.FeatureSelection;
import app.dialog.LoadingDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.g_2;
import com.garviria.filterset.activity.TestKoloroActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;

import java.util.List;

/**
 * Runs one of several actions chosen by kind, using target, payload and extra. Kinds other than 0
 * to 3 take the hair-edit branch.
 */
public final class ActionTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * kind is the last argument here, unlike UiActionTask.
     */
    public ActionTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Builds the hair-edit action (kind 4): the mask path is the payload and the dialog the extra.
     */
    public ActionTask(HairEditActivity act, LoadingDialog dialog, String maskPath) {
        this.kind = 4;
        this.target = act;
        this.payload = maskPath;
        this.extra = dialog;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                KoloroCallback cb = (KoloroCallback) target;
                String path = (String) payload;
                Bitmap bitmap = (Bitmap) extra;
                TestKoloroActivity act = cb.activity;
                act.binding.pathText.setText(path);
                act.binding.resultImage.setImageBitmap(bitmap);
                return;
            }
            // Kind 1: the work runs on the executor's delegate, wrapped in ActionRunnable2 kind 2,
            // not on this thread.
            case 1: {
                DelegatingExecutor executor = (DelegatingExecutor) target;
                Runnable runnable = (Runnable) payload;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) extra;
                ActionRunnable2 task = new ActionRunnable2(2, runnable, completer);
                executor.delegate.execute(task);
                return;
            }
            // Kind 2 (the export's end notifier, posted by finish on the callback executor): waits
            // on the render, audio, video-encoder and mux futures in that order, clearing
            // each one when it finishes. Any failure, including a null future, replaces the error
            // with code 1006, whose message keeps the earlier error's text. Futures after the
            // failing one stay set.
            case 2: {
                ExportTask exporter = (ExportTask) target;
                ExportResult error = (ExportResult) payload;
                Uri uri = (Uri) extra;
                try {
                    exporter.renderFuture.get();
                    exporter.renderFuture = null;
                    exporter.audioTask.get();
                    exporter.audioTask = null;
                    exporter.videoTask.get();
                    exporter.videoTask = null;
                    exporter.muxTask.get();
                    exporter.muxTask = null;
                } catch (Exception ex) {
                    Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: ", ex);
                    error = new ExportResult(1006, "future.get()\u672a\u77e5\u9519\u8bef  \u539fnotify\u4fe1\u606f\uff1a" + error,
                            ex);
                }
                // state is reset under stateLock before onEnd, so the reset is visible when the
                // callback runs.
                synchronized (exporter.stateLock) {
                    exporter.state = 0;
                }
                exporter.listener.onEnd(exporter.params, error, uri);
                return;
            }
            case 3: {
                BillingManager manager = (BillingManager) target;
                boolean[] pending = (boolean[]) payload;
                List purchases = (List) extra;
                // Both purchase queries have finished.
                if (pending[0] && pending[1]) {
                    // The result code is always 0 here, so the listener is notified whenever it is
                    // set.
                    g_2 result = new g_2();
                    result.a = 0;
                    result.b = "\u67e5\u8be2\u6240\u6709\u8ba2\u9605\u578b\u3001\u6240\u6709\u975e\u8ba2\u9605\u578b\u5185\u8d2d\u9879\u5b8c\u6210";
                    if (manager.queryListener != null && result.a == 0) {
                        manager.notifyQueryListener(result, purchases);
                    }
                }
                return;
            }
            // Default: the dialog is dismissed first. Feature index -1 shows the path directly;
            // any other index first offers the pop ad, then PathCallback opens the result.
            default: {
                HairEditActivity act = (HairEditActivity) target;
                LoadingDialog dialog = (LoadingDialog) extra;
                String path = (String) payload;
                dialog.dismiss();
                if (FeatureSelection.instance.getFeatureIndex() == -1) {
                    act.showResult(path);
                } else {
                    PopAdHelper.tryShowPopAdToResult(act.binding.root, new PathCallback(act, path));
                }
            }
        }
    }
}
