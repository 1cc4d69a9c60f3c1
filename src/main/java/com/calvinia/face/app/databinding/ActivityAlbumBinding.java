/*
 * Wraps the inflated album screen layout. inflate builds the view tree, checks that each required
 * id exists in a fixed order, and hands the views it found to the constructor, which stores them
 * as final fields that callers read directly. getRoot exposes the top RelativeLayout so that a
 * screen can show the whole tree. Construction is all-or-nothing: one missing id stops the lookup
 * and throws, and the only return sits after every check has passed.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.view.AlbumButtonLayout;
import com.calvinia.face.app.view.AlbumTipsRelativeLayout;
import com.calvinia.face.app.view.AppUITextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * This is the top of the tree and the same object getRoot returns, so it must be the layout's
   * outermost view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AlbumButtonLayout btnFace;

  @NonNull
  public final AlbumButtonLayout btnRec;

  @NonNull
  public final AlbumButtonLayout btnRecent;

  @NonNull
  public final ConstraintLayout clLottie;

  @NonNull
  public final CardView cvPreview;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ConstraintLayout llAlbumButtons;

  @NonNull
  public final LottieAnimationView lottieImport;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlNoRecent;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final AlbumTipsRelativeLayout rlTips;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final AppUITextView tvTitle;

  @NonNull
  public final View viewClickMask;

  @NonNull
  public final View viewMiddleLine;

  @NonNull
  public final View viewTouchMask;

  /**
   * Views arrive by position in the order the fields are declared. Several arguments share a type:
   * three AlbumButtonLayouts, four RelativeLayouts besides the root, and three plain Views.
   * Swapping two of them still compiles, so the call in inflate must keep this order.
   */
  public ActivityAlbumBinding(@NonNull RelativeLayout rootView, @NonNull AlbumButtonLayout btnFace,
      @NonNull AlbumButtonLayout btnRec, @NonNull AlbumButtonLayout btnRecent,
      @NonNull ConstraintLayout clLottie, @NonNull CardView cvPreview, @NonNull ImageView ivCamera,
      @NonNull ImageView ivPreview, @NonNull ConstraintLayout llAlbumButtons,
      @NonNull LottieAnimationView lottieImport, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlNoRecent, @NonNull RelativeLayout rlPreview,
      @NonNull AlbumTipsRelativeLayout rlTips, @NonNull RelativeLayout rlTopBar,
      @NonNull RecyclerView rvPhoto, @NonNull AppUITextView tvTitle, @NonNull View viewClickMask,
      @NonNull View viewMiddleLine, @NonNull View viewTouchMask) {
    this.rootView = rootView;
    this.btnFace = btnFace;
    this.btnRec = btnRec;
    this.btnRecent = btnRecent;
    this.clLottie = clLottie;
    this.cvPreview = cvPreview;
    this.ivCamera = ivCamera;
    this.ivPreview = ivPreview;
    this.llAlbumButtons = llAlbumButtons;
    this.lottieImport = lottieImport;
    this.refreshLayout = refreshLayout;
    this.rlNoRecent = rlNoRecent;
    this.rlPreview = rlPreview;
    this.rlTips = rlTips;
    this.rlTopBar = rlTopBar;
    this.rvPhoto = rvPhoto;
    this.tvTitle = tvTitle;
    this.viewClickMask = viewClickMask;
    this.viewMiddleLine = viewMiddleLine;
    this.viewTouchMask = viewTouchMask;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until the caller places it. The id variable is reassigned before each lookup, so
   * when the block below is left early it still names the view that was not found.
   */
  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_album, null, false);
    int id;
    // Every failed lookup breaks out of this labeled block. That skips the return and falls
    // through to the throw below, so reaching the end of the block means every lookup succeeded.
    missingId: {
      id = R.id.btn_face;
      // findChildViewById returns null for an absent id rather than throwing. Its generic result
      // is cast to the declared type, so a view with the right id but an incompatible class fails
      // here with ClassCastException.
      AlbumButtonLayout btnFace = ViewBindings.findChildViewById(rootView, id);
      if (btnFace == null) {
        break missingId;
      }

      id = R.id.btn_rec;
      AlbumButtonLayout btnRec = ViewBindings.findChildViewById(rootView, id);
      if (btnRec == null) {
        break missingId;
      }

      id = R.id.btn_recent;
      AlbumButtonLayout btnRecent = ViewBindings.findChildViewById(rootView, id);
      if (btnRecent == null) {
        break missingId;
      }

      id = R.id.cl_lottie;
      ConstraintLayout clLottie = ViewBindings.findChildViewById(rootView, id);
      if (clLottie == null) {
        break missingId;
      }

      id = R.id.cv_preview;
      CardView cvPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview == null) {
        break missingId;
      }

      // iv_back is required here but not passed to the constructor. The layout must therefore
      // still contain it even though the binding has no field for it. The same holds for
      // iv_no_recent, iv_preview_left, iv_preview_right, iv_warn and tv_tips.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_no_recent;
      ImageView ivNoRecent = ViewBindings.findChildViewById(rootView, id);
      if (ivNoRecent == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview_left;
      ImageView ivPreviewLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewLeft == null) {
        break missingId;
      }

      id = R.id.iv_preview_right;
      ImageView ivPreviewRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewRight == null) {
        break missingId;
      }

      id = R.id.iv_warn;
      ImageView ivWarn = ViewBindings.findChildViewById(rootView, id);
      if (ivWarn == null) {
        break missingId;
      }

      id = R.id.ll_album_buttons;
      ConstraintLayout llAlbumButtons = ViewBindings.findChildViewById(rootView, id);
      if (llAlbumButtons == null) {
        break missingId;
      }

      id = R.id.lottie_import;
      LottieAnimationView lottieImport = ViewBindings.findChildViewById(rootView, id);
      if (lottieImport == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_no_recent;
      RelativeLayout rlNoRecent = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRecent == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rl_tips;
      AlbumTipsRelativeLayout rlTips = ViewBindings.findChildViewById(rootView, id);
      if (rlTips == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppUITextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_click_mask;
      View viewClickMask = ViewBindings.findChildViewById(rootView, id);
      if (viewClickMask == null) {
        break missingId;
      }

      id = R.id.view_middle_line;
      View viewMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (viewMiddleLine == null) {
        break missingId;
      }

      id = R.id.view_touch_mask;
      View viewTouchMask = ViewBindings.findChildViewById(rootView, id);
      if (viewTouchMask == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout. Any other root type
      // fails here with ClassCastException, not with the missing-id message.
      return new ActivityAlbumBinding((RelativeLayout) rootView, btnFace, btnRec, btnRecent,
          clLottie, cvPreview, ivCamera, ivPreview, llAlbumButtons, lottieImport, refreshLayout,
          rlNoRecent, rlPreview, rlTips, rlTopBar, rvPhoto, tvTitle, viewClickMask, viewMiddleLine,
          viewTouchMask);
    }
    // Example: btn_face through cv_preview are found but iv_back is not, so id still holds
    // R.id.iv_back. getResourceName turns it into a name of the form package:id/iv_back, and the
    // message names that view. Only the first missing id is reported; later ones are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
