/*
 * Gives typed, final access to the views of the add-all screen, all of them passed in already
 * found. Unlike the inflate methods of the other bindings, this class does no layout lookup.
 * Whoever builds it must supply each view in constructor order, and getRoot then returns the
 * ConstraintLayout root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.add.render.AddAllFeatureRenderView;
import com.calvinia.face.app.view.AddAllTouchLayout;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MosaicBackgroundView;
import com.calvinia.face.app.view.MyImageView;

/**
 * Holds final references to the views of the add-all screen (activity_add_all), set once in the
 * constructor. getRoot returns rootView, the ConstraintLayout.
 */
public final class ActivityAddAllBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final AddAllFeatureRenderView featureRenderView;
  /** Hold-to-compare button. */
  @NonNull
  public final ImageView ivCompare;
  /** The original image shown while comparing (ivOriginal). */
  @NonNull
  public final MyImageView compareImage;
  @NonNull
  public final ImageView ivReset;
  @NonNull
  public final ImageView ivSave;
  @NonNull
  public final ImageView ivVip;
  /** Row of feature cards. */
  @NonNull
  public final LinearLayout llCompare;
  @NonNull
  public final MosaicBackgroundView mosaicBackground;
  @NonNull
  public final RelativeLayout rlCenter;
  /** Overlay above the image (rlMaskView), e.g. the selection frame of a card. */
  @NonNull
  public final RelativeLayout container;
  @NonNull
  public final RelativeLayout rlTopBar;
  @NonNull
  public final AddAllTouchLayout touchLayout;
  @NonNull
  public final AppUITextView titleText;

  /**
   * Stores the fourteen views as given. The four ImageView parameters and the three RelativeLayout
   * parameters are told apart only by position, so a swapped argument at the call site compiles
   * and binds the wrong view.
   */
  public ActivityAddAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddAllFeatureRenderView featureRenderView, @NonNull ImageView ivCompare,
      @NonNull MyImageView compareImage, @NonNull ImageView ivReset,
      @NonNull ImageView ivSave, @NonNull ImageView ivVip,
      @NonNull LinearLayout llCompare, @NonNull MosaicBackgroundView mosaicBackground,
      @NonNull RelativeLayout rlCenter, @NonNull RelativeLayout container,
      @NonNull RelativeLayout rlTopBar, @NonNull AddAllTouchLayout touchLayout,
      @NonNull AppUITextView titleText) {
    this.rootView = rootView;
    this.featureRenderView = featureRenderView;
    this.ivCompare = ivCompare;
    this.compareImage = compareImage;
    this.ivReset = ivReset;
    this.ivSave = ivSave;
    this.ivVip = ivVip;
    this.llCompare = llCompare;
    this.mosaicBackground = mosaicBackground;
    this.rlCenter = rlCenter;
    this.container = container;
    this.rlTopBar = rlTopBar;
    this.touchLayout = touchLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the rootView given to the constructor.
    return rootView;
  }
}
