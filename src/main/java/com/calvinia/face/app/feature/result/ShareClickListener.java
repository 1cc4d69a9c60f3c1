package com.calvinia.face.app.feature.result;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the share row to ResultActivity.onClickIvShare.
 */
public final class ShareClickListener extends DebouncingOnClickListener {
  public final ResultActivity activity;

  public ShareClickListener(ResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickIvShare();
  }
}
