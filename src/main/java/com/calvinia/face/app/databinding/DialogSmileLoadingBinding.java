/*
 * Holds a RelativeLayout root, an ImageView smileIcon and two AppUITextView fields, titleText and
 * messageText, all set once in the constructor.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogSmileLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView smileIcon;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView messageText;

  /**
   * titleText and messageText share a type, so swapping the last two arguments compiles but binds
   * each field to the other view.
   */
  public DialogSmileLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView smileIcon, @NonNull AppUITextView titleText,
      @NonNull AppUITextView messageText) {
    this.rootView = rootView;
    this.smileIcon = smileIcon;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
