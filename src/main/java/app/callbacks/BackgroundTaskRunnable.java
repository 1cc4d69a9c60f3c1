/*
 * Executes one of several small actions picked by the type passed at construction, casting its
 * target and argument to what that case needs. The cases set a preview bitmap, forward an event to
 * a handler, complete a future from a Callable, force a high-priority report upload and then
 * release a latch, refresh a download row, pass a runnable to a GL thread, and load the
 * recent-photo list from disk for a callback.
 */
package app.callbacks;

import android.database.SQLException;
import android.graphics.Bitmap;
import android.util.AtomicFile;
import android.util.Log;

import com.garviria.filterset.activity.TestExposureActivity;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.editserver.bg.BgDownloadCallback;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundAdapter;

import app.ads3.Callback;
import app.util2.JsonUtils;
import crashmodel.CharsetHolder;
import crashsend.ReportSender;
import events.Event;
import events.EventHandler;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import logging.LogTags;
import app.manager.RecentPhotoListType;
import app.manager.RecentPhotoManager;
import glrender.GlPreviewView;
import runtime.DefaultTransport;
import runtime.Entity;
import runtime.RuntimeHolder;
import transport.Priority;
import transport.Transport;
import app.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import prilaren.com.pack.bean.bgres.BgResItem;

public final class BackgroundTaskRunnable implements Runnable {
    public final Object arg;
    public final int type;
    public final Object target;

    public BackgroundTaskRunnable(int type, Object obj, Object obj2) {
        this.type = type;
        this.target = obj;
        this.arg = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Types 0 to 5 have their own cases; any other value is treated as the recent-photo load.
        switch (this.type) {
            case 0:
                TestExposureActivity.ExposureCallback filterCallback = (TestExposureActivity.ExposureCallback) this.target;
                filterCallback.activity.binding.previewImage.setImageBitmap((Bitmap) this.arg);
                return;
            // The target is a map entry whose key is the handler; the entry's value is not read
            // here.
            case 1:
                ((EventHandler) ((Map.Entry) this.target).getKey()).handle((Event) this.arg);
                return;
            case 2:
                Callable callable = (Callable) this.target;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.arg;
                try {
                    // The Callable's result or its thrown exception completes the future, so the
                    // completer is settled on both outcomes.
                    completer.set(callable.call());
                    return;
                } catch (Exception e) {
                    completer.setException(e);
                    return;
                }
            case 3:
                ReportSender reportSender = (ReportSender) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.arg;
                reportSender.getClass();
                try {
                    Transport<CharsetHolder> reportTransport = reportSender.transport;
                    Priority priority = Priority.HIGHEST;
                    // Only a DefaultTransport can be given a new priority; any other transport is
                    // skipped with a warning.
                    if (reportTransport instanceof DefaultTransport) {
                        Entity entity = ((DefaultTransport) reportTransport).context.withPriority(priority);
                        // Uploads the entity rebuilt at HIGHEST priority.
                        RuntimeHolder.getInstance().uploader.upload(entity, 1);
                    } else {
                        String tag = LogTags.getTag("ForcedSender");
                        // Level 5 is Log.WARN, so the warning is formatted only when warnings are
                        // loggable for this tag.
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", reportTransport));
                        }
                    }
                } catch (SQLException ignored) {
                }
                // The count-down sits after the try, so an SQLException during the upload still
                // releases a thread waiting on the latch.
                countDownLatch.countDown();
                return;
            case 4:
                BgDownloadCallback bgDownloadCallback = (BgDownloadCallback) this.target;
                BgResItem bgResItem = (BgResItem) this.arg;
                EditServerBackgroundAdapter.BgResViewHolder bgResViewHolder = bgDownloadCallback.listener;
                // Compared by identity: the row is updated only while it still shows this exact
                // item, since a recycled holder may by now be bound to another.
                if (bgResViewHolder.currentItem == bgResItem) {
                    bgResViewHolder.updateDownloadState(bgResItem);
                    return;
                }
                return;
            case 5:
                GlPreviewView glPreviewView = (GlPreviewView) this.target;
                Runnable runnable = (Runnable) this.arg;
                int baseIndex = GlPreviewView.BASE_INDEX;
                // The runnable is handed to runOnGlThread on the preview view.
                glPreviewView.runOnGlThread(runnable);
                return;
            default:
                RecentPhotoManager recentPhotoManager = (RecentPhotoManager) this.target;
                Callback callback = (Callback) this.arg;
                // Makes photos non-null so the callback gets at least an empty list even if
                // loading fails.
                if (recentPhotoManager.photos == null) {
                    recentPhotoManager.photos = new ArrayList();
                }
                try {
                    // Reads recent_photo.json from the app files directory, creating the file
                    // first when it is absent so the read has something to open.
                    File file = new File(FileUtils.getFilesDirPath() + File.separator + "recent_photo.json");
                    if (!file.exists()) {
                        FileUtils.createFile(file);
                    }
                    String json = FileUtils.readStream(new AtomicFile(file).openRead());
                    // A null or empty file body leaves the current list as it was.
                    if (json != null && json.length() > 0) {
                        recentPhotoManager.photos = JsonUtils.fromJsonType(json, new RecentPhotoListType());
                        // Entries whose file no longer exists are gathered first and removed
                        // afterwards, so the list is not changed while the index loop walks it;
                        // three saved items with the second deleted from storage leave two.
                        ArrayList missing = new ArrayList();
                        for (int i = 0; i < recentPhotoManager.photos.size(); i++) {
                            if (!new File(((FileItem) recentPhotoManager.photos.get(i)).getFilePath()).exists()) {
                                missing.add(recentPhotoManager.photos.get(i));
                            }
                        }
                        recentPhotoManager.photos.removeAll(missing);
                    }
                } catch (Exception e) {
                    Log.e("RecentPhotoManager", "getRecentPhotos: ", e);
                }
                callback.onCallback(recentPhotoManager.photos);
                return;
        }
    }
}
