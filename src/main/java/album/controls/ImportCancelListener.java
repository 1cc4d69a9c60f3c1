/*
 * Handles the loading dialog's button by dismissing the dialog and logging an import-page
 * analytics event.
 */
package album.controls;

import analytics.AnalyticsTracker;

import app.dialog.LoadingDialog;
public final class ImportCancelListener implements LoadingDialog.ButtonListener {

    @Override
    public void onButtonClick(LoadingDialog dialog) {
        dialog.dismiss();
        AnalyticsTracker.trackEvent("导入页_demo_取消", "1.0");
    }
}
