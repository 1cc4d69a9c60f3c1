/*
 * Holds the views of a settings row: a ConstraintLayout root, an icon image, a title and a
 * subtitle. getRoot returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView subtitleText;

  /**
   * titleText and subtitleText share the AppUITextView type, so swapping them compiles but shows
   * each text in the other's place.
   */
  public SettingItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage,
      @NonNull AppUITextView titleText, @NonNull AppUITextView subtitleText) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
