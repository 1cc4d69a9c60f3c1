/*
 * Click listener: action 0 switches to tab 2, and any other action goes back unless ClickFilter
 * reports a repeated click.
 */
package app.ui;

import android.view.View;

import com.calvinia.face.app.feature.add.AddResultActivity;

import app.click.ClickFilter;

/**
 * 处理AddResultActivity中各种点击事件
 */
public final class ResultReplayListener implements View.OnClickListener {

    public final AddResultActivity activity;
    public final int action;

    public ResultReplayListener(AddResultActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.switchTab(2);
                break;

            default:
                // The repeat check always uses btnBack, not the view passed to onClick.
                if (!ClickFilter.isRepeatedClick(activity.binding.btnBack))
                    activity.back();
                break;
        }
    }
}
