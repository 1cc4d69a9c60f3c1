/*
 * Runs on the main thread after ResultBackgroundTask has prepared a project: it stores the pair
 * under its index, starts playback for index 0 and logs which template is shown.
 */
package app.ui;

import android.util.Pair;

import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import analytics.AnalyticsTracker;
import app.export.UiTaskRunnable;

public final class ProjectReadyTask implements Runnable {

    public final ProjectDownloadCallback owner;
    public final Pair<Project, AnimateTemplate> pair;
    public final int index;

    public ProjectReadyTask(int index, Pair<Project, AnimateTemplate> pair, ProjectDownloadCallback owner) {
        this.owner = owner;
        this.index = index;
        this.pair = pair;
    }

    @Override
    public void run() {
        AddResultActivity activity = owner.activity;
        // If the activity is gone, it is finished and nothing is stored, so this pair is dropped.
        if (activity.isGone()) {
            activity.finish();
            return;
        }

        activity.hideLoading();
        activity.projectMap.put(index, pair);

        // Only index 0 starts playback here; other pairs just wait in projectMap. The analytics
        // name uses currentIndex plus one, not this index.
        if (index == 0) {
            activity.playCurrent();
        }

        AnalyticsTracker.logEvent("加号完成页_展示视频模板_" + (activity.currentIndex + 1), "1.2");
        activity.runOnUiThread(new UiTaskRunnable(activity, 5));
    }
}
