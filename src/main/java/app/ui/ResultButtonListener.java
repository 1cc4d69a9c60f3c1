/*
 * Click listener for the result screen: action 0 switches to tab 0, and any other action starts a
 * save.
 */
package app.ui;

import android.view.View;

import com.calvinia.face.app.feature.add.AddResultActivity;

import app.click.ClickFilter;

/**
 * 处理AddResultActivity中各种点击事件
 */
public final class ResultButtonListener implements View.OnClickListener {

    public final AddResultActivity activity;
    public final int action;

    public ResultButtonListener(AddResultActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.switchTab(0);
                break;

            default:
                // The repeat check always uses btnSave, whatever view was clicked. A tap that
                // ClickFilter treats as a repeat is ignored.
                if (!ClickFilter.isRepeatedClick(activity.binding.btnSave)) {
                    activity.onClickSave();
                }
                break;
        }
    }
}
