/*
 * Download listener for one filter. On success it marks the filter downloaded and renders it
 * through FilterManager.applyFilter; on failure it reports null with code -1.
 */
package app.effects;

import android.graphics.Bitmap;

import app.callbacks.FilterResultCallback;
import app.download.DownloadHelper;
import app.download.DownloadState;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterCallback;

public final class FilterTask implements DownloadHelper.ProgressListener {

    public final FilterManager manager;
    public final float percent;
    public final float percent1;
    public final Bitmap bitmap;
    public final FilterCallback callback;
    public final Filter filter;

    public FilterTask(float percent, float percent1, Bitmap bitmap, Filter filter, FilterResultCallback callback) {
        this.manager = FilterManager.instance;
        this.callback = callback;
        this.filter = filter;
        this.bitmap = bitmap;
        this.percent = percent;
        this.percent1 = percent1;
    }

    @Override
    public void update(String s, long def, long total, DownloadState state) {
        // Any state other than FAIL and SUCCESS is ignored, so no progress reaches the callback.
        if (state == DownloadState.FAIL) {
            if (callback != null)
                callback.onCallback(null, -1);
        } else if (state == DownloadState.SUCCESS) {
            // Setting SUCCESS here matches what loadFilters does for images already on disk.
            filter.downloadState = DownloadState.SUCCESS;
            manager.applyFilter(filter, bitmap, percent, percent1, callback);
        }
    }
}
