/*
 * Holds the seven views of one item_bg_res_list row. bind takes an already inflated root and casts
 * it to RelativeLayout. It looks up the six child views by id through RequiredView.find and passes
 * everything to the constructor, whose parameters follow the field order. getRoot then returns
 * that same RelativeLayout to whoever places the row.
 */
package com.calvinia.face.app.databinding;

import static com.calvinia.face.app.databinding.RequiredView.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemBgResListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CardView ivColorShow;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RoundedImageView ivShow;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final ProgressBar progressState;

  /**
   * rootLayout and progressContainer share the RelativeLayout type, and ivPro and ivSelect share
   * ImageView, so swapped arguments still compile.
   */
  public ItemBgResListBinding(@NonNull RelativeLayout rootLayout, @NonNull CardView ivColorShow,
      @NonNull ImageView ivPro, @NonNull ImageView ivSelect,
      @NonNull RoundedImageView ivShow, @NonNull RelativeLayout progressContainer,
      @NonNull ProgressBar progressState) {
    this.rootLayout = rootLayout;
    this.ivColorShow = ivColorShow;
    this.ivPro = ivPro;
    this.ivSelect = ivSelect;
    this.ivShow = ivShow;
    this.progressContainer = progressContainer;
    this.progressState = progressState;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the same RelativeLayout that bind took from the inflated view itself.
    return rootLayout;
  }

  /**
   * Binds an inflated item_bg_res_list. A view missing from it throws, naming its id.
   */
  @NonNull
  public static ItemBgResListBinding bind(@NonNull View rootView) {
    // Java evaluates the arguments left to right, so a root that is not a RelativeLayout fails
    // this cast with a ClassCastException before any child is looked up. The ids must line up with
    // the constructor order: progress_container goes to progressContainer and progressState goes
    // to progressState.
    return new ItemBgResListBinding((RelativeLayout) rootView, find(rootView, R.id.iv_color_show),
        find(rootView, R.id.iv_pro), find(rootView, R.id.iv_select), find(rootView, R.id.iv_show),
        find(rootView, R.id.progress_container), find(rootView, R.id.progressState));
  }
}
