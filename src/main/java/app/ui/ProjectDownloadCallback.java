/*
 * Receives a downloaded project with its animate template, logs how long the download took since
 * startTime, and passes both to the main thread together with index.
 */
package app.ui;

import android.util.Log;
import android.util.Pair;

import com.garviria.filterset.saber.PostOrHairTask;
import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.ads3.Callback;

/**
 * 项目下载完成后的回调
 */
public final class ProjectDownloadCallback implements Callback{

    public final AddResultActivity activity;
    public final long startTime;
    public final int index;

    public ProjectDownloadCallback(AddResultActivity activity, long startTime, int index) {
        this.activity = activity;
        this.startTime = startTime;
        this.index = index;
    }

    @Override
    public void onCallback(Object arg) {
        // The argument must be a Pair of Project and AnimateTemplate. Elapsed time is logged in
        // seconds, so 2500 ms shows as 2.5s.
        Pair<Project, AnimateTemplate> p = (Pair<Project, AnimateTemplate>) arg;
        Log.d("本地合成project","下载耗时" + (System.currentTimeMillis() - startTime) / 1000f + "s");
        PostOrHairTask task = new PostOrHairTask(this, index, 1,p);
        activity.runOnUiThread(task);
    }
}
