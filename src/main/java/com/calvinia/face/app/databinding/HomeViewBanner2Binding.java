/*
 * Holds references to views of a home banner section: a ConstraintLayout root, two ImageViews, a
 * MyImageView and three HomeRecyclerView lists. The constructor takes twelve views but keeps seven
 * of them in fields, so backgroundImage, headerLayout, imageView3, rootLayout and headerTitle
 * cannot be read back from the binding.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.home.homeview.banner2.HomeRecyclerView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.MyImageView;

public final class HomeViewBanner2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final MyImageView imageView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final HomeRecyclerView bannerList1;

  @NonNull
  public final HomeRecyclerView bannerList2;

  @NonNull
  public final HomeRecyclerView bannerList3;

  /**
   * Arguments are positional: bannerImage is fourth, after backgroundImage and headerLayout, and
   * the three HomeRecyclerView lists come ninth to eleventh. bannerImage, arrowImage and
   * backgroundImage share the ImageView type, so swapping them compiles but binds the wrong view.
   */
  public HomeViewBanner2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull CardView headerLayout, @NonNull ImageView bannerImage,
      @NonNull MyImageView imageView, @NonNull ImageView arrowImage, @NonNull MyImageView imageView3,
      @NonNull RelativeLayout rootLayout, @NonNull HomeRecyclerView bannerList1,
      @NonNull HomeRecyclerView bannerList2, @NonNull HomeRecyclerView bannerList3,
      @NonNull AppUIBoldTextView headerTitle) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.imageView = imageView;
    this.arrowImage = arrowImage;
    this.bannerList1 = bannerList1;
    this.bannerList2 = bannerList2;
    this.bannerList3 = bannerList3;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
