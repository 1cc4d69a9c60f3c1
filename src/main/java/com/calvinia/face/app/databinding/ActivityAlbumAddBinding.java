/*
 * Binds the album-add screen's layout to typed fields. inflate builds the tree from
 * activity_album_add and looks up each required child by id, in a fixed order, inside a labeled
 * block. If all are found it passes them to the constructor; otherwise it breaks out and throws
 * for the id it tried last. The constructor only stores the fourteen views it is given, and
 * getRoot returns the RelativeLayout root.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.view.AlbumAddButtonLayout;
import com.calvinia.face.app.view.AppUITextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityAlbumAddBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AlbumAddButtonLayout btnFace;

  @NonNull
  public final AlbumAddButtonLayout btnRec;

  @NonNull
  public final AlbumAddButtonLayout btnRecent;

  @NonNull
  public final ConstraintLayout clLottie;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ConstraintLayout llAlbumButtons;

  @NonNull
  public final LottieAnimationView lottieImport;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlNoRecent;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final View viewMiddleLine;

  @NonNull
  public final View viewTouchMask;

  /**
   * Views arrive by position. The three AlbumAddButtonLayouts share a type, as do the two
   * ConstraintLayouts, the three RelativeLayouts and the two plain Views, so a swapped argument
   * compiles and binds the wrong view.
   */
  public ActivityAlbumAddBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AlbumAddButtonLayout btnFace, @NonNull AlbumAddButtonLayout btnRec,
      @NonNull AlbumAddButtonLayout btnRecent, @NonNull ConstraintLayout clLottie,
      @NonNull ImageView ivCamera, @NonNull ConstraintLayout llAlbumButtons,
      @NonNull LottieAnimationView lottieImport, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlNoRecent, @NonNull RelativeLayout rlTopBar,
      @NonNull RecyclerView rvPhoto, @NonNull View viewMiddleLine, @NonNull View viewTouchMask) {
    this.rootLayout = rootLayout;
    this.btnFace = btnFace;
    this.btnRec = btnRec;
    this.btnRecent = btnRecent;
    this.clLottie = clLottie;
    this.ivCamera = ivCamera;
    this.llAlbumButtons = llAlbumButtons;
    this.lottieImport = lottieImport;
    this.refreshLayout = refreshLayout;
    this.rlNoRecent = rlNoRecent;
    this.rlTopBar = rlTopBar;
    this.rvPhoto = rvPhoto;
    this.viewMiddleLine = viewMiddleLine;
    this.viewTouchMask = viewTouchMask;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAlbumAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached, so the caller must attach getRoot
    // itself.
    View rootView = inflater.inflate(R.layout.activity_album_add, null, false);
    // Every required child view must exist; otherwise the first missing id is reported.
    int id;
    // Each lookup sets id before searching and breaks out on null. The order of these checks
    // decides which id is reported when several are missing: with both btn_face and btn_rec
    // absent, only btn_face is named.
    missingId: {
      id = R.id.btn_face;
      AlbumAddButtonLayout btnFace = ViewBindings.findChildViewById(rootView, id);
      if (btnFace == null) {
        break missingId;
      }

      id = R.id.btn_rec;
      AlbumAddButtonLayout btnRec = ViewBindings.findChildViewById(rootView, id);
      if (btnRec == null) {
        break missingId;
      }

      id = R.id.btn_recent;
      AlbumAddButtonLayout btnRecent = ViewBindings.findChildViewById(rootView, id);
      if (btnRecent == null) {
        break missingId;
      }

      id = R.id.cl_lottie;
      ConstraintLayout clLottie = ViewBindings.findChildViewById(rootView, id);
      if (clLottie == null) {
        break missingId;
      }

      // iv_back must exist for inflate to succeed, even though the binding keeps no field for it.
      // The same holds for iv_no_recent and tv_title.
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

      id = R.id.tv_title;
      AppUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      // Reached only when every lookup found its view. The root is cast to RelativeLayout, so a
      // layout with another root type throws ClassCastException.
      return new ActivityAlbumAddBinding((RelativeLayout) rootView, btnFace, btnRec, btnRecent,
          clLottie, ivCamera, llAlbumButtons, lottieImport, refreshLayout, rlNoRecent, rlTopBar,
          rvPhoto, viewMiddleLine, viewTouchMask);
    }
    // Turns the numeric id into its resource name, in the form package:id/name, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate declares nothing and the failure goes to whoever
    // inflates the screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
