// Generated from res/layout/item_bg_res_list.xml (view binding).
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvinia.face.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ItemBgResListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvShow;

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

  public ItemBgResListBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvShow, @NonNull CardView ivColorShow, @NonNull ImageView ivPro, @NonNull ImageView ivSelect, @NonNull RoundedImageView ivShow, @NonNull RelativeLayout progressContainer, @NonNull ProgressBar progressState) {
    this.rootView = rootView;
    this.cvShow = cvShow;
    this.ivColorShow = ivColorShow;
    this.ivPro = ivPro;
    this.ivSelect = ivSelect;
    this.ivShow = ivShow;
    this.progressContainer = progressContainer;
    this.progressState = progressState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBgResListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBgResListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bg_res_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBgResListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_show;
      CardView cvShow = ViewBindings.findChildViewById(rootView, id);
      if (cvShow == null) {
        break missingId;
      }

      id = R.id.iv_color_show;
      CardView ivColorShow = ViewBindings.findChildViewById(rootView, id);
      if (ivColorShow == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_show;
      RoundedImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.progress_container;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressState;
      ProgressBar progressState = ViewBindings.findChildViewById(rootView, id);
      if (progressState == null) {
        break missingId;
      }

      return new ItemBgResListBinding((RelativeLayout) rootView, cvShow, ivColorShow, ivPro, ivSelect, ivShow, progressContainer, progressState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
