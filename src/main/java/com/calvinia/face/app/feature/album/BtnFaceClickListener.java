/*
 * Debounced click listener for the Face tab; Butter Knife's base class drops rapid repeat clicks
 * and forwards the rest to onClickBtnFace.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BtnFaceClickListener extends DebouncingOnClickListener {
    public final AlbumAddActivity activity;

    public BtnFaceClickListener(AlbumAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onClickBtnFace();
    }
}
