/*
 * Wires click handling for EditServerResultActivity. The constructor finds six required views by
 * id under the given root, keeps each one in a field, and attaches a debounced listener that calls
 * the matching activity method. unbind detaches every listener and drops every reference, so the
 * constructor and one unbind call form a pair.
 */
package com.calvinia.face.app.feature.editserver;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class EditServerResultActivity_ViewBinding implements Unbinder {

    /**
     * unbind sets this to null, and that null is what marks the bindings as cleared.
     */
    public EditServerResultActivity target;

    public View backView;
    public View homeView;
    public View saveView;
    public View shareView;
    public View insView;
    public View facebookView;

    @UiThread
    public EditServerResultActivity_ViewBinding(EditServerResultActivity target, View view) {
        this.target = target;

        // One local is reused for each lookup. findRequiredView throws when an id is missing from
        // the root, and its message includes the description string. Each view is stored in its
        // field before its listener is set, so unbind can reach it later.
        View view1;
        view1 = Utils.findRequiredView(view, R.id.iv_back, "method 'onClickIvBack'");
        backView = view1;
        view1.setOnClickListener(new EditServerResultActivity_ViewBinding$BackClickListener(target));

        view1 = Utils.findRequiredView(view, R.id.iv_home, "method 'onClickIvHome'");
        homeView = view1;
        view1.setOnClickListener(new EditServerResultActivity_ViewBinding$HomeClickListener(target));

        view1 = Utils.findRequiredView(view, R.id.tv_save, "method 'onClickIvSave'");
        saveView = view1;
        view1.setOnClickListener(new EditServerResultActivity_ViewBinding$SaveClickListener(target));

        view1 = Utils.findRequiredView(view, R.id.rl_share, "method 'onClickIvShare'");
        shareView = view1;
        view1.setOnClickListener(new EditServerResultActivity_ViewBinding$ShareClickListener(target));

        view1 = Utils.findRequiredView(view, R.id.rl_ins, "method 'onClickIvIns'");
        insView = view1;
        view1.setOnClickListener(new EditServerResultActivity_ViewBinding$InsClickListener(target));

        view1 = Utils.findRequiredView(view, R.id.rl_facebook, "method 'onClickIvFacebook'");
        facebookView = view1;
        view1.setOnClickListener(new EditServerResultActivity_ViewBinding$FacebookClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        EditServerResultActivity target = this.target;
        // A second unbind call throws here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each listener drops its reference to the activity, and nulling each field drops
        // the view.
        backView.setOnClickListener(null);
        backView = null;
        homeView.setOnClickListener(null);
        homeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        insView.setOnClickListener(null);
        insView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
    }
}
