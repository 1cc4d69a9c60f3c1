/*
 * Debounced click handler for the second save view (iv_save_2); it calls the same onClickIvSave as
 * the first save view.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class IvSaveSecondClickListener extends DebouncingOnClickListener {
  public final EditServerActivity target;

  public IvSaveSecondClickListener(EditServerActivity activity) {
    this.target = activity;
  }

  @Override
  public final void doClick(View view) {
    target.onClickIvSave();
  }
}
