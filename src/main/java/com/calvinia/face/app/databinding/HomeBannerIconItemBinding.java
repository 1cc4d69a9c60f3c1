/*
 * Wraps a FrameLayout root holding one MyImageView, iconImage; the constructor stores both.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.MyImageView;

public final class HomeBannerIconItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MyImageView iconImage;

  public HomeBannerIconItemBinding(@NonNull FrameLayout rootView,
      @NonNull MyImageView iconImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
  }

  /**
   * Returns the FrameLayout given to the constructor, so the item's top view is that frame, not
   * the icon.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
