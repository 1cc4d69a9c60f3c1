/*
 * Starts Koloro filter processing of one image path. On the UI thread it updates the status text,
 * hides the compare overlay and reads the current filter settings, then hands these settings with
 * the path to an ActionRunnable on a background thread.
 */
package app.callbacks;

import android.view.View;

import app.fenvinia.ThreadUtils;

import com.garviria.filterset.activity.TestKoloroActivity;

import prilaren.com.pack.bean.koloro.KoloroParam;

public final class KoloroProcessClickListener implements View.OnClickListener {

    private final TestKoloroActivity activity;
    private final String path;

    public KoloroProcessClickListener(TestKoloroActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        activity.binding.statusText.setText("开始处理");
        activity.binding.compareView.setVisibility(View.INVISIBLE);
        KoloroParam koloroParam = activity.getFilterParam();
        // The trailing 0 is the action code that ActionRunnable receives along with the activity,
        // the settings and the path.
        ThreadUtils.runBackground(new ActionRunnable(activity, koloroParam, path, 0));
    }
}
