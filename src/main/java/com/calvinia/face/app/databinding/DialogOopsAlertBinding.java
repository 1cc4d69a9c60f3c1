/*
 * Holds a RelativeLayout root, a LinearLayout buttonLayout and three AppUITextView fields for
 * title, message and confirm; unlike DialogAppAlertBinding it has no cancelText field.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogOopsAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView messageText;

  @NonNull
  public final AppUITextView confirmText;

  /**
   * The three text arguments share one type, so only the caller keeps the title, message, confirm
   * order; a swap compiles and binds the wrong view.
   */
  public DialogOopsAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull AppUITextView titleText,
      @NonNull AppUITextView messageText, @NonNull AppUITextView confirmText) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.titleText = titleText;
    this.messageText = messageText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
