/*
 * Holds a RelativeLayout root, a LinearLayout buttonLayout and four AppUITextView fields for
 * title, message, confirm and cancel, set once in the constructor; getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogAppAlertBinding implements ViewBinding {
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

  @NonNull
  public final AppUITextView cancelText;

  /**
   * The four text arguments share one type and must come in title, message, confirm, cancel order;
   * swapping confirmText and cancelText still compiles, and a caller's confirm handling would then
   * attach to the cancel view.
   */
  public DialogAppAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull AppUITextView titleText,
      @NonNull AppUITextView messageText, @NonNull AppUITextView confirmText,
      @NonNull AppUITextView cancelText) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.titleText = titleText;
    this.messageText = messageText;
    this.confirmText = confirmText;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
