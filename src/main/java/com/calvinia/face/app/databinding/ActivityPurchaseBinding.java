package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.loopviewpager.LoopViewPager;

/**
 * Holds the views of the purchase layout. There is no inflate method, so the binding is built only
 * through the constructor.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final AppUIBoldTextView discountBoldText;

  @NonNull
  public final AppUITextView descriptionText;

  @NonNull
  public final RelativeLayout lifetimeLayout;

  @NonNull
  public final LoopViewPager pageViewPager;

  @NonNull
  public final AppUIBoldTextView originalPriceBoldText;

  @NonNull
  public final AppUITextView noteText;

  @NonNull
  public final AppUIBoldTextView priceBoldText;

  @NonNull
  public final AppUIBoldTextView purchaseBoldText;

  @NonNull
  public final RelativeLayout monthlyLayout;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView subtitleText;

  @NonNull
  public final RelativeLayout yearlyLayout;

  /**
   * Arguments bind by position, and the parameter order differs from the field order. The root and
   * four layouts are RelativeLayout, and eight text views split between two types. A swapped
   * argument still compiles and simply binds the wrong view.
   */
  public ActivityPurchaseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImage,
      @NonNull RelativeLayout bottomLayout, @NonNull RelativeLayout lifetimeLayout,
      @NonNull RelativeLayout monthlyLayout, @NonNull RelativeLayout yearlyLayout,
      @NonNull AppUITextView descriptionText, @NonNull AppUIBoldTextView discountBoldText,
      @NonNull AppUIBoldTextView originalPriceBoldText, @NonNull AppUITextView noteText,
      @NonNull AppUITextView titleText, @NonNull AppUITextView subtitleText,
      @NonNull AppUIBoldTextView priceBoldText, @NonNull AppUIBoldTextView purchaseBoldText,
      @NonNull LoopViewPager pageViewPager) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.bottomLayout = bottomLayout;
    this.discountBoldText = discountBoldText;
    this.descriptionText = descriptionText;
    this.lifetimeLayout = lifetimeLayout;
    this.pageViewPager = pageViewPager;
    this.originalPriceBoldText = originalPriceBoldText;
    this.noteText = noteText;
    this.priceBoldText = priceBoldText;
    this.purchaseBoldText = purchaseBoldText;
    this.monthlyLayout = monthlyLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.yearlyLayout = yearlyLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
