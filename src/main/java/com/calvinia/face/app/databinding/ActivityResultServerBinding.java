/*
 * Holds typed references to the views of the activity_result_server layout, so callers reach each
 * one without repeated lookups. The static inflate builds the view tree with no parent, finds
 * every child by id through find, and hands the results to the constructor in a fixed order. The
 * constructor stores them in final fields. getRoot returns the top ConstraintLayout, which the
 * caller attaches itself. Several fields are named differently from the ids they hold, so read the
 * inflate call to learn which layout view a field points at.
 */
package com.calvinia.face.app.databinding;

import static com.calvinia.face.app.databinding.RequiredView.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calvinia.face.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.feature.editserver.render.ServerRenderView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.SlideShifter;

public final class ActivityResultServerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from R.id.lottie_loading_video in inflate; the field name and the id differ.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout clBottom1;

  @NonNull
  public final ConstraintLayout clLoadingVideo;

  /**
   * The six result images share one type, so callers pick a slot by field name.
   */
  @NonNull
  public final RoundedImageView ivCompare1;

  @NonNull
  public final RoundedImageView ivCompare2;

  @NonNull
  public final RoundedImageView ivCompare3;

  @NonNull
  public final RoundedImageView ivCompare4;

  /**
   * ivCompareVid1 and ivCompareVid2 come from iv_compare_vid_1 and iv_compare_vid_2; their
   * numbering restarts at 1 rather than continuing from ivCompare4.
   */
  @NonNull
  public final RoundedImageView ivCompareVid1;

  @NonNull
  public final RoundedImageView ivCompareVid2;

  /**
   * Filled from R.id.iv_facebook, not from an id named after the field; resultIcon3 and
   * resultIcon4 follow the same pattern with iv_ins and iv_share.
   */
  @NonNull
  public final ImageView resultIcon1;

  /**
   * ivHome takes the argument slot between resultIcon1 and resultIcon3, so there is no
   * resultIcon2.
   */
  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView resultIcon3;

  @NonNull
  public final ImageView resultIcon4;

  /**
   * llCompare and llCompareVid come from ll_compare and ll_compare_vid; they share the
   * LinearLayout type with clBottom1, so those three arguments can be swapped without a compile
   * error.
   */
  @NonNull
  public final LinearLayout llCompare;

  @NonNull
  public final LinearLayout llCompareVid;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ServerRenderView renderView;

  /**
   * The fourteen panels all share the RelativeLayout type.
   */
  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlCompare1;

  @NonNull
  public final RelativeLayout rlCompare2;

  @NonNull
  public final RelativeLayout rlCompare3;

  @NonNull
  public final RelativeLayout rlCompare4;

  @NonNull
  public final RelativeLayout rlCompareVid1;

  @NonNull
  public final RelativeLayout rlCompareVid2;

  /**
   * rlFacebook, rlIns and rlShare come from rl_facebook, rl_ins and rl_share, the same names
   * behind resultIcon1, resultIcon3 and resultIcon4.
   */
  @NonNull
  public final RelativeLayout rlFacebook;

  @NonNull
  public final RelativeLayout rlIns;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlMaskView;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final SlideShifter slidePivVid;

  /**
   * Filled from R.id.tv_facebook; subtitleText takes tv_ins and labelText3 takes tv_share,
   * matching the facebook, ins and share order of resultIcon1, 3 and 4.
   */
  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView subtitleText;

  /**
   * tvSave is the only AppUIBoldTextView, so swapping it with a neighbouring text-view argument
   * fails to compile, unlike swaps among the AppUITextView arguments around it.
   */
  @NonNull
  public final AppUIBoldTextView tvSave;

  @NonNull
  public final AppUITextView tvSavePic;

  @NonNull
  public final AppUITextView tvSaveVid;

  @NonNull
  public final AppUITextView labelText3;

  @NonNull
  public final AppUITextView tvTitle;

  /**
   * Each vCompareSelN is filled from v_compare_sel_N, the same N as ivCompareN and rlCompareN, and
   * the Vid selectors follow the vid_1 and vid_2 ids in the same way.
   */
  @NonNull
  public final View vCompareSel1;

  @NonNull
  public final View vCompareSel2;

  @NonNull
  public final View vCompareSel3;

  @NonNull
  public final View vCompareSel4;

  @NonNull
  public final View vCompareVidSel1;

  @NonNull
  public final View vCompareVidSel2;

  /**
   * Arguments are positional and many share a type. Swapping two of the same type, such as
   * rlCompare1 and rlCompare2, still compiles but wires the wrong view, so keep the argument
   * order in step with the fields.
   */
  public ActivityResultServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LinearLayout clBottom1,
      @NonNull ConstraintLayout clLoadingVideo, @NonNull RoundedImageView ivCompare1,
      @NonNull RoundedImageView ivCompare2, @NonNull RoundedImageView ivCompare3,
      @NonNull RoundedImageView ivCompare4, @NonNull RoundedImageView ivCompareVid1,
      @NonNull RoundedImageView ivCompareVid2, @NonNull ImageView resultIcon1,
      @NonNull ImageView ivHome, @NonNull ImageView resultIcon3, @NonNull ImageView resultIcon4,
      @NonNull LinearLayout llCompare, @NonNull LinearLayout llCompareVid,
      @NonNull ProgressBar progressBar, @NonNull ServerRenderView renderView,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlCompare1, @NonNull RelativeLayout rlCompare2,
      @NonNull RelativeLayout rlCompare3, @NonNull RelativeLayout rlCompare4,
      @NonNull RelativeLayout rlCompareVid1, @NonNull RelativeLayout rlCompareVid2,
      @NonNull RelativeLayout rlFacebook, @NonNull RelativeLayout rlIns,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlMaskView,
      @NonNull RelativeLayout rlShare, @NonNull RelativeLayout rlTopBar,
      @NonNull SlideShifter slidePivVid, @NonNull AppUITextView titleText,
      @NonNull AppUITextView subtitleText, @NonNull AppUIBoldTextView tvSave,
      @NonNull AppUITextView tvSavePic, @NonNull AppUITextView tvSaveVid,
      @NonNull AppUITextView labelText3, @NonNull AppUITextView tvTitle,
      @NonNull View vCompareSel1, @NonNull View vCompareSel2, @NonNull View vCompareSel3,
      @NonNull View vCompareSel4, @NonNull View vCompareVidSel1, @NonNull View vCompareVidSel2) {
    // The constructor only stores references; @NonNull is not checked at run time, so a null
    // passed here is kept and surfaces later when the field is used.
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.clBottom1 = clBottom1;
    this.clLoadingVideo = clLoadingVideo;
    this.ivCompare1 = ivCompare1;
    this.ivCompare2 = ivCompare2;
    this.ivCompare3 = ivCompare3;
    this.ivCompare4 = ivCompare4;
    this.ivCompareVid1 = ivCompareVid1;
    this.ivCompareVid2 = ivCompareVid2;
    this.resultIcon1 = resultIcon1;
    this.ivHome = ivHome;
    this.resultIcon3 = resultIcon3;
    this.resultIcon4 = resultIcon4;
    this.llCompare = llCompare;
    this.llCompareVid = llCompareVid;
    this.progressBar = progressBar;
    this.renderView = renderView;
    this.rlBottom = rlBottom;
    this.rlCenter = rlCenter;
    this.rlCompare1 = rlCompare1;
    this.rlCompare2 = rlCompare2;
    this.rlCompare3 = rlCompare3;
    this.rlCompare4 = rlCompare4;
    this.rlCompareVid1 = rlCompareVid1;
    this.rlCompareVid2 = rlCompareVid2;
    this.rlFacebook = rlFacebook;
    this.rlIns = rlIns;
    this.rlLoading = rlLoading;
    this.rlMaskView = rlMaskView;
    this.rlShare = rlShare;
    this.rlTopBar = rlTopBar;
    this.slidePivVid = slidePivVid;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tvSave = tvSave;
    this.tvSavePic = tvSavePic;
    this.tvSaveVid = tvSaveVid;
    this.labelText3 = labelText3;
    this.tvTitle = tvTitle;
    this.vCompareSel1 = vCompareSel1;
    this.vCompareSel2 = vCompareSel2;
    this.vCompareSel3 = vCompareSel3;
    this.vCompareSel4 = vCompareSel4;
    this.vCompareVidSel1 = vCompareVidSel1;
    this.vCompareVidSel2 = vCompareVidSel2;
  }

  /**
   * Returns the same ConstraintLayout held in rootView; nothing new is created here.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates activity_result_server with no parent; the caller attaches getRoot. A view missing
   * from the layout throws, naming its id.
   */
  @NonNull
  public static ActivityResultServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflater returns the layout's top view
    // unattached, and its layout_ attributes get no LayoutParams until it is added to a parent.
    View root = inflater.inflate(R.layout.activity_result_server, null, false);
    // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
    // Java evaluates the find calls left to right in the constructor's argument order, so a
    // missing id early in the list stops the lookup before the later ones run.
    return new ActivityResultServerBinding((ConstraintLayout) root, find(root, R.id.lottie_loading_video),
        find(root, R.id.cl_bottom_1), find(root, R.id.cl_loading_video), find(root, R.id.iv_compare_1),
        find(root, R.id.iv_compare_2), find(root, R.id.iv_compare_3), find(root, R.id.iv_compare_4),
        find(root, R.id.iv_compare_vid_1), find(root, R.id.iv_compare_vid_2), find(root, R.id.iv_facebook),
        find(root, R.id.iv_home), find(root, R.id.iv_ins), find(root, R.id.iv_share),
        find(root, R.id.ll_compare), find(root, R.id.ll_compare_vid), find(root, R.id.progressBar),
        find(root, R.id.render_view), find(root, R.id.rl_bottom), find(root, R.id.rlCenter),
        find(root, R.id.rl_compare_1), find(root, R.id.rl_compare_2), find(root, R.id.rl_compare_3),
        find(root, R.id.rl_compare_4), find(root, R.id.rl_compare_vid_1), find(root, R.id.rl_compare_vid_2),
        find(root, R.id.rl_facebook), find(root, R.id.rl_ins), find(root, R.id.rlLoading),
        find(root, R.id.rlMaskView), find(root, R.id.rl_share), find(root, R.id.rl_top_bar),
        find(root, R.id.slide_piv_vid), find(root, R.id.tv_facebook), find(root, R.id.tv_ins),
        find(root, R.id.tv_save), find(root, R.id.tv_save_pic), find(root, R.id.tv_save_vid),
        find(root, R.id.tv_share), find(root, R.id.tv_title), find(root, R.id.v_compare_sel_1),
        find(root, R.id.v_compare_sel_2), find(root, R.id.v_compare_sel_3), find(root, R.id.v_compare_sel_4),
        find(root, R.id.v_compare_vid_sel_1), find(root, R.id.v_compare_vid_sel_2));
  }
}
