/*
 * Background runnable with two jobs chosen by kind. Kind 0 prepares a downloaded project with
 * AnimateHelper, logs how long that took, and posts a ProjectReadyTask to the main thread. Any
 * other kind passes a hair item and its index to onItemSelected on the listener's outer object.
 */
package app.ui;

import android.util.Log;
import android.util.Pair;

import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.hair.HairDownloadListener;

/**
 * 在后台初始化项目后回到主线程，或把发型条目交给回调
 */
public final class ResultBackgroundTask implements Runnable {

    public final int kind, index;
    public final Object target, payload;

    /**
     * Arguments come in the order target, index, kind, payload. Both index and kind are ints, so
     * swapping them would quietly select the wrong branch.
     */
    public ResultBackgroundTask(Object target, int index, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ProjectDownloadCallback context = (ProjectDownloadCallback) target;
                Pair<Project, AnimateTemplate> p = (Pair<Project, AnimateTemplate>) payload;
                long startTime = System.currentTimeMillis();
                AnimateHelper helper = AnimateHelper.getInstance();
                Project project = p.first;
                AnimateTemplate template = p.second;
                AddResultActivity activity = context.activity;
                // initProject receives the project and template together with the activity's
                // original path and result path. The timing around this call measures only this
                // preparation.
                helper.initProject(project, template, activity.pathParam.originalPathTypeAdd, activity.resultPath);
                Log.d("本地合成project", "合成耗时" + (System.currentTimeMillis() - startTime) / 1000.0F + "s");
                activity.runOnUiThread(new ProjectReadyTask(index, p, context));
                break;

            default:
                HairDownloadListener x = (HairDownloadListener) target;
                HairItem item = (HairItem) payload;
                x.outer.onItemSelected(index, item);
                break;
        }
    }
}
