/*
 * Face-tab click listener; the debouncing base class drops rapid repeat clicks before doClick
 * forwards to onClickBtnFace.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OnBtnFaceClick extends DebouncingOnClickListener {
  public final AlbumActivity activity;

  public OnBtnFaceClick(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickBtnFace();
  }
}
