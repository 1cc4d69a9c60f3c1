/*
 * Runs one of several click behaviors chosen by an integer code fixed at construction, casting the
 * target per branch: showing the keyboard for a text dialog, releasing a test exporter, forwarding
 * a positive button, paging back, a three-star rating, guarded result actions, task and tab
 * switches, opening the agreement page, and stepping through splash pages. Codes 0 to 10 have
 * branches, and any other value treats the target as a SplashShowActivity. The release branch
 * undoes the button state that ActionClickListener sets when it starts a reverse export.
 */
package app.ui.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import analytics.AnalyticsTracker;

import com.garviria.filterset.dialog.EditTextDialog;
import com.prilaren.vavcomposition.export.TestExportActivity;
import com.calvinia.face.app.R;
import com.calvinia.face.app.dialog.FailToRestoreDialog;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.setting.WebDetailActivity;
import com.calvinia.face.app.feature.splash.SplashShowActivity;

import app.callbacks.MultiCallback;

import app.click.ClickFilter;

import dialog.AlertDialogBuilder;
import dialog.MessageDialog;
import dialogs.RatingViewHolder;

public final class TertiaryActionClickListener implements View.OnClickListener {

    public final int actionType;
    public final Object target;

    public TertiaryActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0 -> {
                EditTextDialog dialog = (EditTextDialog) target;
                // Focus is requested first so the forced keyboard opens on the text field itself.
                dialog.binding.tvEditing.requestFocus();
                InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dialog.binding.tvEditing, InputMethodManager.SHOW_FORCED);
            }
            case 1 -> {
                TestExportActivity t = (TestExportActivity) target;
                if (t.exporter != null) {
                    // The exporter is destroyed and cleared, then the idle buttons return: export
                    // on, cancel and release off; with the field already null, a second click does
                    // nothing.
                    t.exporter.destroy();
                    t.exporter = null;
                    t.reverseExportButton.setEnabled(true);
                    t.reverseCancelButton.setEnabled(false);
                    t.reverseReleaseButton.setEnabled(false);
                }
            }
            case 2 -> {
                AlertDialogBuilder o = (AlertDialogBuilder) target;
                if (o.positiveListener != null) {
                    // As on the negative path, a missing listener makes the click a no-op, and
                    // nothing here dismisses the dialog.
                    o.positiveListener.onButtonClick(o, DialogInterface.BUTTON_POSITIVE);
                }
            }
            case 3 -> {
                FailToRestoreDialog dialog = (FailToRestoreDialog) target;
                // Pages back only while the title view is selected, moving smoothly from
                // currentPage to the previous index, for example from 2 to 1.
                if (dialog.titleView.isSelected()) {
                    dialog.viewPager.setCurrentItem(dialog.currentPage - 1, true);
                }
            }
            case 4 -> {
                // three stars selected
                RatingViewHolder holder = (RatingViewHolder) target;
                // Three-star variant of the rating pattern, recording a rating of 3.
                holder.binding.star1.setSelected(true);
                holder.binding.star2.setSelected(true);
                holder.binding.star3.setSelected(true);
                holder.binding.star4.setSelected(false);
                holder.binding.star5.setSelected(false);
                holder.binding.confirmButton.setEnabled(true);
                holder.binding.confirmButton.setSelected(true);
                holder.binding.rateImage.setImageResource(R.drawable.pop_rate_img);
                holder.rating = 3;
            }
            case 5 -> ((MessageDialog) target).dismiss();
            case 6 -> {
                AddResultActivity addResultActivity = (AddResultActivity) target;
                // Same repeat guard on the action button as the result branch elsewhere, but the
                // action receives a MultiCallback built with 4.
                if (ClickFilter.isRepeatedClick(addResultActivity.binding.actionButton)) {
                    return;
                }
                addResultActivity.runAction(new MultiCallback(addResultActivity, 4));
            }
            case 7 -> {
                EditServerResultActivity activity = (EditServerResultActivity) target;
                activity.switchTask(101, false);
            }
            case 8 -> {
                EditServerBackgroundPanel o = (EditServerBackgroundPanel) target;
                o.selectTab(2);
            }
            case 9 -> {
                FaceRetouchActivity activity = (FaceRetouchActivity) target;
                activity.handleBack();
            }
            case 10 -> {
                // The purchase activity serves as a plain Context to launch the agreement page,
                // passing agreementType 0 and the page address under the URL extra.
                Context context = (PurchaseActivity) target;
                try {
                    Intent intent = new Intent(context, WebDetailActivity.class);
                    intent.putExtra("URL", "https://www.studio.example/agreement.html");
                    intent.putExtra("agreementType", 0);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            default -> {
                SplashShowActivity o = (SplashShowActivity) target;
                // Index 4 ends the walk: starting from index 0, four clicks reach it, and the
                // fifth logs an event, opens the purchase screen with code 4 and finishes the
                // splash activity.
                if (o.binding.viewPager.getCurrentItem() == 4) {
                    AnalyticsTracker.trackEvent("\u95ea\u5c4f\u5c55\u793a\u9875_\u5f00\u59cb", "1.3");
                    PurchaseActivity.startPurchaseActivity(4, o, null);
                    o.finish();
                } else {
                    // Any other index advances one page, for example from 2 to 3.
                    o.binding.viewPager.setCurrentItem(o.binding.viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

}
