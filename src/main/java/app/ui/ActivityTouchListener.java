/*
 * Touch handler for three editing screens, selected by mode, each implementing press-to-compare.
 * Mode 0 swaps the result and original views while a finger is down. Mode 1 toggles the retouch
 * view's parameter bypass. Other modes take the second layer out of a hair project until release.
 * Every branch returns true, so the view consumes the whole gesture.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import analytics.AnalyticsTracker;
import app.fenvinia.ViewAnimUtil;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;

public final class ActivityTouchListener implements View.OnTouchListener {

    public final int mode;
    public final BaseActivity activity;

    public ActivityTouchListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                AddServerEditActivity a = (AddServerEditActivity) activity;
                // Down and move both show the original and disable saving; any other action,
                // including up and cancel, restores the result and re-enables saving.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    a.binding.ivOriginal.setVisibility(View.VISIBLE);
                    a.binding.ivResult.setVisibility(View.INVISIBLE);
                    a.binding.ivSave2.setEnabled(false);
                } else {
                    a.binding.ivOriginal.setVisibility(View.INVISIBLE);
                    a.binding.ivResult.setVisibility(View.VISIBLE);
                    a.binding.ivSave2.setEnabled(true);
                }
                return true;
            }

            case 1: {
                FaceRetouchActivity a = (FaceRetouchActivity) activity;
                int action = event.getActionMasked();
                // Up or cancel always clears the bypass and the pressed state, whether or not the
                // press below was accepted.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    a.retouchView.setIgnoreParameters(false);
                    a.compareView.setPressed(false);
                }
                // Comparison starts on a down event only when the retouch view exists, is visible
                // and has its notified flag set, and the analytics event is sent once per accepted
                // press.
                if (a.retouchView != null && a.retouchView.notified && a.retouchView.getVisibility() == View.VISIBLE
                        && action == MotionEvent.ACTION_DOWN) {
                    a.compareView.setPressed(true);
                    a.retouchView.setIgnoreParameters(true);
                    AnalyticsTracker.trackEvent(
                            "美颜功能编辑页_对比按钮点击", "1.0");
                }
                return true;
            }

            default: {
                HairEditActivity a = (HairEditActivity) activity;
                // Only down, up and cancel are handled; other actions leave the state as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Layer index 1 is removed and kept in removedLayer so the render shows
                        // the project without it; with one or zero layers nothing is removed and
                        // the field is cleared.
                        if (a.project.layers.size() > 1) {
                            a.removedLayer = a.project.layers.remove(1);
                        } else {
                            a.removedLayer = null;
                        }
                        // Bottom bar visibility is recorded before hiding it, so release restores
                        // it only if it was showing.
                        a.bottomWasVisible = a.binding.bottomBar.getVisibility() == View.VISIBLE;
                        a.binding.renderView.refresh();
                        a.binding.bottomBar.setVisibility(View.INVISIBLE);
                        ViewAnimUtil.animateVisibility(a.binding.rectView, false);
                        v.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The kept layer is re-added only when the project is back to exactly one
                        // layer, so it returns at index 1 and is never added twice.
                        if (a.project.layers.size() == 1 && a.removedLayer != null) {
                            a.project.layers.add(a.removedLayer);
                            a.removedLayer = null;
                        }
                        a.binding.renderView.refresh();
                        if (a.bottomWasVisible) {
                            a.binding.bottomBar.setVisibility(View.VISIBLE);
                        }
                        ViewAnimUtil.animateVisibility(a.binding.rectView, true);
                        break;
                }
                return true;
            }
        }
    }
}
