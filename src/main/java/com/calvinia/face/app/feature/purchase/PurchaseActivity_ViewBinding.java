/*
 * Connects the purchase screen's continue view to onClickTvContinue through a
 * ContinueClickListener and keeps that view so unbind can detach it.
 */
package com.calvinia.face.app.feature.purchase;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  public PurchaseActivity target;

  public View viewTvContinue;

  @UiThread
  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is absent, and its message includes this description.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onClickTvContinue'");
    viewTvContinue = view;
    view.setOnClickListener(new ContinueClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    // The first unbind clears target, so a second call throws here instead of reaching the
    // already-cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvContinue.setOnClickListener(null);
    viewTvContinue = null;
  }
}
