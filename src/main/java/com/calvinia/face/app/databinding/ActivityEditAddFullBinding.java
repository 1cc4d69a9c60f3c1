/*
 * Stores the views of one inflated layout, each already found, so the screen can reach them as
 * typed fields. Only its constructor sets them, and getRoot hands back the top view.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.TouchMatrixView;

/**
 * Views of activity_edit_add_full, the "+" server style picker: the original and result images
 * under the touch view, loading/error/go-pro layers, the style card row and the two top bars.
 * Arguments are positional; keep them in field order.
 */
public final class ActivityEditAddFullBinding implements ViewBinding {
  /**
   * The top view of the layout. getRoot returns it typed as a plain View.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCompare;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSave2;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llCompare;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlBottomMenuBar;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlGoPro;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlMaskView;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * touchView is the app's own TouchMatrixView, so its type has to match the layout's tag.
   */
  @NonNull
  public final TouchMatrixView touchView;

  @NonNull
  public final AppUITextView tvDebug;

  @NonNull
  public final AppUITextView tvGoPro;

  /**
   * Unlike the title fields, this is a plain TextView.
   */
  @NonNull
  public final TextView progressText;

  @NonNull
  public final AppUITextView tvTitle;

  @NonNull
  public final AppUITextView tvTitle2;

  @NonNull
  public final View viewBaseline;

  /**
   * The parameters line up by position with the fields, so a new or removed view must be added or
   * dropped at the same place in both lists. Otherwise views of the same type, such as the
   * ImageViews, end up silently swapped.
   */
  public ActivityEditAddFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivCompare,
      @NonNull ImageView ivOriginal,
      @NonNull ImageView ivResult,
      @NonNull ImageView ivSave,
      @NonNull ImageView ivSave2,
      @NonNull ImageView ivVip,
      @NonNull LinearLayout llCompare,
      @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlBottomMenuBar,
      @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlError,
      @NonNull RelativeLayout rlGoPro,
      @NonNull RelativeLayout rlLoading,
      @NonNull RelativeLayout rlMaskView,
      @NonNull RelativeLayout rlTopBar,
      @NonNull HorizontalScrollView scrollView,
      @NonNull TouchMatrixView touchView,
      @NonNull AppUITextView tvDebug,
      @NonNull AppUITextView tvGoPro,
      @NonNull TextView progressText,
      @NonNull AppUITextView tvTitle,
      @NonNull AppUITextView tvTitle2,
      @NonNull View viewBaseline) {
    // @NonNull is only an annotation and is not checked at run time, so a null argument is stored
    // as a null field.
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCompare = ivCompare;
    this.ivOriginal = ivOriginal;
    this.ivResult = ivResult;
    this.ivSave = ivSave;
    this.ivSave2 = ivSave2;
    this.ivVip = ivVip;
    this.llCompare = llCompare;
    this.progressBar = progressBar;
    this.rlBottom = rlBottom;
    this.rlBottomMenuBar = rlBottomMenuBar;
    this.rlCenter = rlCenter;
    this.rlError = rlError;
    this.rlGoPro = rlGoPro;
    this.rlLoading = rlLoading;
    this.rlMaskView = rlMaskView;
    this.rlTopBar = rlTopBar;
    this.scrollView = scrollView;
    this.touchView = touchView;
    this.tvDebug = tvDebug;
    this.tvGoPro = tvGoPro;
    this.progressText = progressText;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.viewBaseline = viewBaseline;
  }

  /**
   * The return type is View, so callers that need the ConstraintLayout must use rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
