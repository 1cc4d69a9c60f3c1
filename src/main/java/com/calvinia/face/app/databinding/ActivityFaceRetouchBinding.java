/*
 * Turns the activity_face_retouch layout into one object with a typed final field per required
 * view, either by inflating the layout or by wrapping a tree that is already inflated. Both
 * inflate overloads end in bind, which looks up twenty child ids in a fixed order, stops at the
 * first one that is absent and throws naming it, so any binding that is returned has every field
 * set. The root itself must be a RelativeLayout, since bind casts it.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.faceretouch.item.FaceRetouchCompareView;
import com.calvinia.face.app.feature.faceretouch.item.FaceRetouchValueView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.HorizontalWheelSeekBar;

/**
 * Views of the face retouch editor (layout activity_face_retouch). The top bar serves the normal
 * layout, the bottom menu bar and the preset control the layout opened from the "+" editor.
 */
public final class ActivityFaceRetouchBinding implements ViewBinding {
  /**
   * The root as passed to bind; getRoot returns it, and the twenty fields below are all its
   * descendants.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppUITextView tvTitle;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final FrameLayout retouchContainer;

  @NonNull
  public final FaceRetouchCompareView btnCompare;

  @NonNull
  public final FaceRetouchCompareView btnCompare2;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final HorizontalWheelSeekBar adjustBar;

  @NonNull
  public final RecyclerView rvAdjust;

  @NonNull
  public final LinearLayout functionToggles;

  @NonNull
  public final AppUITextView btnRetouchPreset;

  @NonNull
  public final AppUITextView btnResetRetouch;

  @NonNull
  public final ConstraintLayout clRetouchPreset;

  @NonNull
  public final FaceRetouchValueView faceRetouchValueView;

  @NonNull
  public final AppUITextView faceRetouchTvAdjust;

  @NonNull
  public final RelativeLayout rlBottomMenuBar;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final AppUITextView tvTitle2;

  @NonNull
  public final ImageView ivSave2;

  /**
   * Private, so bind is the only way to build a binding, and it calls this only after all twenty
   * lookups have returned non-null views, in the same order as these parameters.
   */
  private ActivityFaceRetouchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTopBar,
      @NonNull ImageView btnBack,
      @NonNull AppUITextView tvTitle,
      @NonNull ImageView btnSave,
      @NonNull FrameLayout retouchContainer,
      @NonNull FaceRetouchCompareView btnCompare,
      @NonNull FaceRetouchCompareView btnCompare2,
      @NonNull ProgressBar loadingView,
      @NonNull HorizontalWheelSeekBar adjustBar,
      @NonNull RecyclerView rvAdjust,
      @NonNull LinearLayout functionToggles,
      @NonNull AppUITextView btnRetouchPreset,
      @NonNull AppUITextView btnResetRetouch,
      @NonNull ConstraintLayout clRetouchPreset,
      @NonNull FaceRetouchValueView faceRetouchValueView,
      @NonNull AppUITextView faceRetouchTvAdjust,
      @NonNull RelativeLayout rlBottomMenuBar,
      @NonNull ImageView ivBack2,
      @NonNull AppUITextView tvTitle2,
      @NonNull ImageView ivSave2) {
    this.rootView = rootView;
    this.rlTopBar = rlTopBar;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnSave = btnSave;
    this.retouchContainer = retouchContainer;
    this.btnCompare = btnCompare;
    this.btnCompare2 = btnCompare2;
    this.loadingView = loadingView;
    this.adjustBar = adjustBar;
    this.rvAdjust = rvAdjust;
    this.functionToggles = functionToggles;
    this.btnRetouchPreset = btnRetouchPreset;
    this.btnResetRetouch = btnResetRetouch;
    this.clRetouchPreset = clRetouchPreset;
    this.faceRetouchValueView = faceRetouchValueView;
    this.faceRetouchTvAdjust = faceRetouchTvAdjust;
    this.rlBottomMenuBar = rlBottomMenuBar;
    this.ivBack2 = ivBack2;
    this.tvTitle2 = tvTitle2;
    this.ivSave2 = ivSave2;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get the root's real type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the layout is inflated detached, and LayoutInflater then ignores the root
   * element's layout_ attributes; the container the view is later added to decides its size.
   */
  @NonNull
  public static ActivityFaceRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceRetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params from it, but attach stays
    // false: with true, inflate would return the parent instead of the new root, and bind would
    // search the wrong tree.
    View root = inflater.inflate(R.layout.activity_face_retouch, parent, false);
    // Attaching happens here, after inflation; attachToParent true with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view missing from rootView.
   */
  @NonNull
  public static ActivityFaceRetouchBinding bind(@NonNull View rootView) {
    // Every break in the block below follows an assignment to id, so the initial 0 never reaches
    // getResourceName.
    int id = 0;
    // Labeled block: the return at its end is the success path, and any break lands after it, on
    // the throw.
    missing: {
      // Ids are checked in field order, so when several views are absent the exception names only
      // the first, rl_top_bar before btn_back and so on. ViewBindings.findChildViewById searches
      // the descendants of rootView, not rootView itself.
      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missing;
      }
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missing;
      }
      id = R.id.tv_title;
      AppUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missing;
      }
      id = R.id.btn_save;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missing;
      }
      id = R.id.retouch_container;
      FrameLayout retouchContainer = ViewBindings.findChildViewById(rootView, id);
      if (retouchContainer == null) {
        break missing;
      }
      id = R.id.btn_compare;
      FaceRetouchCompareView btnCompare = ViewBindings.findChildViewById(rootView, id);
      if (btnCompare == null) {
        break missing;
      }
      // btn_compare_2 is a separate required id from btn_compare; both views must exist in the
      // layout, and each field refers to its own view.
      id = R.id.btn_compare_2;
      FaceRetouchCompareView btnCompare2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCompare2 == null) {
        break missing;
      }
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missing;
      }
      id = R.id.adjust_bar;
      HorizontalWheelSeekBar adjustBar = ViewBindings.findChildViewById(rootView, id);
      if (adjustBar == null) {
        break missing;
      }
      id = R.id.rv_adjust;
      RecyclerView rvAdjust = ViewBindings.findChildViewById(rootView, id);
      if (rvAdjust == null) {
        break missing;
      }
      id = R.id.function_toggles;
      LinearLayout functionToggles = ViewBindings.findChildViewById(rootView, id);
      if (functionToggles == null) {
        break missing;
      }
      id = R.id.btn_retouch_preset;
      AppUITextView btnRetouchPreset = ViewBindings.findChildViewById(rootView, id);
      if (btnRetouchPreset == null) {
        break missing;
      }
      id = R.id.btn_reset_retouch;
      AppUITextView btnResetRetouch = ViewBindings.findChildViewById(rootView, id);
      if (btnResetRetouch == null) {
        break missing;
      }
      id = R.id.cl_retouch_preset;
      ConstraintLayout clRetouchPreset = ViewBindings.findChildViewById(rootView, id);
      if (clRetouchPreset == null) {
        break missing;
      }
      id = R.id.face_retouch_value_view;
      FaceRetouchValueView faceRetouchValueView = ViewBindings.findChildViewById(rootView, id);
      if (faceRetouchValueView == null) {
        break missing;
      }
      id = R.id.face_retouch_tv_adjust;
      AppUITextView faceRetouchTvAdjust = ViewBindings.findChildViewById(rootView, id);
      if (faceRetouchTvAdjust == null) {
        break missing;
      }
      id = R.id.rl_bottom_menu_bar;
      RelativeLayout rlBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenuBar == null) {
        break missing;
      }
      // iv_back_2, tv_title_2 and iv_save_2 get their own fields, apart from btn_back, tv_title
      // and btn_save; a listener set on one of a pair does not reach the other.
      id = R.id.iv_back_2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missing;
      }
      id = R.id.tv_title_2;
      AppUITextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missing;
      }
      id = R.id.iv_save_2;
      ImageView ivSave2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSave2 == null) {
        break missing;
      }
      // All lookups succeeded. The cast throws ClassCastException if rootView is not a
      // RelativeLayout, for example when bind is handed a child view instead of the layout root.
      return new ActivityFaceRetouchBinding((RelativeLayout) rootView, rlTopBar, btnBack, tvTitle, btnSave, retouchContainer, btnCompare, btnCompare2, loadingView, adjustBar, rvAdjust, functionToggles, btnRetouchPreset, btnResetRetouch, clRetouchPreset, faceRetouchValueView, faceRetouchTvAdjust, rlBottomMenuBar, ivBack2, tvTitle2, ivSave2);
    }
    // Reached only through a break, with id holding the view that was missing. getResourceName
    // gives the package:type/entry form, so a missing btn_back reads as "Missing required view
    // with ID: <package>:id/btn_back"; an id unknown to these resources makes getResourceName
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
