/*
 * Holds a RelativeLayout root, a toolbar RelativeLayout and a WebView, all set once in the
 * constructor; getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final WebView webView;

  /**
   * rootView and toolbarLayout share a type, so swapping the first two arguments still compiles
   * and makes getRoot return the toolbar.
   */
  public ActivityWebDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout toolbarLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
