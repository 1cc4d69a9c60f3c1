package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.SlideShifter;

import prilaren.com.pack.video.commonrender.CommonTextureView;

/**
 * Holds final references to the result screen's views. The root is rootLayout, a RelativeLayout,
 * and contentLayout is a separate child. There are twelve option slots, rlFirst to rlTwelfth, and
 * five divider views, viewFirstLine to viewFifthLine.
 */
public final class ActivityAddResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RoundedImageView resultImage;

  @NonNull
  public final RoundedImageView resultImageBlur;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivBackHome;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout actionsLayoutFirst;

  @NonNull
  public final LinearLayout actionsLayoutSecond;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rlFirst;

  @NonNull
  public final RelativeLayout rlSecond;

  @NonNull
  public final RelativeLayout rlThird;

  @NonNull
  public final RelativeLayout rlFourth;

  @NonNull
  public final RelativeLayout rlFifth;

  @NonNull
  public final RelativeLayout rlSixth;

  @NonNull
  public final RelativeLayout rlSeventh;

  @NonNull
  public final RelativeLayout rlEighth;

  @NonNull
  public final RelativeLayout rlNinth;

  @NonNull
  public final RelativeLayout rlTenth;

  @NonNull
  public final RelativeLayout rlEleventh;

  @NonNull
  public final RelativeLayout rlTwelfth;

  @NonNull
  public final View viewOverlay;

  @NonNull
  public final SlideShifter slideShifter;

  @NonNull
  public final CommonTextureView textureView;

  @NonNull
  public final AppUIBoldTextView titleText;

  @NonNull
  public final View viewFirstLine;

  @NonNull
  public final View viewSecondLine;

  @NonNull
  public final View viewThirdLine;

  @NonNull
  public final View viewFourthLine;

  @NonNull
  public final View viewFifthLine;

  /**
   * Every argument is bound purely by position. Twelve RelativeLayouts in a row and seven plain
   * Views mean a swap compiles silently but wires the wrong view. Keep this order matched to the
   * field order when adding or removing views.
   */
  public ActivityAddResultBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull RoundedImageView resultImage,
      @NonNull RoundedImageView resultImageBlur, @NonNull ImageView ivShare,
      @NonNull ImageView ivSave, @NonNull ImageView ivBackHome, @NonNull ImageView ivClose,
      @NonNull LinearLayout actionsLayoutFirst, @NonNull LinearLayout actionsLayoutSecond,
      @NonNull ProgressBar loadingProgress, @NonNull RelativeLayout rlFirst,
      @NonNull RelativeLayout rlSecond, @NonNull RelativeLayout rlThird,
      @NonNull RelativeLayout rlFourth, @NonNull RelativeLayout rlFifth,
      @NonNull RelativeLayout rlSixth, @NonNull RelativeLayout rlSeventh,
      @NonNull RelativeLayout rlEighth, @NonNull RelativeLayout rlNinth,
      @NonNull RelativeLayout rlTenth, @NonNull RelativeLayout rlEleventh,
      @NonNull RelativeLayout rlTwelfth, @NonNull View viewOverlay,
      @NonNull SlideShifter slideShifter, @NonNull CommonTextureView textureView,
      @NonNull AppUIBoldTextView titleText, @NonNull View viewFirstLine,
      @NonNull View viewSecondLine, @NonNull View viewThirdLine, @NonNull View viewFourthLine,
      @NonNull View viewFifthLine) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.resultImage = resultImage;
    this.resultImageBlur = resultImageBlur;
    this.ivShare = ivShare;
    this.ivSave = ivSave;
    this.ivBackHome = ivBackHome;
    this.ivClose = ivClose;
    this.actionsLayoutFirst = actionsLayoutFirst;
    this.actionsLayoutSecond = actionsLayoutSecond;
    this.loadingProgress = loadingProgress;
    this.rlFirst = rlFirst;
    this.rlSecond = rlSecond;
    this.rlThird = rlThird;
    this.rlFourth = rlFourth;
    this.rlFifth = rlFifth;
    this.rlSixth = rlSixth;
    this.rlSeventh = rlSeventh;
    this.rlEighth = rlEighth;
    this.rlNinth = rlNinth;
    this.rlTenth = rlTenth;
    this.rlEleventh = rlEleventh;
    this.rlTwelfth = rlTwelfth;
    this.viewOverlay = viewOverlay;
    this.slideShifter = slideShifter;
    this.textureView = textureView;
    this.titleText = titleText;
    this.viewFirstLine = viewFirstLine;
    this.viewSecondLine = viewSecondLine;
    this.viewThirdLine = viewThirdLine;
    this.viewFourthLine = viewFourthLine;
    this.viewFifthLine = viewFifthLine;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // rootLayout, not contentLayout, is the view to attach to the window.
    return rootLayout;
  }

}
