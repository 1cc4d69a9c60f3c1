/*
 * Keeps the activity given at construction and, each time the debouncing base class lets a tap
 * through, calls its onClickIvBack; the tapped view is ignored.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that forwards to onClickIvBack on the given activity.
 */
public final class ServerEditBackClickListener extends DebouncingOnClickListener {
    public final AddServerEditActivity activity;

    public ServerEditBackClickListener(AddServerEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        AddServerEditActivity activity = this.activity;
        activity.onClickIvBack();
    }
}
