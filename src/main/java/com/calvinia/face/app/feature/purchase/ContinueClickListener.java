/*
 * Forwards a click on its view to PurchaseActivity.onClickTvContinue; ButterKnife's debouncing
 * base class drops rapid repeated clicks.
 */
package com.calvinia.face.app.feature.purchase;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ContinueClickListener extends DebouncingOnClickListener {
  public final PurchaseActivity activity;

  public ContinueClickListener(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickTvContinue();
  }
}
