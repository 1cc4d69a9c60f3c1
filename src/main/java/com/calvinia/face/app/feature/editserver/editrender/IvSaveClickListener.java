/*
 * Debounced click handler for the first save view; each accepted click calls the activity's
 * onClickIvSave.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class IvSaveClickListener extends DebouncingOnClickListener {
  public final EditServerActivity target;

  public IvSaveClickListener(EditServerActivity activity) {
    this.target = activity;
  }

  @Override
  public final void doClick(View view) {
    target.onClickIvSave();
  }
}
