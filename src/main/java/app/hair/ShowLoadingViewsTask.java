/*
 * Runnable that enables the activity's two action views again at full alpha, undoing the disabled
 * 0.2-alpha state set during selection and setup.
 */
package app.hair;

import android.view.View;

import com.android.billingclient.api.AppHelper;

public final class ShowLoadingViewsTask implements Runnable {
    public final HairItemSelectListener panelListener;

    public ShowLoadingViewsTask(HairItemSelectListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public void run() {
        AppHelper.setEnabledWithAlpha(true, 1.0f, new View[]{
                panelListener.activity.binding.actionView,
                panelListener.activity.binding.extraActionView});
    }
}
