/*
 * Recent-tab click listener; the debouncing base class drops rapid repeat clicks before doClick
 * forwards to onClickBtnRec.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OnBtnRecClick extends DebouncingOnClickListener {
  public final AlbumActivity activity;

  public OnBtnRecClick(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickBtnRec();
  }
}
