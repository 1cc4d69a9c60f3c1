/*
 * Holds the views of an add button: a RelativeLayout root, an icon, a label and a divider. getRoot
 * returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class LayoutAlbumAddButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final AppUITextView labelText;

  @NonNull
  public final View divider;

  /**
   * divider takes any View, so a view argument misplaced there still compiles.
   */
  public LayoutAlbumAddButtonBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView addIcon,
      @NonNull AppUITextView labelText, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.addIcon = addIcon;
    this.labelText = labelText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
