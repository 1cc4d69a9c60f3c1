/*
 * Holds the result screen's root, its result image and share icon, and five container layouts.
 * Only the constructor builds it, so the caller finds each view and passes it in.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Parameter order differs from field order: the two ImageViews come right after the root, then
   * the five RelativeLayouts in alphabetical order. Because those five share a type, a swapped
   * argument compiles and stores the wrong container in a field.
   */
  public ActivityResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView resultImage,
      @NonNull ImageView shareIcon, @NonNull RelativeLayout adLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull RelativeLayout contentLayout,
      @NonNull RelativeLayout footerLayout, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.resultImage = resultImage;
    this.shareIcon = shareIcon;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
