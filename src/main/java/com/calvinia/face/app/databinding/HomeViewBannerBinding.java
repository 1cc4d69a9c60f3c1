/*
 * Holds a ConstraintLayout root, a divider View, an ImageView iconImage and two
 * NoneDragRecyclerView lists. The constructor accepts ten views but keeps only these five, so
 * bannerBackground, headerLayout, headerText, rootLayout and headerTitle cannot be read back from
 * the binding.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.home.homeview.banner.NoneDragRecyclerView;
import com.calvinia.face.app.view.AppUIBoldTextView;

public final class HomeViewBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final NoneDragRecyclerView bannerList1;

  @NonNull
  public final NoneDragRecyclerView bannerList2;

  /**
   * iconImage is the fifth argument, after bannerBackground and headerLayout, and shares the
   * ImageView type with bannerBackground and headerText, so a swap among those three compiles but
   * binds the wrong view.
   */
  public HomeViewBannerBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull ImageView bannerBackground, @NonNull CardView headerLayout,
      @NonNull ImageView iconImage, @NonNull ImageView headerText,
      @NonNull RelativeLayout rootLayout, @NonNull NoneDragRecyclerView bannerList1,
      @NonNull NoneDragRecyclerView bannerList2, @NonNull AppUIBoldTextView headerTitle) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.iconImage = iconImage;
    this.bannerList1 = bannerList1;
    this.bannerList2 = bannerList2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
