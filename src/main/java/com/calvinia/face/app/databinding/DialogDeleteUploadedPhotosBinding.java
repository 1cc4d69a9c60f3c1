/*
 * Holds a ConstraintLayout root with two AppUITextView fields, cancelText and deleteText, set once
 * in the constructor.
 */
package com.calvinia.face.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogDeleteUploadedPhotosBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppUITextView cancelText;

  @NonNull
  public final AppUITextView deleteText;

  /**
   * cancelText and deleteText share a type, so swapping those two arguments compiles but binds
   * each field to the other view.
   */
  public DialogDeleteUploadedPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppUITextView cancelText, @NonNull AppUITextView deleteText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
