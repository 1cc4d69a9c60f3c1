/*
 * Forwards each click that passes the debouncing base class to AddAllEditActivity.onClickIvBack,
 * for the back button.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
    public final AddAllEditActivity activity;

    public BackClickListener(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickIvBack();
    }
}
