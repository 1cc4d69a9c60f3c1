/*
 * Holds the views of the rating dialog with no inflate method of its own: a caller inflates the
 * layout and passes its root to bind, which looks up the eight child views and hands them to the
 * public constructor.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_rating: the picture, five stars, the submit button and the negative button.
 */
public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView rateImage;
  @NonNull
  public final ImageView star1;
  @NonNull
  public final ImageView star2;
  @NonNull
  public final ImageView star3;
  @NonNull
  public final ImageView star4;
  @NonNull
  public final ImageView star5;
  @NonNull
  public final TextView confirmButton;
  @NonNull
  public final TextView negativeButton;

  /**
   * Public, and it stores whatever it is given, so a binding built here directly can hold views
   * from any tree.
   */
  public DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageView rateImage,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView star5, @NonNull TextView confirmButton,
      @NonNull TextView negativeButton) {
    this.rootView = rootView;
    this.rateImage = rateImage;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.confirmButton = confirmButton;
    this.negativeButton = negativeButton;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View root) {
    // Lookups use View.findViewById, which also matches root itself and returns null for an absent
    // id; a cast lets null through and there is no missing-view check, so an absent id leaves that
    // field null instead of throwing. The root must be a LinearLayout for the first cast.
    return new DialogRatingBinding((LinearLayout) root,
        (ImageView) root.findViewById(com.calvinia.face.app.R.id.rate_image),
        (ImageView) root.findViewById(com.calvinia.face.app.R.id.star_1),
        (ImageView) root.findViewById(com.calvinia.face.app.R.id.star_2),
        (ImageView) root.findViewById(com.calvinia.face.app.R.id.star_3),
        (ImageView) root.findViewById(com.calvinia.face.app.R.id.star_4),
        (ImageView) root.findViewById(com.calvinia.face.app.R.id.star_5),
        (TextView) root.findViewById(com.calvinia.face.app.R.id.confirm_button),
        (TextView) root.findViewById(com.calvinia.face.app.R.id.negative_button));
  }
}
