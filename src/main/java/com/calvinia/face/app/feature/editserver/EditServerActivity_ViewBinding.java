/*
 * Wires three views of the activity's layout, found by id in a given root view, to the activity's
 * back, VIP and save click handlers. The constructor looks up each view, keeps it in a field and
 * attaches a click listener that calls the matching method on the target. unbind undoes this once:
 * it drops the target, detaches every listener and clears the view fields.
 */
package com.calvinia.face.app.feature.editserver;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class EditServerActivity_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run, so it also marks the binding as cleared.
     */
    public EditServerActivity target;
    public View viewIvBack;
    public View viewIvVip;
    public View viewIvSave;

    @UiThread
    public EditServerActivity_ViewBinding(EditServerActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from source; the quoted text names the handler in the error.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        viewIvBack = view;
        // The debouncing listener ignores rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIvBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_vip, "method 'onClickIvVip'");
        viewIvVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIvVip();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickIvSave'");
        viewIvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIvSave();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call fails here instead of silently doing nothing.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing the listeners stops the views from keeping the activity reachable through their
        // anonymous listeners.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvVip.setOnClickListener(null);
        viewIvVip = null;
        viewIvSave.setOnClickListener(null);
        viewIvSave = null;
    }
}
