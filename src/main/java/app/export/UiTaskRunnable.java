/*
 * Runs one of many small tasks, picked by the integer tag given at construction, and casts the
 * stored object to the type that tag expects. A tag paired with the wrong kind of object throws
 * ClassCastException when run. Tags 0 to 12 cover export, filter uniforms, dialogs, playback and
 * activity UI updates. Any other tag deletes the object as a File, so a new case needs its own tag
 * or it falls into that deletion.
 */
package app.export;

import android.util.Pair;
import android.view.View;

import app.ads3.Callback;
import app.cartoon.task.CartoonTask;
import app.editserver.net.ServerFileManager;
import app.dialogs.DismissDialogTask;
import dialog.AlertDialogBuilder;
import blur.SlowGaussianBlurFilter;
import app.hair.ActivityUiTask;
import app.hair.HairDownloadListener;
import app.hair.HairItemSelectListener;
import app.ui.PlaybackTimerTask;
import app.cartoon.ArtBreederTaskRunner;
import app.cartoon.TaskRetryCallback;
import app.fenvinia.ToastUtils;

import com.garviria.picsfeature.bean.Project;
import com.alrilin.gl.filters.base.SizedFilter;
import com.calvinia.face.app.App;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityHaircutEditBinding;
import com.calvinia.face.app.dialog.EmailCopySpan;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateRenderer;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener;

import java.io.File;
import java.util.Timer;

import prilaren.com.pack.bean.Watercolor;

public final class UiTaskRunnable implements Runnable {
    public final Object object;
    public final int tag;

    public UiTaskRunnable(Object object, int tag) {
        this.tag = tag;
        this.object = object;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0:
                ExportTask.runExport((ExportTask) object);
                break;
            case 1:
                SizedFilter.uploadHeight((SizedFilter) object);
                break;
            case 2:
                ((SlowGaussianBlurFilter) object).applyUniforms();
                break;
            case 3:
                ((EmailCopySpan) object).canCopy = true;
                break;
            case 4: {
                // Memory-limit path: shows the Memory_Limited toast first, then reports failure to
                // the callback with Boolean.FALSE.
                Callback callback = (Callback) object;
                ToastUtils.showResId(R.string.Memory_Limited);
                callback.onCallback(Boolean.FALSE);
                break;
            }
            case 5: {
                // Starts playback of the project at currentIndex: stops the running timer, pauses
                // the renderer while the project is swapped in, then starts a new timer at the
                // template's frame rate.
                final AddResultActivity addResultActivity = (AddResultActivity) object;
                Pair pair = addResultActivity.projectMap.get(addResultActivity.currentIndex);
                // With no project mapped for currentIndex, the current playback is left untouched.
                if (pair == null) {
                    break;
                }

                addResultActivity.playing = false;

                // The old timer is cancelled before a new one replaces it, so the old and new
                // PlaybackTimerTask do not both tick.
                Timer oldTimer = addResultActivity.playTimer;
                if (oldTimer != null) {
                    oldTimer.cancel();
                }

                // The renderer is created lazily on first playback, using the application instance
                // as context.
                if (addResultActivity.renderer == null) {
                    addResultActivity.renderer = new AnimateRenderer(App.instance);
                }
                AnimateRenderer renderer = addResultActivity.renderer;
                // Rendering stays paused while the project and timing fields change and resumes
                // only after playTimeUs is reset to 0.
                renderer.pauseRender = true;
                Project project = addResultActivity.currentProject = (Project) pair.first;
                AnimateTemplate template = (AnimateTemplate) pair.second;
                addResultActivity.frameRate = template.frameRate;
                addResultActivity.duration = template.totalTime;
                renderer.setProject(project);
                System.gc();
                addResultActivity.playing = true;
                addResultActivity.playTimeUs = 0L;
                Timer timer = addResultActivity.playTimer = new Timer();
                addResultActivity.renderer.pauseRender = false;
                // The period is 1000 / frameRate milliseconds truncated to a long, with the first
                // run immediate: at 30 fps, 1000 / 30 = 33.33 gives 33 ms. frameRate must stay at
                // or below 1000 for the period to stay positive, which Timer.schedule requires.
                timer.schedule(new PlaybackTimerTask(addResultActivity), 0L, (long) (1000.0F / addResultActivity.frameRate));
                break;
            }
            case 6: {
                AddServerEditActivity addServerEditActivity = (AddServerEditActivity) object;
                addServerEditActivity.binding.ivResult.setImageBitmap(addServerEditActivity.currentBitmap);
                break;
            }
            case 7: {
                // Upload finished: the task's photo is no longer pending on the server.
                CartoonTask task = (CartoonTask) object;
                ServerFileManager.INSTANCE.remove(task.taskInfo.taskId);
                break;
            }
            case 8: {
                final AlbumAddActivity activity = (AlbumAddActivity) object;
                // Refreshes only while the face button is selected: it ends the load-more
                // animation, loads faceItems into the adapter and redraws the list.
                if (activity.binding.btnFace.isSelected()) {
                    activity.binding.refreshLayout.finishLoadMore();
                    activity.photoAdapter.loadItems(activity.faceItems, true);
                    activity.photoAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                ArtBreederTaskRunner runner = (ArtBreederTaskRunner) object;
                AlertDialogBuilder dialog = new AlertDialogBuilder(runner.context);
                dialog.setMessage(runner.getString(R.string.server_processing_failed));
                dialog.setTitle(runner.getString(R.string.server_error));
                // Forced runs get no exit button, other runs get exit with DismissDialogTask(6), and
                // retry is always offered.
                dialog.setNegativeButton(runner.isSingleMode() ? null : runner.getString(R.string.exit),
                        !runner.isSingleMode() ? new DismissDialogTask(6) : null);
                // Retry hands the same runner to TaskRetryCallback.
                dialog.setPositiveButton(runner.getString(R.string.try_again), new TaskRetryCallback(runner));
                dialog.show();
                break;
            }
            case 10: {
                FaceRetouchActivity a = (FaceRetouchActivity) object;
                // Resets the adjust bar to 0 and invalidates it so it redraws with the new value.
                a.binding.adjustBar.setPercent(0);
                a.binding.adjustBar.invalidate();
                break;
            }
            case 11: {
                // The download listener reaches the activity through its outer
                // HairItemSelectListener.
                final HairItemSelectListener downloader = ((HairDownloadListener) object).outer;
                final HairEditActivity hairEditActivity = downloader.activity;
                // Hands the activity update to its UI thread, then passes the loading layout and
                // mask to AppHelper.setEnabledWithAlpha.
                hairEditActivity.runOnUiThread(new ActivityUiTask(hairEditActivity, 1));
                ActivityHaircutEditBinding binding = downloader.activity.binding;
                // Both action views are enabled at alpha 1.0 on the thread running this task,
                // separately from the ActivityUiTask queued on the UI thread.
                com.android.billingclient.api.AppHelper.setEnabledWithAlpha(true, 1.0F, new View[]{binding.actionView, binding.extraActionView});
                break;
            }
            case 12:
                ((SyncScrollListener) object).alignToCurrent();
                break;
            default:
                // Covers every tag outside 0 to 12; the object must be a File.
                Watercolor.deleteFile((File) object);
                break;
        }
    }
}
