/*
 * Sends a click on the save view to the activity's onClickSave, with the debouncing base class
 * filtering rapid repeat taps before doClick runs.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ResultSaveClickListener extends DebouncingOnClickListener {
    public final AddResultActivity activity;

    public ResultSaveClickListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickSave();
    }
}
