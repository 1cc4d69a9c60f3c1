package b4;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.ads3.Callback;
import app.fenvinia.ShareHelper;
import app.manager.HomeCartoonSelection;
import app.report.CompletionReport;

/**
 * Gets the path of a saved result and shares it to Facebook. Kind 4: the edit-server result
 * screen (video when the screen is in video mode).
 */
public final class FacebookCallback implements Callback {
    public final Object target;
    public final int kind;

    public FacebookCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCallback(Object value) {
        String path = (String) value;
        EditServerResultActivity activity = (EditServerResultActivity) target;
        new ShareHelper(activity).shareFile(path, activity.isVideoMode(), "com.facebook.katana",
                activity.getString(R.string.app_not_installed),
                activity.isVideoMode() ? new androidx.core.widget.d_2(activity, 14) : null);
        CompletionReport.reportFacebookShare(HomeCartoonSelection.instance.homeToon);
    }
}
