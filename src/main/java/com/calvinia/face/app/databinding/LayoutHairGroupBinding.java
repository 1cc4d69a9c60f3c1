/*
 * Holds the two views of a hair group header: a RelativeLayout root and a bold AppUIBoldTextView
 * title. getRoot returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUIBoldTextView;

public final class LayoutHairGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppUIBoldTextView titleText;

  public LayoutHairGroupBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppUIBoldTextView titleText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
