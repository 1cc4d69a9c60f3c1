/*
 * Runs one of twenty-one coded branches or a default, chosen by an action code, casting the single
 * stored target to whatever that branch expects. The branches range from GL filter updates and
 * dialog handling to file saving, bitmap decoding and the splash screen's start-up logic. Several
 * branches pass further work to other runnables, either on the UI thread through ThreadUtils or on
 * a view through post, so one instance is often one step in a longer chain. Any code outside 0 to
 * 20 deletes the target as a file.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;

import app.action.ActivityActionListener;
import filter.dilation.DilationFilter;
import analytics.AnalyticsTracker;
import app.ads3.Callback;
import app.core.AppContext;
import app.dialog.LoadingDialog;
import dialog.AlertDialogBuilder;
import app.dialog.WaitingDialog;
import app.export.ExportTask;
import app.dialogs.DismissDialogTask;
import app.manager.MediaManager;
import app.prefs.PrefsManager;
import glrender.GlPreviewView;
import app.editserver.net.ServerFileManager;
import app.cartoon.TaskRetryCallback;
import app.cartoon.ArtBreederTaskRunner;
import app.prefs2.PrefsStore;
import app.cartoon.task.CartoonTask;
import app.cartoon.task.HumanSegCallback;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ScreenUtils;
import app.fenvinia.ThreadUtils;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.alrilin.gl.filters.base.SizedFilter;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.result.ResultActivity;
import com.calvinia.face.app.feature.splash.SplashActivity;

import java.io.File;

import prilaren.com.pack.bean.Watercolor;

public final class UiTaskRunnable implements Runnable {
    /**
     * Chooses the branch in run; the constructor takes the target first and the action second, the
     * reverse order of DispatchRunnable2.
     */
    public final int action;
    public final Object target;

    public UiTaskRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Stays null and serves as the exit button listener in single mode in action 15.
        DismissDialogTask emptyListener = null;
        // Starts as installed and is cleared in action 20 when the ARCore package cannot be found.
        int arCoreInstalled = 1;
        switch (action) {
            case 0:
                {
                    TestKoloroActivity activity = ((KoloroSeekListener) target).activity;
                    // The parameters are set before the output size and the render request, and
                    // all three use the texture view's current width and height; the Koloro seek
                    // listener posts this branch to the view's render handler.
                    activity.binding.textureView.getFeatureRender().setParam(activity.getFilterParam(), activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
                    activity.binding.textureView.getFeatureRender().onOutputSizeChanged(activity.binding.textureView.getWidth(), activity.binding.textureView.getHeight());
                    activity.binding.textureView.requestRender();
                    return;
                }
            case 1:
                {
                    return;
                }
            case 2:
                {
                    Throwable throwable = (Throwable) target;
                    // Wraps the stored throwable so it is raised unchecked on whichever thread
                    // runs this.
                    throw new RuntimeException(throwable);
                }
            case 3:
                SizedFilter.uploadValue((SizedFilter) target);
                return;
            case 4:
                DilationFilter.updateTexelOffsets((DilationFilter) target);
                return;
            case 5:
                {
                    Activity activity = (Activity) target;
                    // The dialog offers feedback through ActivityActionListener action 1, or an OK
                    // button that uses DismissDialogTask action 5.
                    AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                    dialog.setMessage(activity.getString(R.string.please_check_your_network));
                    dialog.setPositiveButton(activity.getString(R.string.feedback), new ActivityActionListener(activity, 1));
                    dialog.setNegativeButton(activity.getString(R.string.ok), new DismissDialogTask(5));
                    dialog.show();
                    return;
                }
            case 6:
                {
                    Callback callback = (Callback) target;
                    callback.onCallback(Boolean.TRUE);
                    return;
                }
            case 7:
                {
                    AddResultActivity activity = (AddResultActivity) target;
                    WaitingDialog waitingDialog = activity.waitingDialog;
                    // Each dialog is dismissed and its field cleared, so running this again, or
                    // with neither dialog open, does nothing more.
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                        activity.waitingDialog = null;
                    }
                    LoadingDialog loadingDialog = activity.exportDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        activity.exportDialog = null;
                    }
                    return;
                }
            case 8:
                {
                    Context activity = (AddServerEditActivity) target;
                    Intent intent = new Intent(activity, AlbumAddActivity.class);
                    intent.setFlags(67108864);
                    activity.startActivity(intent);
                    return;
                }
            case 9:
                {
                    CartoonTask task = ((HumanSegCallback) target).owner;
                    // The result code and status are set before notifyResult is called; keep this
                    // order.
                    task.debugTaskResultCode = 10;
                    task.taskInfo.status = 11;
                    CartoonTask.notifyResult(task);
                    return;
                }
            case 10:
                {
                    Activity activity = (FaceRecognitionActivity) target;
                    activity.finish();
                    return;
                }
            case 11:
                {
                    EditServerResultActivity activity = (EditServerResultActivity) target;
                    // Only hands off to the UI thread; the work is done by the runnable posted
                    // there.
                    ThreadUtils.runOnUi(new androidx.core.widget.b_2(activity, 7));
                    return;
                }
            case 12:
                {
                    LoadingDialog dialog = (LoadingDialog) target;
                    dialog.dismiss();
                    return;
                }
            case 13:
                {
                    Runnable runnable = (Runnable) target;
                    // A null target is skipped instead of failing.
                    if (runnable != null) {
                        runnable.run();
                    }
                    return;
                }
            case 14:
                ((ExportTask) target).cancel();
                return;
            case 15:
                {
                    ArtBreederTaskRunner task = (ArtBreederTaskRunner) target;
                    AlertDialogBuilder dialog = new AlertDialogBuilder(task.context);
                    dialog.setMessage(task.getString(R.string.processing_completed_please));
                    dialog.setTitle(task.getString(R.string.failed_to_download));
                    // In single mode both the exit text and its listener are null; otherwise the
                    // button reads Exit and uses DismissDialogTask action 9.
                    dialog.setNegativeButton(task.isSingleMode() ? null : task.getString(R.string.exit), !task.isSingleMode() ? new DismissDialogTask(9) : emptyListener);
                    // Try again hands the runner to TaskRetryCallback.
                    dialog.setPositiveButton(task.getString(R.string.try_again), new TaskRetryCallback(task));
                    dialog.show();
                    return;
                }
            case 16:
                {
                    app.cartoon.CartoonTask task = (app.cartoon.CartoonTask) target;
                    // Removes the task's entry from the server file manager by its task id.
                    ServerFileManager.INSTANCE.remove(task.taskInfo.taskId);
                    return;
                }
            case 17:
                ((FaceRetouchActivity) target).finish();
                return;
            case 18:
                {
                    GlPreviewView previewView = (GlPreviewView) target;
                    String imagePath = previewView.imagePath;
                    // With no image path, the image size, render size and bitmap are all left
                    // unchanged.
                    if (imagePath != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode fills in only the bounds, so no pixel memory is
                        // allocated for the full image.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        options.inJustDecodeBounds = false;
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        // Swap the bounds when the image is rotated by 90 or 270 degrees.
                        if (BitmapUtils.getRotation(imagePath) % 180 != 0) {
                            // Example: a 4000x3000 file with rotation 90 gives 90 % 180 = 90, so
                            // the stored image size becomes 3000x4000; at 180 the remainder is 0
                            // and nothing is swapped.
                            outWidth = options.outHeight;
                            outHeight = options.outWidth;
                            options.outWidth = outWidth;
                            options.outHeight = outHeight;
                        }
                        Size size = new Size(outWidth, outHeight);
                        previewView.imageWidth = size.getWidth();
                        previewView.imageHeight = size.getHeight();
                        // The size argument is the smaller of 1920 and twice the screen width, for
                        // example 1920 on a 1080-pixel-wide screen and 1440 on a 720-pixel one.
                        Bitmap bitmap = BitmapUtils.decodeScaled(previewView.imagePath, Math.min(1920, ScreenUtils.getScreenWidth() * 2), true);
                        // The render size comes from the decoded bitmap and can differ from the
                        // image size above; for a null or recycled bitmap nothing is posted.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            previewView.renderWidth = bitmap.getWidth();
                            previewView.renderHeight = bitmap.getHeight();
                            // ActionRunnable2 action 7 receives the bitmap through the view's
                            // post.
                            previewView.post(new ActionRunnable2(7, previewView, bitmap));
                        }
                    }
                    return;
                }
            case 19:
                {
                    ResultActivity activity = (ResultActivity) target;
                    // The save runs on the calling thread; success and failure are each reported
                    // by a separate runnable on the UI thread.
                    if (MediaManager.saveBitmapFromPath(activity, activity.imagePath)) {
                        ThreadUtils.runOnUi(new androidx.core.widget.a_2(activity, 15));
                    } else {
                        ThreadUtils.runOnUi(new androidx.core.widget.b_2(activity, 16));
                    }
                    return;
                }
            case 20:
                {
                    SplashActivity activity = (SplashActivity) target;
                    // Without permissions nothing happens here, and the splash stays open.
                    if (activity.hasPermissions()) {
                        AnalyticsTracker.logEvent("\u4e3b\u9875_\u542f\u52a8\u5e94\u7528", "1.0");
                        // On the first start, log whether ARCore is installed on this device model.
                        if (((PrefsStore) PrefsManager.getInstance().store).preferences.getBoolean("firstStart", true)) {
                            String model = Build.MODEL;
                            // An empty model name skips the ARCore event, but firstStart is still
                            // cleared below.
                            if (!TextUtils.isEmpty(model)) {
                                Context context = AppContext.context;
                                try {
                                    // A missing package normally makes getPackageInfo throw, so
                                    // the catch also counts as not installed.
                                    if (context.getPackageManager().getPackageInfo("com.google.ar.core", 0) == null) {
                                        arCoreInstalled = 0;
                                    }
                                } catch (Exception e) {
                                    arCoreInstalled = 0;
                                }
                                // The event name is the model with hyphens removed, so model AB-12
                                // gives ARCore_AB12 followed by the installed or not-installed
                                // suffix.
                                AnalyticsTracker.logEvent(new StringBuilder("ARCore_").append(model.replace("-", ""))
                                        .append(arCoreInstalled != 0 ? "_\u5b89\u88c5" : "_\u672a\u5b89\u88c5").toString(), "1.2");
                            }
                            ((PrefsStore) PrefsManager.getInstance().store).putBoolean("firstStart", false);
                        }
                        // The main screen is started and the splash finished only after the
                        // first-start handling, so the flag is already written when the splash
                        // closes.
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                    return;
                }
            default:
                // Every action outside 0 to 20 treats the target as a File and deletes it.
                Watercolor.deleteFile((File) target);
                return;
        }
    }
}
