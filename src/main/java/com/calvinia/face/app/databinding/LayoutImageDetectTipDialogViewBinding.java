/*
 * Holds the views of a tip dialog: a RelativeLayout root and four AppUITextView tips. The
 * constructor stores them as given, and getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class LayoutImageDetectTipDialogViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppUITextView firstTipText;

  @NonNull
  public final AppUITextView secondTipText;

  @NonNull
  public final AppUITextView thirdTipText;

  @NonNull
  public final AppUITextView fourthTipText;

  /**
   * The four tip parameters share the AppUITextView type, so a swap still compiles. Keep the order
   * first, second, third, fourth.
   */
  public LayoutImageDetectTipDialogViewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppUITextView firstTipText, @NonNull AppUITextView secondTipText,
      @NonNull AppUITextView thirdTipText, @NonNull AppUITextView fourthTipText) {
    this.rootLayout = rootLayout;
    this.firstTipText = firstTipText;
    this.secondTipText = secondTipText;
    this.thirdTipText = thirdTipText;
    this.fourthTipText = fourthTipText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
