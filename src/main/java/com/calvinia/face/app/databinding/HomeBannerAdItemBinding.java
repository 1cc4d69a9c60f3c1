/*
 * Holds the views of a banner item: a ConstraintLayout root, a CardView, an ImageView and a
 * NativeAdTemplateView, all set once in the constructor; getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.ad.nativeAd.NativeAdTemplateView;

public final class HomeBannerAdItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NativeAdTemplateView adView;

  /**
   * All four arguments have different types, so the compiler catches any attempt to pass them out
   * of order.
   */
  public HomeBannerAdItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imageView, @NonNull NativeAdTemplateView adView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.adView = adView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
