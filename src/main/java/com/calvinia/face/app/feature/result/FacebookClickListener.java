/*
 * Forwards a click on its view to ResultActivity.onClickIvFacebook; the debouncing base class
 * drops rapid repeated clicks.
 */
package com.calvinia.face.app.feature.result;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FacebookClickListener extends DebouncingOnClickListener {
  public final ResultActivity activity;

  public FacebookClickListener(ResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickIvFacebook();
  }
}
