package ui;

import android.view.View;

import com.prilaren.feedback.FeedbackActivity;

/**
 * Back arrow of the chat screen: closes it.
 */
public final class BackClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public BackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
