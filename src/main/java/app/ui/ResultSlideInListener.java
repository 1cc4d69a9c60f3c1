/*
 * Click listener: action 0 switches to tab 1, and any other action pauses playback and shows
 * panelLayout with a 200 ms slide-in of its content.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.feature.add.AddResultActivity;

import app.click.ClickFilter;

/**
 * 处理AddResultActivity中各种点击事件
 */
public final class ResultSlideInListener implements View.OnClickListener {

    public final AddResultActivity activity;
    public final int action;

    public ResultSlideInListener(AddResultActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
                activity.switchTab(1);
                break;
            default:
                // Two checks must pass: the click on btnMore is not a repeat, and
                // AppHelper.acceptTap(200L) allows it. A panel that is already visible is left as
                // it is.
                if (!ClickFilter.isRepeatedClick(activity.binding.btnMore) && AppHelper.acceptTap(200L)) {
                    if(activity.binding.panelLayout.getVisibility() != View.VISIBLE) {
                        activity.playing = false;
                        // The Y offset goes from 1 to 0 relative to the view's own height, so
                        // panelContent starts one full height below its place and slides up. The
                        // panel is made visible before the animation is set.
                        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f);
                        translateAnimation.setDuration(200);
                        activity.binding.panelLayout.setVisibility(View.VISIBLE);
                        activity.binding.panelContent.setAnimation(translateAnimation);
                    }
                }
                break;
        }
    }
}
