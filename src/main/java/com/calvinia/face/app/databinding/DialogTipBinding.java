/*
 * Pairs a RelativeLayout root with a single TextView, tipText; the constructor stores both.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogTipBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tipText;

  public DialogTipBinding(@NonNull RelativeLayout rootView, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.tipText = tipText;
  }

  /**
   * Returns the RelativeLayout passed in, not a view created here.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
