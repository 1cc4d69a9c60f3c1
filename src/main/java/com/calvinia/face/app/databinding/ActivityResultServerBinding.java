package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.feature.editserver.render.ServerRenderView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.SlideShifter;

/**
 * Holds one final reference for each view of the result screen layout. The constructor sets every
 * field once, and no field is reassigned afterwards.
 */
public final class ActivityResultServerBinding implements ViewBinding {
  /**
   * rootView is the outermost ConstraintLayout. It is the view getRoot hands to the caller to
   * attach.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The six result images share one type and differ only by their number, so callers pick a slot
   * by field name.
   */
  @NonNull
  public final RoundedImageView resultImage1;

  @NonNull
  public final RoundedImageView resultImage2;

  @NonNull
  public final RoundedImageView resultImage3;

  @NonNull
  public final RoundedImageView resultImage4;

  @NonNull
  public final RoundedImageView resultImage5;

  @NonNull
  public final RoundedImageView resultImage6;

  /**
   * The four result icons share the ImageView type, so the constructor argument order alone
   * decides which view each number gets.
   */
  @NonNull
  public final ImageView resultIcon1;

  @NonNull
  public final ImageView resultIcon2;

  @NonNull
  public final ImageView resultIcon3;

  @NonNull
  public final ImageView resultIcon4;

  @NonNull
  public final LinearLayout optionsRow1;

  @NonNull
  public final LinearLayout optionsRow2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ServerRenderView renderView;

  /**
   * The fourteen panels all share the RelativeLayout type and are numbered 1 to 14.
   */
  @NonNull
  public final RelativeLayout panelLayout1;

  @NonNull
  public final RelativeLayout panelLayout2;

  @NonNull
  public final RelativeLayout panelLayout3;

  @NonNull
  public final RelativeLayout panelLayout4;

  @NonNull
  public final RelativeLayout panelLayout5;

  @NonNull
  public final RelativeLayout panelLayout6;

  @NonNull
  public final RelativeLayout panelLayout7;

  @NonNull
  public final RelativeLayout panelLayout8;

  @NonNull
  public final RelativeLayout panelLayout9;

  @NonNull
  public final RelativeLayout panelLayout10;

  @NonNull
  public final RelativeLayout panelLayout11;

  @NonNull
  public final RelativeLayout panelLayout12;

  @NonNull
  public final RelativeLayout panelLayout13;

  @NonNull
  public final RelativeLayout panelLayout14;

  @NonNull
  public final SlideShifter slideShifter;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView subtitleText;

  @NonNull
  public final AppUIBoldTextView boldText;

  @NonNull
  public final AppUITextView labelText1;

  @NonNull
  public final AppUITextView labelText2;

  @NonNull
  public final AppUITextView labelText3;

  @NonNull
  public final AppUITextView labelText4;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final View dividerView4;

  @NonNull
  public final View dividerView5;

  @NonNull
  public final View dividerView6;

  /**
   * Arguments are positional and many share a type. Swapping two of the same type, such as
   * panelLayout3 and panelLayout4, still compiles but wires the wrong view, so keep the argument
   * order in step with the fields.
   */
  public ActivityResultServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LinearLayout linearContainer,
      @NonNull ConstraintLayout contentLayout, @NonNull RoundedImageView resultImage1,
      @NonNull RoundedImageView resultImage2, @NonNull RoundedImageView resultImage3,
      @NonNull RoundedImageView resultImage4, @NonNull RoundedImageView resultImage5,
      @NonNull RoundedImageView resultImage6, @NonNull ImageView resultIcon1,
      @NonNull ImageView resultIcon2, @NonNull ImageView resultIcon3, @NonNull ImageView resultIcon4,
      @NonNull LinearLayout optionsRow1, @NonNull LinearLayout optionsRow2,
      @NonNull ProgressBar progressBar, @NonNull ServerRenderView renderView,
      @NonNull RelativeLayout panelLayout1, @NonNull RelativeLayout panelLayout2,
      @NonNull RelativeLayout panelLayout3, @NonNull RelativeLayout panelLayout4,
      @NonNull RelativeLayout panelLayout5, @NonNull RelativeLayout panelLayout6,
      @NonNull RelativeLayout panelLayout7, @NonNull RelativeLayout panelLayout8,
      @NonNull RelativeLayout panelLayout9, @NonNull RelativeLayout panelLayout10,
      @NonNull RelativeLayout panelLayout11, @NonNull RelativeLayout panelLayout12,
      @NonNull RelativeLayout panelLayout13, @NonNull RelativeLayout panelLayout14,
      @NonNull SlideShifter slideShifter, @NonNull AppUITextView titleText,
      @NonNull AppUITextView subtitleText, @NonNull AppUIBoldTextView boldText,
      @NonNull AppUITextView labelText1, @NonNull AppUITextView labelText2,
      @NonNull AppUITextView labelText3, @NonNull AppUITextView labelText4,
      @NonNull View dividerView1, @NonNull View dividerView2, @NonNull View dividerView3,
      @NonNull View dividerView4, @NonNull View dividerView5, @NonNull View dividerView6) {
    // The @NonNull marks are checked by lint only. A null passed here is stored as is and fails
    // later, at first use.
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.linearContainer = linearContainer;
    this.contentLayout = contentLayout;
    this.resultImage1 = resultImage1;
    this.resultImage2 = resultImage2;
    this.resultImage3 = resultImage3;
    this.resultImage4 = resultImage4;
    this.resultImage5 = resultImage5;
    this.resultImage6 = resultImage6;
    this.resultIcon1 = resultIcon1;
    this.resultIcon2 = resultIcon2;
    this.resultIcon3 = resultIcon3;
    this.resultIcon4 = resultIcon4;
    this.optionsRow1 = optionsRow1;
    this.optionsRow2 = optionsRow2;
    this.progressBar = progressBar;
    this.renderView = renderView;
    this.panelLayout1 = panelLayout1;
    this.panelLayout2 = panelLayout2;
    this.panelLayout3 = panelLayout3;
    this.panelLayout4 = panelLayout4;
    this.panelLayout5 = panelLayout5;
    this.panelLayout6 = panelLayout6;
    this.panelLayout7 = panelLayout7;
    this.panelLayout8 = panelLayout8;
    this.panelLayout9 = panelLayout9;
    this.panelLayout10 = panelLayout10;
    this.panelLayout11 = panelLayout11;
    this.panelLayout12 = panelLayout12;
    this.panelLayout13 = panelLayout13;
    this.panelLayout14 = panelLayout14;
    this.slideShifter = slideShifter;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.boldText = boldText;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.dividerView5 = dividerView5;
    this.dividerView6 = dividerView6;
  }

  /**
   * Returns the same rootView every time; no view is created or inflated here.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
