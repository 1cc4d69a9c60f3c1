/*
 * Holds the views of an alert: a RelativeLayout root, a LinearLayout button row, and four
 * AppUITextViews for the title, message, confirm and cancel. The constructor stores them as given,
 * and getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class LayoutAppAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView messageText;

  @NonNull
  public final AppUITextView confirmButton;

  @NonNull
  public final AppUITextView cancelButton;

  /**
   * The last four parameters share the AppUITextView type, so any two of them swapped still
   * compile. Keep the order title, message, confirm, cancel.
   */
  public LayoutAppAlertBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout buttonContainer, @NonNull AppUITextView titleText,
      @NonNull AppUITextView messageText, @NonNull AppUITextView confirmButton,
      @NonNull AppUITextView cancelButton) {
    this.rootLayout = rootLayout;
    this.buttonContainer = buttonContainer;
    this.titleText = titleText;
    this.messageText = messageText;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
