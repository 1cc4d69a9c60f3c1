/*
 * Debounced click handler for the VIP view; each accepted click calls the activity's onClickIvVip.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class IvVipClickListener extends DebouncingOnClickListener {
  public final EditServerActivity target;

  public IvVipClickListener(EditServerActivity activity) {
    this.target = activity;
  }

  @Override
  public final void doClick(View view) {
    target.onClickIvVip();
  }
}
