/*
 * Forwards each click that passes the debouncing base class to AddAllEditActivity.onClickIvSave,
 * for the save button.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SaveClickListener extends DebouncingOnClickListener {
    public final AddAllEditActivity activity;

    public SaveClickListener(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickIvSave();
    }
}
