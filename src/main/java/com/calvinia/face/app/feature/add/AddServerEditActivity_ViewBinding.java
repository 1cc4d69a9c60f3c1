/*
 * Sets click listeners on the iv_back_2 and iv_save_2 views that route to the target's
 * onClickIvBack and onClickSave, and unbind removes those listeners and drops the references.
 */
package com.calvinia.face.app.feature.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

/**
 * 加号二级编辑页
 */
public class AddServerEditActivity_ViewBinding implements Unbinder {
  public AddServerEditActivity target;

  public View ivBack2View;

  public View ivSave2View;

  @UiThread
  public AddServerEditActivity_ViewBinding(AddServerEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the view is missing and uses the description to name the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back_2, "method 'onClickIvBack'");
    ivBack2View = view;
    view.setOnClickListener(new ServerEditBackClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_save_2, "method 'onClickSave'");
    ivSave2View = view;
    view.setOnClickListener(new ServerEditSaveClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    // A second unbind throws because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBack2View.setOnClickListener(null);
    ivBack2View = null;
    ivSave2View.setOnClickListener(null);
    ivSave2View = null;
  }
}
