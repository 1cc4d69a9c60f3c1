/*
 * Routes a View click to one of eleven numbered behaviours, or a fallback, chosen by the action
 * code given at construction, casting the stored target to the type that behaviour needs. Most
 * branches forward to a single method on the target. Branch 0 copies the current filter settings
 * to the clipboard as JSON. Branch 2 builds an export configuration from the picked media and
 * starts an export on the target activity. The caller must pair the action code with a target of
 * the matching class, because a mismatch only fails, with a ClassCastException, when the view is
 * clicked.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import app.export.ExportActivityListener;
import app.export.ExportTask;
import app.export.VideoRenderer;
import app.fenvinia.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.garviria.filterset.activity.TestKoloroActivity;
import com.garviria.filterset.view.line.DrawLineLayout;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.TestExportActivity;
import com.calvinia.face.app.dialog.FailToRestoreDialog;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.home.CartoonShowItem;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.core.AppHolder;
import app.encode.EncoderSettings;
import com.prilaren.vavcomposition.audio.MediaAudioSource;
import com.prilaren.vavcomposition.audio.SilenceAudioSource;
import dialog.ChoiceDialog;
import app.ui.widget.AppAlertView;
import prilaren.com.pack.bean.koloro.KoloroParam;

public final class ActionClickListener
implements android.view.View.OnClickListener
{

    /**
     * Selects the branch in onClick: values 0 to 10 each have a fixed meaning, and any other value
     * falls through to the AppAlertView branch.
     */
    private final int action;
    /**
     * Typed as KeyEvent.Callback so that activities, dialogs and views can all be stored here;
     * each branch casts it to its own concrete class.
     */
    private final KeyEvent.Callback target;

    public ActionClickListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: { // TestKoloroActivity
                TestKoloroActivity activity = (TestKoloroActivity) this.target;
                KoloroParam koloroParam = new KoloroParam();
                // Copies the value each slider currently shows into the field of the same name,
                // one slider per adjustment.
                koloroParam.brightness = activity.binding.brightnessBar.getShowProgress();
                koloroParam.exposure = activity.binding.exposureBar.getShowProgress();
                koloroParam.contrast = activity.binding.contrastBar.getShowProgress();
                koloroParam.highlights = activity.binding.highlightsBar.getShowProgress();
                koloroParam.shadows = activity.binding.shadowsBar.getShowProgress();
                koloroParam.ambience = activity.binding.ambienceBar.getShowProgress();
                koloroParam.temperature = activity.binding.temperatureBar.getShowProgress();
                koloroParam.tint = activity.binding.tintBar.getShowProgress();
                koloroParam.structure = activity.binding.structureBar.getShowProgress();
                koloroParam.sharpen = activity.binding.sharpenBar.getShowProgress();
                koloroParam.vibrance = activity.binding.vibranceBar.getShowProgress();
                koloroParam.saturation = activity.binding.saturationBar.getShowProgress();
                koloroParam.fade = activity.binding.fadeBar.getShowProgress();
                // Each NotNeedDraw flag is the inverse of its bar's check box state, so untouched
                // bars are true.
                koloroParam.brightnessNotNeedDraw = !activity.binding.brightnessBar.isCheckBoxChecked();
                koloroParam.exposureNotNeedDraw = !activity.binding.exposureBar.isCheckBoxChecked();
                koloroParam.contrastNotNeedDraw = !activity.binding.contrastBar.isCheckBoxChecked();
                koloroParam.highlightsNotNeedDraw = !activity.binding.highlightsBar.isCheckBoxChecked();
                koloroParam.shadowsNotNeedDraw = !activity.binding.shadowsBar.isCheckBoxChecked();
                koloroParam.ambienceNotNeedDraw = !activity.binding.ambienceBar.isCheckBoxChecked();
                koloroParam.temperatureNotNeedDraw = !activity.binding.temperatureBar.isCheckBoxChecked();
                koloroParam.tintNotNeedDraw = !activity.binding.tintBar.isCheckBoxChecked();
                koloroParam.structureNotNeedDraw = !activity.binding.structureBar.isCheckBoxChecked();
                koloroParam.sharpenNotNeedDraw = !activity.binding.sharpenBar.isCheckBoxChecked();
                koloroParam.vibranceNotNeedDraw = !activity.binding.vibranceBar.isCheckBoxChecked();
                koloroParam.saturationNotNeedDraw = !activity.binding.saturationBar.isCheckBoxChecked();
                koloroParam.fadeNotNeedDraw = !activity.binding.fadeBar.isCheckBoxChecked();
                // Serialises the filled parameter object so the whole set of adjustments can be
                // pasted elsewhere as plain text.
                String content = JSON.toJSONString(koloroParam);
                ((ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Label", content));
                // The toast appends the full JSON to the message, so the copied text can be seen
                // without pasting it.
                ToastUtils.showText("复制成功" + content);
            }
                return;

            case 1: { // DrawLineLayout
                DrawLineLayout drawLineLayout = (DrawLineLayout) this.target;
                // Sets the layout's currently selected point to point type 0; what that type means
                // is decided inside DrawLineLayout.
                drawLineLayout.changePointType(0, drawLineLayout.selectedPoint);
            }
                return;

            case 2: { // TestExportActivity
                TestExportActivity activity = (TestExportActivity) this.target;
                // The buttons are switched before the export begins, so start and pick are
                // disabled while it runs and only cancel can be pressed.
                activity.startButton.setEnabled(false);
                activity.cancelButton.setEnabled(true);
                activity.pickButton.setEnabled(false);
                // Each run gets a random UUID file name under test_export on external storage, so
                // repeated exports do not overwrite earlier files.
                String exportPath = Environment.getExternalStorageDirectory()
                                            + "/test_export/"
                                            + UUID.randomUUID()
                                            + ".mp4";

                try {
                    // If the file cannot be created, the error is only logged and the export still
                    // starts with the same path.
                    com.android.billingclient.api.AppHelper.createFile(exportPath);
                } catch (IOException e) {
                    Log.e("TestExportActivity", "onCreate: ", e);
                }
                ExportConfig exportConfig;
                int quality;
                // With no media picked, a default configuration is built from fixed arguments,
                // including a duration of 10 seconds converted to microseconds.
                if (activity.mediaSource == null) {
                    exportConfig = ExportConfig.Factory.createDefault(8, 1.0f,
                            exportPath, TimeUnit.SECONDS.toMicros(10), 1.0f,
                            true);
                } else {
                    EncoderSettings config = ExportConfig.Factory.defaultSettings;
                    // Pick the quality level from the shorter side of the source.
                    int mediaMinSide = Math.min(activity.mediaSource.width, activity.mediaSource.height);
                    // Each threshold is an inclusive upper bound on the shorter side. For example,
                    // 1920x1080 has a shorter side of 1080 and gets quality 10, 1440x2560 gets 13,
                    // and anything above 1440 gets 16.
                    if (mediaMinSide <= 360) {
                        quality = 2;
                    } else if (mediaMinSide <= 480) {
                        quality = 5;
                    } else if (mediaMinSide <= 720) {
                        quality = 8;
                    } else if (mediaMinSide <= 1080) {
                        quality = 10;
                    } else if (mediaMinSide <= 1440) {
                        quality = 13;
                    } else {
                        quality = 16;
                    }
                    exportConfig = ExportConfig.Factory.createForMedia(quality,
                            exportPath,
                            activity.mediaSource);
                }
                // The exporter is created and configured only on the first click. Later clicks
                // reuse it with its original renderer and audio source, even if mediaSource has
                // changed since then.
                if (activity.exporter == null) {
                    if (activity.mediaSource == null) {
                        activity.exporter = new ExportTask();
                        // Without media, the audio track comes from SilenceAudioSource. With
                        // media, both frames and audio are read from the picked source.
                        activity.exporter.configure(new com.google.android.play.core.assetpacks.d_2(),
                                new SilenceAudioSource());
                    } else {
                        activity.exporter = new ExportTask();
                        activity.exporter.configure(new VideoRenderer(activity.mediaSource),
                                new MediaAudioSource(activity.mediaSource));
                    }
                }
                // The listener is bound to this activity so the export task's callbacks reach it.
                ExportActivityListener callback = new ExportActivityListener(activity);
                // The exporter is built before this call, so it is non-null here on every path.
                activity.exporter.startExport(exportConfig, callback);
            }
                return;

            case 3: { // ChoiceDialog
                ChoiceDialog choiceDialog = (ChoiceDialog) this.target;
                // If no listener is set, the click does nothing.
                ChoiceDialog.ChoiceListener listener = choiceDialog.listener;
                if (listener != null) {
                    listener.onClick(choiceDialog);
                }
            }
                return;

            case 4: { // FailToRestoreDialog
                ((FailToRestoreDialog) this.target).dismiss();
            }
                return;

            case 5: { // AddResultActivity
                ((AddResultActivity) this.target).performAction(1);
            }
                return;

            case 6: { // FaceRecognitionActivity
                ((FaceRecognitionActivity) this.target).handleBackPress();
            }
                return;

            case 7: { // EditServerResultActivity
                ((EditServerResultActivity) this.target).selectTab(1, true);
            }
                return;

            case 8: { // EditServerBackgroundPanel
                ((EditServerBackgroundPanel) this.target).selectTab(4);
            }
                return;

            case 9: { // EditServerActivity
                EditServerActivity editServerActivity = (EditServerActivity) this.target;
                // Looks up the item at currentIndex. If that entry is null, the purchase screen is
                // opened with a null English name instead of failing.
                CartoonShowItem item = editServerActivity.cartoonShowItems.get(editServerActivity.currentIndex);
                PurchaseActivity.startPurchaseActivity(6, editServerActivity, item != null ? item.name.en : null);
            }
                return;

            case 10: { // PurchaseActivity
                PurchaseActivity activity = (PurchaseActivity) this.target;
                // Opens a new FailToRestoreDialog over the purchase screen, built with a fresh
                // AppHolder each time.
                new FailToRestoreDialog(activity, new AppHolder()).show();
            }
                return;

            // Any action value outside 0 to 10 lands here, so the target must then be an
            // AppAlertView. Its negative action runs only if one has been set.
            default: { // AppAlertView
                AppAlertView alert = (AppAlertView) this.target;
                AppAlertView.AlertAction action = alert.negativeAction;
                if (action != null) {
                    action.onClick(alert);
                }
            }
        }
    }
}
