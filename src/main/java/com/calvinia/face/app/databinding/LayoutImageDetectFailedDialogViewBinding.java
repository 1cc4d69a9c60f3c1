/*
 * Holds the views of a detection failure dialog: a ConstraintLayout root, an icon image and a
 * message text. getRoot returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class LayoutImageDetectFailedDialogViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppUITextView messageText;

  /**
   * Each parameter has its own type, so a swapped argument fails to compile.
   */
  public LayoutImageDetectFailedDialogViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView iconImage, @NonNull AppUITextView messageText) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
