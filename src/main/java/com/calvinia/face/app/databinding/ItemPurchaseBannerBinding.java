/*
 * inflate builds item_purchase_banner and adds it to the parent only when asked. It then finds the
 * banner image by id and wraps both views. getRoot hands back the inflated FrameLayout itself.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds the views of item_purchase_banner: the root FrameLayout and the banner image.
 */
public final class ItemPurchaseBannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundedImageView ivBanner;

  public ItemPurchaseBannerBinding(@NonNull FrameLayout rootView, @NonNull RoundedImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // the FrameLayout cast below relies on.
    View root = inflater.inflate(R.layout.item_purchase_banner, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    RoundedImageView ivBanner = ViewBindings.findChildViewById(root, R.id.iv_banner);
    // The root is already in parent by now, so a missing iv_banner throws after the attach.
    if (ivBanner == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.iv_banner));
    }
    return new ItemPurchaseBannerBinding((FrameLayout) root, ivBanner);
  }
}
