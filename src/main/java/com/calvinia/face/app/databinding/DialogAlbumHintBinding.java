/*
 * Holds a RelativeLayout root and three AppUITextView fields for title, message and confirm text,
 * all set once in the constructor.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogAlbumHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView messageText;

  @NonNull
  public final AppUITextView confirmText;

  /**
   * The three text arguments share one type, so they must come in title, message, confirm order; a
   * swap compiles but binds the wrong view to a field.
   */
  public DialogAlbumHintBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUITextView titleText, @NonNull AppUITextView messageText,
      @NonNull AppUITextView confirmText) {
    this.rootView = rootView;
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
