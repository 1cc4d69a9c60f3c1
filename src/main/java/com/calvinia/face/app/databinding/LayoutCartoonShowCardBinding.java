/*
 * Holds the views of a show card: a RelativeLayout root, a cover image, a rounded preview, a name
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

public final class LayoutCartoonShowCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RoundedImageView previewImage;

  @NonNull
  public final AppUITextView nameText;

  @NonNull
  public final View overlayView;

  /**
   * overlayView comes first and rootLayout third, unlike the field order. overlayView takes any
   * View, so a misplaced argument there still compiles.
   */
  public LayoutCartoonShowCardBinding(@NonNull View overlayView, @NonNull ImageView coverImage,
      @NonNull RelativeLayout rootLayout, @NonNull RoundedImageView previewImage,
      @NonNull AppUITextView nameText) {
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.previewImage = previewImage;
    this.nameText = nameText;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
