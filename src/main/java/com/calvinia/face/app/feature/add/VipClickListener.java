/*
 * Forwards each click that passes the debouncing base class to AddAllEditActivity.onClickIvVip,
 * for the vip button.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class VipClickListener extends DebouncingOnClickListener {
    public final AddAllEditActivity activity;

    public VipClickListener(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickIvVip();
    }
}
