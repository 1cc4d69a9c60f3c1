/*
 * Built by passing the four views to the constructor, which stores them in final fields; getRoot
 * returns the RelativeLayout root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;



/**
 * Views of dialog_loading: the animation, the message and the cancel button.
 */
public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final ImageView ivLoading;
  @NonNull
  public final TextView tvMessage;
  @NonNull
  public final TextView tvCancel;

  /**
   * tvMessage and tvCancel are both TextView, so the compiler does not check their argument order;
   * ivLoading and rootView have distinct types.
   */
  public DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLoading,
      @NonNull TextView tvMessage, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvMessage = tvMessage;
    this.tvCancel = tvCancel;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }
}
