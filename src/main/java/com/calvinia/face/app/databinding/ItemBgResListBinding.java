package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * References to the views of one background resource list item, fixed at construction; none may be
 * null.
 */
public final class ItemBgResListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final RoundedImageView previewImage;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * rootLayout and loadingLayout share the RelativeLayout type, and backgroundImage and checkImage
   * share ImageView, so swapped arguments still compile.
   */
  public ItemBgResListBinding(@NonNull RelativeLayout rootLayout, @NonNull CardView card,
      @NonNull ImageView backgroundImage, @NonNull ImageView checkImage,
      @NonNull RoundedImageView previewImage, @NonNull RelativeLayout loadingLayout,
      @NonNull ProgressBar progressBar) {
    this.rootLayout = rootLayout;
    this.card = card;
    this.backgroundImage = backgroundImage;
    this.checkImage = checkImage;
    this.previewImage = previewImage;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
  }

  /**
   * Returns the outer layout, not the card.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
