/*
 * Holds a ConstraintLayout root with a title AppUITextView, a divider View and two MyImageView
 * fields, set once in the constructor; getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MyImageView;

public final class HomeBannerDisplayItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MyImageView imageView1;

  @NonNull
  public final MyImageView imageView2;

  /**
   * imageView1 and imageView2 share the MyImageView type, so swapping the last two arguments
   * compiles but binds each field to the other view; dividerView, typed as View, accepts any view
   * passed in its place.
   */
  public HomeBannerDisplayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppUITextView titleText, @NonNull View dividerView,
      @NonNull MyImageView imageView1, @NonNull MyImageView imageView2) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
