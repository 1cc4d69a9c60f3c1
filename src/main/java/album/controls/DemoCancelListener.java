/*
 * Cancel handler for a LoadingDialog button that closes the dialog and then logs one analytics
 * event.
 */
package album.controls;

import analytics.AnalyticsTracker;
import app.dialog.LoadingDialog;

public final class DemoCancelListener implements LoadingDialog.ButtonListener {
    @Override
    public final void onButtonClick(LoadingDialog dialog) {
        dialog.dismiss();
        AnalyticsTracker.logEvent("导入页_demo_取消", "1.0");
    }
}
