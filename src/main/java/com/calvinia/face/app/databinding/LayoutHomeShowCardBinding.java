/*
 * Holds the views of a home show card: a RelativeLayout root, a rounded cover image, a name text
 * and a selection frame. The constructor stores them as given, and getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

public final class LayoutHomeShowCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final AppUITextView nameText;

  @NonNull
  public final View selectedFrame;

  /**
   * selectedFrame is a plain View, so any view type is accepted there.
   */
  public LayoutHomeShowCardBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RoundedImageView coverImage, @NonNull AppUITextView nameText,
      @NonNull View selectedFrame) {
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.selectedFrame = selectedFrame;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the RelativeLayout given as the first constructor argument.
    return rootLayout;
  }

}
