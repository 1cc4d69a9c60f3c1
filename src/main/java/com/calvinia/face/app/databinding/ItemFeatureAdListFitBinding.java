/*
 * Implements ViewBinding without holding any view, and getRoot returns null instead of a root
 * view.
 */
package com.calvinia.face.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeatureAdListFitBinding implements ViewBinding {

  @Override
  @NonNull
  public final View getRoot() {
    return null;
  }

}
