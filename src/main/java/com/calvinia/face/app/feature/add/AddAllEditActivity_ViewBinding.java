/*
 * Connects the four toolbar buttons to AddAllEditActivity's handlers in the usual ButterKnife way:
 * the constructor finds each required view by id and gives it a debouncing listener that calls the
 * matching onClick method. unbind removes the listeners and drops every reference, and may be
 * called only once.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class AddAllEditActivity_ViewBinding implements Unbinder {
    public AddAllEditActivity target;
    public View backView;
    public View resetView;
    public View vipView;
    public View saveView;

    @UiThread
    public AddAllEditActivity_ViewBinding(AddAllEditActivity activity, View view) {
        target = activity;
        backView = Utils.findRequiredView(view, R.id.iv_back, "method 'onClickIvBack'");
        backView.setOnClickListener(new BackClickListener(activity));
        resetView = Utils.findRequiredView(view, R.id.iv_reset, "method 'onClickIvReset'");
        resetView.setOnClickListener(new ResetClickListener(activity));
        vipView = Utils.findRequiredView(view, R.id.iv_vip, "method 'onClickIvVip'");
        vipView.setOnClickListener(new VipClickListener(activity));
        saveView = Utils.findRequiredView(view, R.id.iv_save, "method 'onClickIvSave'");
        saveView.setOnClickListener(new SaveClickListener(activity));
    }

    @Override
    @CallSuper
    public final void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        backView.setOnClickListener(null);
        backView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
