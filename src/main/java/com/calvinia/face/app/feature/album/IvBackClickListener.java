package com.calvinia.face.app.feature.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener for the back icon; each accepted click calls onClickIvBack, which
 * closes the screen and logs the event.
 */
public final class IvBackClickListener extends DebouncingOnClickListener {
    public final AlbumAddActivity activity;

    public IvBackClickListener(AlbumAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickIvBack();
    }
}
