/*
 * Debounced click handler for the second back view (iv_back_2); it calls the same onClickIvBack,
 * so both views behave alike.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class IvBackSecondClickListener extends DebouncingOnClickListener {
  public final EditServerActivity target;

  public IvBackSecondClickListener(EditServerActivity activity) {
    this.target = activity;
  }

  @Override
  public final void doClick(View view) {
    target.onClickIvBack();
  }
}
