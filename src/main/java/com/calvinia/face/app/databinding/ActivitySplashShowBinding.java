/*
 * Holds four views under a RelativeLayout root: a skip label, an indicator LinearLayout and a
 * ViewPager2. Callers build it through the constructor and read the final fields; getRoot returns
 * the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calvinia.face.app.view.AppUITextView;

public final class ActivitySplashShowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUITextView skipText;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Each argument has its own type, so an argument order that is mixed up fails to compile.
   */
  public ActivitySplashShowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUITextView skipText, @NonNull LinearLayout indicatorLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.skipText = skipText;
    this.indicatorLayout = indicatorLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
