/*
 * Binds five of the activity's clickable views. The constructor finds each required view and
 * attaches a debounced listener, and unbind detaches them all. Both back views call onClickIvBack,
 * both save views call onClickIvSave, and the VIP view calls onClickIvVip.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class EditServerActivity_ViewBinding implements Unbinder {
  public EditServerActivity target;

  /**
   * The views are kept so unbind can detach their listeners.
   */
  public View viewIvBack;

  public View viewIvBack2;

  public View viewIvVip;

  public View viewIvSave;

  public View viewIvSave2;

  @UiThread
  public EditServerActivity_ViewBinding(final EditServerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, and the quoted text names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
    viewIvBack = view;
    view.setOnClickListener(new IvBackClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_back_2, "method 'onClickIvBack'");
    viewIvBack2 = view;
    view.setOnClickListener(new IvBackSecondClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_vip, "method 'onClickIvVip'");
    viewIvVip = view;
    view.setOnClickListener(new IvVipClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickIvSave'");
    viewIvSave = view;
    view.setOnClickListener(new IvSaveClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_save_2, "method 'onClickIvSave'");
    viewIvSave2 = view;
    view.setOnClickListener(new IvSaveSecondClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    // A second unbind call throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvBack2.setOnClickListener(null);
    viewIvBack2 = null;
    viewIvVip.setOnClickListener(null);
    viewIvVip = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
    viewIvSave2.setOnClickListener(null);
    viewIvSave2 = null;
  }
}
