/*
 * Download listener for an exposure package. It forwards progress and failure to the callback. On
 * any other state it unzips the package and renders it through ExposureManager.applyExposure with
 * the stored strengths.
 */
package app.effects;

import android.graphics.Bitmap;

import app.download.DownloadHelper;
import app.download.DownloadState;

import com.garviria.filterset.activity.TestExposureActivity;

import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.FilterCallback;

public final class ExposureTask implements DownloadHelper.ProgressListener {

    public final ExposureManager manager;
    public final float percent;
    public final float percent1;
    public final Bitmap bitmap;
    public final boolean recycle;
    public final FilterCallback callback;
    public final Exposure exposure;
    
    /**
     * percent becomes the lookup strength and percent1 the blend strength; recycle is always
     * false, so the caller keeps its bitmap.
     */
    public ExposureTask(float percent, float percent1, Bitmap bitmap, Exposure group,
                        TestExposureActivity.ExposureCallback callback) {
        this.manager = ExposureManager.instance;
        this.callback = callback;
        this.exposure = group;
        this.percent = percent;
        this.percent1 = percent1;
        this.bitmap = bitmap;
        this.recycle = false;
    }

    @Override
    public void update(String id, long def, long total, DownloadState state) {
        if (state == DownloadState.ING) {
            // Fraction done, e.g. def 50 of total 200 reports 0.25; a total of 0 gives NaN or
            // Infinity.
            if (callback != null)
                callback.onProgress(def * 1F / total);
        } else if (state == DownloadState.FAIL) {
            if (callback != null)
                callback.onCallback(null, -1);
        } else {
            exposure.unZipFile();
            manager.applyExposure(exposure, percent, percent1, bitmap, recycle, callback);
        }
    }

}
