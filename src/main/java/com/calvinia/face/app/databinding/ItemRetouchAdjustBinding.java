/*
 * Holds the three views of a retouch adjustment row: a ConstraintLayout root, a
 * FaceRetouchValueView and an AppUITextView title. getRoot returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.faceretouch.item.FaceRetouchValueView;
import com.calvinia.face.app.view.AppUITextView;

public final class ItemRetouchAdjustBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FaceRetouchValueView valueView;

  @NonNull
  public final AppUITextView titleText;

  /**
   * Each parameter has its own type, so a swapped argument fails to compile.
   */
  public ItemRetouchAdjustBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FaceRetouchValueView valueView, @NonNull AppUITextView titleText) {
    this.rootLayout = rootLayout;
    this.valueView = valueView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
