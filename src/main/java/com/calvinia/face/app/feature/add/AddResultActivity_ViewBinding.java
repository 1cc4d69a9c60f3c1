/*
 * Connects three views of the add-result screen to the activity: the constructor finds each
 * required view by id, stores it, and attaches a debouncing click listener that calls the matching
 * activity method, while unbind detaches all of them once.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class AddResultActivity_ViewBinding implements Unbinder {
    public AddResultActivity activity;
    public View ivBack;
    public View ivHome;
    public View tvSave;

    @UiThread
    public AddResultActivity_ViewBinding(final AddResultActivity activity, View source) {
        this.activity = activity;
        View view;
        // The quoted text only labels the error that findRequiredView raises when the layout lacks
        // this id, so a missing view fails here at bind time.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        ivBack = view;
        view.setOnClickListener(new ResultBackClickListener(activity));
        view = Utils.findRequiredView(source, R.id.iv_home, "method 'onClickIvHome'");
        ivHome = view;
        view.setOnClickListener(new HomeClickListener(activity));
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClickSave'");
        tvSave = view;
        view.setOnClickListener(new ResultSaveClickListener(activity));
    }

    @Override
    @CallSuper
    public final void unbind() {
        // The activity field doubles as the bound flag, so a second unbind call throws instead of
        // passing silently.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Clearing each listener drops its reference to the activity, so the views no longer keep
        // it reachable.
        ivBack.setOnClickListener(null);
        ivBack = null;
        ivHome.setOnClickListener(null);
        ivHome = null;
        tvSave.setOnClickListener(null);
        tvSave = null;
    }
}
