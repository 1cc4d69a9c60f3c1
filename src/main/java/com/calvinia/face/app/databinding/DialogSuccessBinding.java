/*
 * Pairs a RelativeLayout root with one AppUITextView, messageText; the constructor sets both once.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogSuccessBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUITextView messageText;

  public DialogSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUITextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  /**
   * Returns the root given to the constructor; the binding inflates nothing itself.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
