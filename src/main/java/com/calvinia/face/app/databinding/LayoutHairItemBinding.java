/*
 * Holds the views of a hair item: a RelativeLayout root, a rounded image, a selection icon, a name
 * text and an overlay view. getRoot returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

public final class LayoutHairItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RoundedImageView hairImage;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final AppUITextView nameText;

  @NonNull
  public final View overlayView;

  /**
   * overlayView comes first and rootLayout third, unlike the field order. overlayView takes any
   * View, so a misplaced argument there still compiles.
   */
  public LayoutHairItemBinding(@NonNull View overlayView, @NonNull ImageView selectedIcon,
      @NonNull RelativeLayout rootLayout, @NonNull RoundedImageView hairImage,
      @NonNull AppUITextView nameText) {
    this.rootLayout = rootLayout;
    this.hairImage = hairImage;
    this.selectedIcon = selectedIcon;
    this.nameText = nameText;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
