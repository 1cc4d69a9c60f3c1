/*
 * Forwards a click on its view to ResultActivity.onClickIvHome; the debouncing base class drops
 * rapid repeated clicks.
 */
package com.calvinia.face.app.feature.result;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class HomeClickListener extends DebouncingOnClickListener {
  public final ResultActivity activity;

  public HomeClickListener(ResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickIvHome();
  }
}
