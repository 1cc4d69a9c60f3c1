/*
 * Forwards each click that passes the debouncing base class to AddAllEditActivity.onClickIvReset,
 * for the reset button.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ResetClickListener extends DebouncingOnClickListener {
    public final AddAllEditActivity activity;

    public ResetClickListener(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickIvReset();
    }
}
