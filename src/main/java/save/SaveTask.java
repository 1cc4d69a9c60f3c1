package save;

import android.text.TextUtils;

import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.garviria.picsfeature.bean.Project;

import app.dialog.LoadingDialog;
import app.editresult.ResultPathParam;
import app.export.TaskRunnable;

/**
 * Background part of the "+" editor's save: renders the edited project to its result image (the
 * image as the editor shows it), which becomes param.addResultPath, and then opens the result
 * screen on the UI thread through TaskRunnable of the same kind (1: the "+" editor). When the
 * project cannot be rendered, the current image path already in param is kept.
 */
public final class SaveTask implements Runnable {
    public final AddAllEditActivity activity;
    public final ResultPathParam param;
    public final LoadingDialog dialog;
    public final int kind;

    public SaveTask(AddAllEditActivity activity, ResultPathParam param, LoadingDialog dialog, int kind) {
        this.activity = activity;
        this.param = param;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        Project project = activity.picsItem;
        if (project != null && !project.isEmptyLayer()) {
            try {
                String result = project.saveResultImage();
                if (!TextUtils.isEmpty(result)) {
                    param.addResultPath = result;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new TaskRunnable(activity, dialog, param, kind));
    }
}
