/*
 * Runs one of several click behaviors chosen by an integer code fixed at construction, casting the
 * target per branch: closing dialogs, cancelling a test export, forwarding negative or cancel
 * buttons, a two-star rating, guarded result and camera actions, tab and back handling, and
 * opening the purchase screen. Codes 0 to 10 have branches, and any other value treats the target
 * as a PurchaseActivity choosing plan 2.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.view.View;

import com.android.billingclient.api.AppHelper;
import com.garviria.filterset.dialog.EditTextDialog;
import com.prilaren.vavcomposition.export.TestExportActivity;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import app.callback.ResultCallback;

import app.click.ClickFilter;
import app.home.HomeViewListener;

import dialog.AlertDialogBuilder;
import dialog.ChoiceDialog;
import dialogs.RatingViewHolder;
import app.dialog.ServerEditDialog;
public final class SecondaryActionClickListener implements View.OnClickListener {

    public final int actionType;
    public final Object target;

    public SecondaryActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0 -> { //关闭窗口
                EditTextDialog dialog = (EditTextDialog) target;
                dialog.binding.tvEditing.clearFocus();
                // Focus is cleared first, and the dismissal runs even if the host's state is
                // already saved, matching the close path in ActionClickListener.
                dialog.dismissAllowingStateLoss();
            }
            case 1 -> {
                TestExportActivity t = (TestExportActivity) target;
                if (t.exporter != null) {
                    // This only cancels; the field keeps the exporter and the buttons are
                    // untouched, so the release handler can still destroy it afterwards.
                    t.exporter.cancel();
                }
            }
            case 2 -> {
                AlertDialogBuilder o = (AlertDialogBuilder) target;
                // Without a negative listener the click has no effect, and the dialog is never
                // dismissed here, so closing is left to that listener.
                if (o.negativeListener != null) {
                    o.negativeListener.onButtonClick(o, DialogInterface.BUTTON_NEGATIVE);
                }
            }
            case 3 -> {
                ServerEditDialog dialog2 = (ServerEditDialog) target;
                // The dialog is dismissed first, then the optional cancel action runs.
                dialog2.dismiss();
                if (dialog2.cancelAction != null) {
                    dialog2.cancelAction.run();
                }
            }
            case 4 -> ChoiceDialog.handleClick((ChoiceDialog) target, view);
            case 5 -> {
                // two stars selected
                RatingViewHolder holder = (RatingViewHolder) target;
                // Same pattern as the one-star branch, with star2 also selected and a rating of 2.
                holder.binding.star1.setSelected(true);
                holder.binding.star2.setSelected(true);
                holder.binding.star3.setSelected(false);
                holder.binding.star4.setSelected(false);
                holder.binding.star5.setSelected(false);
                holder.binding.confirmButton.setEnabled(true);
                holder.binding.confirmButton.setSelected(true);
                holder.binding.rateImage.setImageResource(R.drawable.pop_rate_img);
                holder.rating = 2;
            }
            case 6 -> {
                AddResultActivity addResultActivity = (AddResultActivity) target;
                // When ClickFilter reports a repeat on the action button, the click returns before
                // runAction is called.
                if (ClickFilter.isRepeatedClick(addResultActivity.binding.actionButton)) {
                    return;
                }
                addResultActivity.runAction(new ResultCallback(addResultActivity, 4));
            }
            case 7 -> {
                AlbumActivity albumActivity = (AlbumActivity) target;
                // Same repeat guard, keyed on the camera icon view.
                if (ClickFilter.isRepeatedClick(albumActivity.binding.ivCamera)) {
                    return;
                }
                albumActivity.openCamera();
            }
            case 8 -> {
                EditServerBackgroundPanel o = (EditServerBackgroundPanel) target;
                o.selectTab(1);
            }
            case 9 -> {
                FaceRetouchActivity activity = (FaceRetouchActivity) target;
                // Delegates to handleBack, as code 9 in TertiaryActionClickListener also does.
                activity.handleBack();
            }
            case 10 -> {
                HomeViewBannerBase bannerView = (HomeViewBannerBase) target;
                BaseHomeView.Listener listener = bannerView.listener;
                if (listener != null) {
                    // Here the listener's activity is typed as BaseActivity and passed to the
                    // purchase launcher with code 1 and a null third argument.
                    BaseActivity activity = ((HomeViewListener) listener).activity;
                    // The purchase screen opens only when the activity is active and AppHelper.acceptTap() is
                    // true.
                    if (activity.isAlive() && AppHelper.acceptTap()) {
                        PurchaseActivity.startPurchaseActivity(1, activity, null);
                    }
                }
            }
            // Every unmatched code selects plan 2, so the target must be a PurchaseActivity.
            default -> {
                PurchaseActivity o = (PurchaseActivity) target;
                o.selectPlan(2);
            }
        }
    }

}
