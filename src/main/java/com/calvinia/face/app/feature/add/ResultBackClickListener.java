/*
 * Sends a click on the back view to the activity's onClickIvBack, with the debouncing base class
 * filtering rapid repeat taps before doClick runs.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ResultBackClickListener extends DebouncingOnClickListener {
    public final AddResultActivity activity;

    public ResultBackClickListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickIvBack();
    }
}
