// Generated from res/layout/activity_result_server.xml (view binding).
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.render.ServerRenderView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.SlideShifter;
import com.makeramen.roundedimageview.RoundedImageView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityResultServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final AppUITextView tvTitle;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final ServerRenderView renderView;

  @NonNull
  public final RelativeLayout rlMaskView;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout clLoadingVideo;

  @NonNull
  public final LottieAnimationView lottieLoadingVideo;

  @NonNull
  public final LinearLayout llCompare;

  @NonNull
  public final RelativeLayout rlCompare1;

  @NonNull
  public final RoundedImageView ivCompare1;

  @NonNull
  public final View vCompareSel1;

  @NonNull
  public final RelativeLayout rlCompare2;

  @NonNull
  public final RoundedImageView ivCompare2;

  @NonNull
  public final View vCompareSel2;

  @NonNull
  public final RelativeLayout rlCompare3;

  @NonNull
  public final RoundedImageView ivCompare3;

  @NonNull
  public final View vCompareSel3;

  @NonNull
  public final RelativeLayout rlCompare4;

  @NonNull
  public final RoundedImageView ivCompare4;

  @NonNull
  public final View vCompareSel4;

  @NonNull
  public final LinearLayout llCompareVid;

  @NonNull
  public final RelativeLayout rlCompareVid1;

  @NonNull
  public final RoundedImageView ivCompareVid1;

  @NonNull
  public final View vCompareVidSel1;

  @NonNull
  public final RelativeLayout rlCompareVid2;

  @NonNull
  public final RoundedImageView ivCompareVid2;

  @NonNull
  public final View vCompareVidSel2;

  @NonNull
  public final SlideShifter slidePivVid;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final LinearLayout clBottom1;

  @NonNull
  public final AppUITextView tvSavePic;

  @NonNull
  public final AppUITextView tvSaveVid;

  @NonNull
  public final AppUITextView tvSave;

  @NonNull
  public final RelativeLayout rlIns;

  @NonNull
  public final ImageView ivIns;

  @NonNull
  public final TextView tvIns;

  @NonNull
  public final RelativeLayout rlFacebook;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final TextView tvFacebook;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvShare;

  public ActivityResultServerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivHome, @NonNull AppUITextView tvTitle, @NonNull RelativeLayout rlTopBar, @NonNull RelativeLayout rlCenter, @NonNull ServerRenderView renderView, @NonNull RelativeLayout rlMaskView, @NonNull RelativeLayout rlLoading, @NonNull ProgressBar progressBar, @NonNull ConstraintLayout clLoadingVideo, @NonNull LottieAnimationView lottieLoadingVideo, @NonNull LinearLayout llCompare, @NonNull RelativeLayout rlCompare1, @NonNull RoundedImageView ivCompare1, @NonNull View vCompareSel1, @NonNull RelativeLayout rlCompare2, @NonNull RoundedImageView ivCompare2, @NonNull View vCompareSel2, @NonNull RelativeLayout rlCompare3, @NonNull RoundedImageView ivCompare3, @NonNull View vCompareSel3, @NonNull RelativeLayout rlCompare4, @NonNull RoundedImageView ivCompare4, @NonNull View vCompareSel4, @NonNull LinearLayout llCompareVid, @NonNull RelativeLayout rlCompareVid1, @NonNull RoundedImageView ivCompareVid1, @NonNull View vCompareVidSel1, @NonNull RelativeLayout rlCompareVid2, @NonNull RoundedImageView ivCompareVid2, @NonNull View vCompareVidSel2, @NonNull SlideShifter slidePivVid, @NonNull RelativeLayout rlBottom, @NonNull LinearLayout clBottom1, @NonNull AppUITextView tvSavePic, @NonNull AppUITextView tvSaveVid, @NonNull AppUITextView tvSave, @NonNull RelativeLayout rlIns, @NonNull ImageView ivIns, @NonNull TextView tvIns, @NonNull RelativeLayout rlFacebook, @NonNull ImageView ivFacebook, @NonNull TextView tvFacebook, @NonNull RelativeLayout rlShare, @NonNull ImageView ivShare, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.tvTitle = tvTitle;
    this.rlTopBar = rlTopBar;
    this.rlCenter = rlCenter;
    this.renderView = renderView;
    this.rlMaskView = rlMaskView;
    this.rlLoading = rlLoading;
    this.progressBar = progressBar;
    this.clLoadingVideo = clLoadingVideo;
    this.lottieLoadingVideo = lottieLoadingVideo;
    this.llCompare = llCompare;
    this.rlCompare1 = rlCompare1;
    this.ivCompare1 = ivCompare1;
    this.vCompareSel1 = vCompareSel1;
    this.rlCompare2 = rlCompare2;
    this.ivCompare2 = ivCompare2;
    this.vCompareSel2 = vCompareSel2;
    this.rlCompare3 = rlCompare3;
    this.ivCompare3 = ivCompare3;
    this.vCompareSel3 = vCompareSel3;
    this.rlCompare4 = rlCompare4;
    this.ivCompare4 = ivCompare4;
    this.vCompareSel4 = vCompareSel4;
    this.llCompareVid = llCompareVid;
    this.rlCompareVid1 = rlCompareVid1;
    this.ivCompareVid1 = ivCompareVid1;
    this.vCompareVidSel1 = vCompareVidSel1;
    this.rlCompareVid2 = rlCompareVid2;
    this.ivCompareVid2 = ivCompareVid2;
    this.vCompareVidSel2 = vCompareVidSel2;
    this.slidePivVid = slidePivVid;
    this.rlBottom = rlBottom;
    this.clBottom1 = clBottom1;
    this.tvSavePic = tvSavePic;
    this.tvSaveVid = tvSaveVid;
    this.tvSave = tvSave;
    this.rlIns = rlIns;
    this.ivIns = ivIns;
    this.tvIns = tvIns;
    this.rlFacebook = rlFacebook;
    this.ivFacebook = ivFacebook;
    this.tvFacebook = tvFacebook;
    this.rlShare = rlShare;
    this.ivShare = ivShare;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultServerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.rlCenter;
      RelativeLayout rlCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.render_view;
      ServerRenderView renderView = ViewBindings.findChildViewById(rootView, id);
      if (renderView == null) {
        break missingId;
      }

      id = R.id.rlMaskView;
      RelativeLayout rlMaskView = ViewBindings.findChildViewById(rootView, id);
      if (rlMaskView == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cl_loading_video;
      ConstraintLayout clLoadingVideo = ViewBindings.findChildViewById(rootView, id);
      if (clLoadingVideo == null) {
        break missingId;
      }

      id = R.id.lottie_loading_video;
      LottieAnimationView lottieLoadingVideo = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoadingVideo == null) {
        break missingId;
      }

      id = R.id.ll_compare;
      LinearLayout llCompare = ViewBindings.findChildViewById(rootView, id);
      if (llCompare == null) {
        break missingId;
      }

      id = R.id.rl_compare_1;
      RelativeLayout rlCompare1 = ViewBindings.findChildViewById(rootView, id);
      if (rlCompare1 == null) {
        break missingId;
      }

      id = R.id.iv_compare_1;
      RoundedImageView ivCompare1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare1 == null) {
        break missingId;
      }

      id = R.id.v_compare_sel_1;
      View vCompareSel1 = ViewBindings.findChildViewById(rootView, id);
      if (vCompareSel1 == null) {
        break missingId;
      }

      id = R.id.rl_compare_2;
      RelativeLayout rlCompare2 = ViewBindings.findChildViewById(rootView, id);
      if (rlCompare2 == null) {
        break missingId;
      }

      id = R.id.iv_compare_2;
      RoundedImageView ivCompare2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare2 == null) {
        break missingId;
      }

      id = R.id.v_compare_sel_2;
      View vCompareSel2 = ViewBindings.findChildViewById(rootView, id);
      if (vCompareSel2 == null) {
        break missingId;
      }

      id = R.id.rl_compare_3;
      RelativeLayout rlCompare3 = ViewBindings.findChildViewById(rootView, id);
      if (rlCompare3 == null) {
        break missingId;
      }

      id = R.id.iv_compare_3;
      RoundedImageView ivCompare3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare3 == null) {
        break missingId;
      }

      id = R.id.v_compare_sel_3;
      View vCompareSel3 = ViewBindings.findChildViewById(rootView, id);
      if (vCompareSel3 == null) {
        break missingId;
      }

      id = R.id.rl_compare_4;
      RelativeLayout rlCompare4 = ViewBindings.findChildViewById(rootView, id);
      if (rlCompare4 == null) {
        break missingId;
      }

      id = R.id.iv_compare_4;
      RoundedImageView ivCompare4 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare4 == null) {
        break missingId;
      }

      id = R.id.v_compare_sel_4;
      View vCompareSel4 = ViewBindings.findChildViewById(rootView, id);
      if (vCompareSel4 == null) {
        break missingId;
      }

      id = R.id.ll_compare_vid;
      LinearLayout llCompareVid = ViewBindings.findChildViewById(rootView, id);
      if (llCompareVid == null) {
        break missingId;
      }

      id = R.id.rl_compare_vid_1;
      RelativeLayout rlCompareVid1 = ViewBindings.findChildViewById(rootView, id);
      if (rlCompareVid1 == null) {
        break missingId;
      }

      id = R.id.iv_compare_vid_1;
      RoundedImageView ivCompareVid1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompareVid1 == null) {
        break missingId;
      }

      id = R.id.v_compare_vid_sel_1;
      View vCompareVidSel1 = ViewBindings.findChildViewById(rootView, id);
      if (vCompareVidSel1 == null) {
        break missingId;
      }

      id = R.id.rl_compare_vid_2;
      RelativeLayout rlCompareVid2 = ViewBindings.findChildViewById(rootView, id);
      if (rlCompareVid2 == null) {
        break missingId;
      }

      id = R.id.iv_compare_vid_2;
      RoundedImageView ivCompareVid2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompareVid2 == null) {
        break missingId;
      }

      id = R.id.v_compare_vid_sel_2;
      View vCompareVidSel2 = ViewBindings.findChildViewById(rootView, id);
      if (vCompareVidSel2 == null) {
        break missingId;
      }

      id = R.id.slide_piv_vid;
      SlideShifter slidePivVid = ViewBindings.findChildViewById(rootView, id);
      if (slidePivVid == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.cl_bottom_1;
      LinearLayout clBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (clBottom1 == null) {
        break missingId;
      }

      id = R.id.tv_save_pic;
      AppUITextView tvSavePic = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePic == null) {
        break missingId;
      }

      id = R.id.tv_save_vid;
      AppUITextView tvSaveVid = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveVid == null) {
        break missingId;
      }

      id = R.id.tv_save;
      AppUITextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.rl_ins;
      RelativeLayout rlIns = ViewBindings.findChildViewById(rootView, id);
      if (rlIns == null) {
        break missingId;
      }

      id = R.id.iv_ins;
      ImageView ivIns = ViewBindings.findChildViewById(rootView, id);
      if (ivIns == null) {
        break missingId;
      }

      id = R.id.tv_ins;
      TextView tvIns = ViewBindings.findChildViewById(rootView, id);
      if (tvIns == null) {
        break missingId;
      }

      id = R.id.rl_facebook;
      RelativeLayout rlFacebook = ViewBindings.findChildViewById(rootView, id);
      if (rlFacebook == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.tv_facebook;
      TextView tvFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebook == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      return new ActivityResultServerBinding((ConstraintLayout) rootView, ivBack, ivHome, tvTitle, rlTopBar, rlCenter, renderView, rlMaskView, rlLoading, progressBar, clLoadingVideo, lottieLoadingVideo, llCompare, rlCompare1, ivCompare1, vCompareSel1, rlCompare2, ivCompare2, vCompareSel2, rlCompare3, ivCompare3, vCompareSel3, rlCompare4, ivCompare4, vCompareSel4, llCompareVid, rlCompareVid1, ivCompareVid1, vCompareVidSel1, rlCompareVid2, ivCompareVid2, vCompareVidSel2, slidePivVid, rlBottom, clBottom1, tvSavePic, tvSaveVid, tvSave, rlIns, ivIns, tvIns, rlFacebook, ivFacebook, tvFacebook, rlShare, ivShare, tvShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
