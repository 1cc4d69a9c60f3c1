package app.action;

import android.app.Activity;
import android.content.Intent;

import com.prilaren.feedback.FeedbackActivity;

import dialog.ActivityDialog;

/**
 * A dialog button that leads from the given screen to another one: kind 1 opens the feedback chat
 * (the "feedback" button of the network-error dialog).
 */
public final class ActivityActionListener implements ActivityDialog.DialogCallback {
    public final Activity activity;
    public final int kind;

    public ActivityActionListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        }
    }
}
