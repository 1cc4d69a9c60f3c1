/*
 * Holds the views of a full show card: a RelativeLayout root, a pro marker, a rounded preview
 * image, a name text and a selection view. The constructor assigns them by name, so its different
 * parameter order does not change which field gets which view.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

public final class LayoutCartoonFullShowCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final RoundedImageView previewImage;

  @NonNull
  public final AppUITextView nameText;

  @NonNull
  public final View ivSelected;

  /**
   * Parameter order differs from field order: ivSelected comes first and rootLayout third. Any
   * View fits ivSelected, so a swap may compile.
   */
  public LayoutCartoonFullShowCardBinding(@NonNull View ivSelected,
      @NonNull ImageView ivPro, @NonNull RelativeLayout rootLayout,
      @NonNull RoundedImageView previewImage, @NonNull AppUITextView nameText) {
    this.rootLayout = rootLayout;
    this.ivPro = ivPro;
    this.previewImage = previewImage;
    this.nameText = nameText;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the RelativeLayout passed as the third constructor argument, not the first.
    return rootLayout;
  }

}
