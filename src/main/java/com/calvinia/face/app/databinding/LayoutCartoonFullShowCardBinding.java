package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

/**
 * References to a full cartoon show card's views, fixed at construction.
 */
public final class LayoutCartoonFullShowCardBinding implements ViewBinding {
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
   * Parameter order differs from field order: overlayView comes first and rootLayout third. Any
   * View fits overlayView, so a swap may compile.
   */
  public LayoutCartoonFullShowCardBinding(@NonNull View overlayView,
      @NonNull ImageView coverImage, @NonNull RelativeLayout rootLayout,
      @NonNull RoundedImageView previewImage, @NonNull AppUITextView nameText) {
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
