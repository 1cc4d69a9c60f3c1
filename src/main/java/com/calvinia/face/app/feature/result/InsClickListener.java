/*
 * Forwards a click on its view to ResultActivity.onClickIvIns; the debouncing base class drops
 * rapid repeated clicks.
 */
package com.calvinia.face.app.feature.result;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class InsClickListener extends DebouncingOnClickListener {
  public final ResultActivity activity;

  public InsClickListener(ResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickIvIns();
  }
}
