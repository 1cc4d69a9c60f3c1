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
 * Holds final references to the views of the add-all screen, set once in the constructor. getRoot
 * returns rootView, the ConstraintLayout.
 */
public final class ActivityAddAllBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AddAllFeatureRenderView featureRenderView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MyImageView previewImage;

  @NonNull
  public final ImageView ivFirstIcon;

  @NonNull
  public final ImageView ivSecondIcon;

  @NonNull
  public final ImageView ivThirdIcon;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final MosaicBackgroundView mosaicBackground;

  @NonNull
  public final RelativeLayout rlFirstOption;

  @NonNull
  public final RelativeLayout rlSecondOption;

  @NonNull
  public final RelativeLayout rlThirdOption;

  @NonNull
  public final AppUITextView titleText;

  /**
   * Arguments are positional, and several share a type (ImageView, RelativeLayout). Swapping two
   * of them still compiles but binds the wrong views, so keep the order in step with the fields.
   */
  public ActivityAddAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddAllFeatureRenderView featureRenderView, @NonNull ImageView ivBack,
      @NonNull MyImageView previewImage, @NonNull ImageView ivFirstIcon,
      @NonNull ImageView ivSecondIcon, @NonNull ImageView ivThirdIcon,
      @NonNull LinearLayout optionLayout, @NonNull MosaicBackgroundView mosaicBackground,
      @NonNull RelativeLayout rlFirstOption, @NonNull RelativeLayout rlSecondOption,
      @NonNull RelativeLayout rlThirdOption, @NonNull AddAllTouchLayout layout,
      @NonNull AppUITextView titleText) {
    this.rootView = rootView;
    this.featureRenderView = featureRenderView;
    this.ivBack = ivBack;
    this.previewImage = previewImage;
    this.ivFirstIcon = ivFirstIcon;
    this.ivSecondIcon = ivSecondIcon;
    this.ivThirdIcon = ivThirdIcon;
    this.optionLayout = optionLayout;
    this.mosaicBackground = mosaicBackground;
    this.rlFirstOption = rlFirstOption;
    this.rlSecondOption = rlSecondOption;
    this.rlThirdOption = rlThirdOption;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
