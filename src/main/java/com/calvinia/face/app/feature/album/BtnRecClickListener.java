/*
 * Debounced click listener for the Recent tab; each accepted click calls the activity's
 * onClickBtnRec, and rapid repeats are dropped.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BtnRecClickListener extends DebouncingOnClickListener {
    public final AlbumAddActivity activity;

    public BtnRecClickListener(AlbumAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickBtnRec();
    }
}
