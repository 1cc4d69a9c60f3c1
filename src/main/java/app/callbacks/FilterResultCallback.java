/*
 * Turns a filter result into a main-thread update. onCallback casts the result to a Bitmap and
 * posts UiUpdateRunnable kind 0 with this callback and the stored filter, which shows the image
 * and a toast. The code argument and progress reports are ignored.
 */
package app.callbacks;

import android.graphics.Bitmap;

import app.fenvinia.ThreadUtils;

import com.garviria.filterset.activity.TestFilterActivity;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterCallback;

public final class FilterResultCallback implements FilterCallback {

    public final TestFilterActivity activity;
    public final Filter filter;

    public FilterResultCallback(TestFilterActivity activity, Filter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void onCallback(Object o, int code) {
        Bitmap result = (Bitmap) o;
        ThreadUtils.runOnMain(new UiUpdateRunnable(this, result, filter, 0));
    }

    @Override
    public void onProgress(float v) {
    }
}
