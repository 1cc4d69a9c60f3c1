/*
 * Back-button click listener; the debouncing base class drops rapid repeat clicks before doClick
 * forwards to onClickIvBack.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OnIvBackClick extends DebouncingOnClickListener {
  public final AlbumActivity activity;

  public OnIvBackClick(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickIvBack();
  }
}
