/*
 * Pairs a RelativeLayout root with one TextView, both passed in through the constructor and
 * exposed as final fields.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTest1Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView messageText;

  public ActivityTest1Binding(@NonNull RelativeLayout rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  /**
   * Returns the RelativeLayout given to the constructor; nothing is inflated here.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
