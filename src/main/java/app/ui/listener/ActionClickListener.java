/*
 * Runs one of several click behaviors chosen by an integer code fixed at construction, each
 * casting the stored target to the type it expects: closing dialogs, a one-star rating, starting a
 * test reverse export, opening the camera or settings, and picking a tab or plan. Codes 0 to 11
 * have their own branches, and every other value, negative ones included, falls to the default
 * branch. The reverse export branch stores its player on the activity, where the sibling listeners
 * later cancel or release it.
 */
package app.ui.listener;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import analytics.AnalyticsTracker;

import com.android.billingclient.api.AppHelper;
import com.garviria.filterset.dialog.EditTextDialog;
import com.garviria.filterset.view.line.DrawLineLayout;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.TestExportActivity;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.setting.SettingActivity;

import app.export.ExportProgressListener;
import app.export.ReversePlayer;

import app.click.ClickFilter;
import app.home.HomeViewListener;

import java.io.IOException;
import java.util.UUID;

import dialog.ChoiceDialog;
import app.dialog.LoadingDialog;
import app.dialog.PermissionHintDialog;
import dialogs.RatingViewHolder;
import app.dialog.ServerEditDialog;
public final class ActionClickListener implements View.OnClickListener {

    public final int actionType;
    /**
     * Kept as Object so one listener class can serve unrelated screens; pairing a code with a
     * target of the wrong type compiles but throws ClassCastException on the first click.
     */
    public final Object target;

    public ActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0 -> {
                EditTextDialog dialog = (EditTextDialog) target;
                // Focus leaves the text field before the dialog goes, and dismissAllowingStateLoss
                // lets the dismissal run even after the host has saved its state instead of
                // throwing.
                dialog.binding.tvEditing.clearFocus();
                dialog.dismissAllowingStateLoss();
            }
            case 1 -> DrawLineLayout.deleteSelectedPoint((DrawLineLayout) target);
            case 2 -> {
                TestExportActivity t = (TestExportActivity) target;
                // Without a loaded media source the click does nothing, and the buttons keep their
                // state.
                if (t.mediaSource != null) {
                    // While the export runs, export and release are disabled and cancel is
                    // enabled; the release handler in TertiaryActionClickListener restores the
                    // idle state.
                    t.reverseExportButton.setEnabled(false);
                    t.reverseCancelButton.setEnabled(true);
                    t.reverseReleaseButton.setEnabled(false);
                    String videoDirPath = Environment.getExternalStorageDirectory() + "/test_reverse_export/";
                    // A random UUID name keeps runs from overwriting each other, giving a path
                    // made of the external storage root, /test_reverse_export/, then the UUID and
                    // .mp4.
                    String videoName = UUID.randomUUID().toString() + ".mp4";
                    final String outputPath = videoDirPath + videoName;
                    try {
                        AppHelper.createFile(outputPath);
                    } catch (IOException e) {
                        Log.e("TestExportActivity", "onCreate: ", e);
                    }
                    ExportConfig task = ExportConfig.Factory.create(12, outputPath, t.mediaSource);
                    ReversePlayer player = new ReversePlayer(t.mediaSource);
                    // Stored before starting so the cancel and release handlers can reach the
                    // running player through the same field.
                    t.exporter = player;
                    player.startExport(task, new ExportProgressListener(t));
                }
            }
            case 3 -> ((PermissionHintDialog) target).dismiss();
            case 4 -> {
                ServerEditDialog serverEditDialog = (ServerEditDialog) target;
                // The dialog is dismissed before the optional confirm action runs; with a null
                // action, dismissal is the only effect.
                serverEditDialog.dismiss();
                if (serverEditDialog.confirmAction != null) {
                    serverEditDialog.confirmAction.run();
                }
            }
            case 5 -> ChoiceDialog.handleClick((ChoiceDialog) target, view);
            case 6 -> {
                // one star selected
                RatingViewHolder holder = (RatingViewHolder) target;
                // Only the first star is marked, the confirm button becomes usable, and the holder
                // records a rating of 1.
                holder.binding.star1.setSelected(true);
                holder.binding.star2.setSelected(false);
                holder.binding.star3.setSelected(false);
                holder.binding.star4.setSelected(false);
                holder.binding.star5.setSelected(false);
                holder.binding.confirmButton.setEnabled(true);
                holder.binding.confirmButton.setSelected(true);
                holder.binding.rateImage.setImageResource(R.drawable.pop_rate_img);
                holder.rating = 1;
            }
            case 7 -> {
                LoadingDialog dialog = (LoadingDialog) target;
                // A set cancel listener fully replaces the default, so the dialog stays open
                // unless that listener closes it.
                if (dialog.cancelListener != null) {
                    dialog.cancelListener.onButtonClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }

            case 8 -> {
                AlbumAddActivity albumAddActivity = (AlbumAddActivity) target;
                // The repeat check is made on the camera icon view rather than the clicked view;
                // when it reports a repeat, the click returns before the camera opens.
                if (ClickFilter.isRepeatedClick(albumAddActivity.binding.ivCamera)) {
                    return;
                }
                albumAddActivity.openCamera();
            }
            case 9 -> {
                EditServerBackgroundPanel o = (EditServerBackgroundPanel) target;
                o.selectTab(0);
            }
            case 10 -> {
                HomeViewBannerBase bannerView = (HomeViewBannerBase) target;
                BaseHomeView.Listener listener = bannerView.listener;
                if (listener != null) {
                    MainActivity activity = ((HomeViewListener) listener).activity;
                    // Settings open only when the activity is alive and acceptTap allows the tap;
                    // otherwise the click is dropped without feedback.
                    if (activity.isAlive() && AppHelper.acceptTap()) {
                        activity.startActivity(new Intent(activity, SettingActivity.class));
                        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        AnalyticsTracker.trackEvent("\u4e3b\u9875_\u8bbe\u7f6e", "1.0");
                    }
                }
            }
            case 11 -> {
                PurchaseActivity o = (PurchaseActivity) target;
                o.selectPlan(1);
            }
            // Every code not matched above lands here, so the target must be a SettingActivity,
            // which closes with its own slide animation.
            default -> {
                SettingActivity o = (SettingActivity) target;
                o.finish();
                o.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

        }
    }

}
