/*
 * ButterKnife debounced click listener that keeps an EditServerResultActivity and calls its
 * onClickIvSave when the R.id.tv_save view is clicked.
 */
package com.calvinia.face.app.feature.editserver;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EditServerResultActivity_ViewBinding$SaveClickListener extends DebouncingOnClickListener {
    public final EditServerResultActivity activity;

    public EditServerResultActivity_ViewBinding$SaveClickListener(EditServerResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClickIvSave();
    }
}
