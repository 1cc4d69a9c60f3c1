// Generated from res/layout/activity_edit_server.xml (view binding).
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.editserver.render.ServerRenderView;
import com.calvinia.face.app.view.AppUITextView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of activity_edit_server. bind finds each one by id, checks it is there and
 * stores it in a final field. The edit-server screen gets this object from inflate, or from bind
 * once it has the root.
 */
public final class ActivityEditServerBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditServerBackgroundPanel backgroundPanel;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivCompare;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSave2;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llCompare;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ServerRenderView renderView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlBottomMenuBar;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlGoPro;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlMaskView;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final AppUITextView tvGoPro;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final AppUITextView tvTitle;

  @NonNull
  public final AppUITextView tvTitle2;

  /**
   * The arguments are positional and must follow the field order. bind calls this only after every
   * view has been found.
   */
  public ActivityEditServerBinding(@NonNull ConstraintLayout rootView, @NonNull EditServerBackgroundPanel backgroundPanel, @NonNull ImageView ivBack, @NonNull ImageView ivBack2, @NonNull ImageView ivCompare, @NonNull ImageView ivOriginal, @NonNull ImageView ivSave, @NonNull ImageView ivSave2, @NonNull ImageView ivVip, @NonNull LinearLayout llCompare, @NonNull ProgressBar progressBar, @NonNull ServerRenderView renderView, @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlBottomMenuBar, @NonNull RelativeLayout rlCenter, @NonNull RelativeLayout rlError, @NonNull RelativeLayout rlGoPro, @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlMaskView, @NonNull RelativeLayout rlTopBar, @NonNull HorizontalScrollView scrollView, @NonNull AppUITextView tvGoPro, @NonNull TextView tvProcess, @NonNull AppUITextView tvTitle, @NonNull AppUITextView tvTitle2) {
    this.rootView = rootView;
    this.backgroundPanel = backgroundPanel;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivCompare = ivCompare;
    this.ivOriginal = ivOriginal;
    this.ivSave = ivSave;
    this.ivSave2 = ivSave2;
    this.ivVip = ivVip;
    this.llCompare = llCompare;
    this.progressBar = progressBar;
    this.renderView = renderView;
    this.rlBottom = rlBottom;
    this.rlBottomMenuBar = rlBottomMenuBar;
    this.rlCenter = rlCenter;
    this.rlError = rlError;
    this.rlGoPro = rlGoPro;
    this.rlLoading = rlLoading;
    this.rlMaskView = rlMaskView;
    this.rlTopBar = rlTopBar;
    this.scrollView = scrollView;
    this.tvGoPro = tvGoPro;
    this.tvProcess = tvProcess;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  /**
   * The covariant return type gives callers the ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. The root then gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityEditServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ActivityEditServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here keeps the parent's layout params for the root without adding it yet. The
    // add is done by hand just below, and only when asked for.
    View root = inflater.inflate(R.layout.activity_edit_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a missing view fails the same way whether or not the root was
    // attached.
    return bind(root);
  }

  /**
   * Throws as soon as any required view is missing. The root must be a ConstraintLayout, or the
   * cast at the end fails.
   */
  @NonNull
  public static ActivityEditServerBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up. After a break it names the view that was not found.
    int id;
    // Every break leaves this block and goes straight to the error. Labels and local variables are
    // in separate namespaces, so this label does not clash with the String declared below.
    missingId: {
      id = R.id.background_panel;
      // findChildViewById looks through the root's children, so each id must belong to a view
      // inside the layout.
      EditServerBackgroundPanel backgroundPanel = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPanel == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_compare;
      ImageView ivCompare = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare == null) {
        break missingId;
      }

      id = R.id.iv_original;
      ImageView ivOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginal == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_save_2;
      ImageView ivSave2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSave2 == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_compare;
      LinearLayout llCompare = ViewBindings.findChildViewById(rootView, id);
      if (llCompare == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.render_view;
      ServerRenderView renderView = ViewBindings.findChildViewById(rootView, id);
      if (renderView == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_bottom_menu_bar;
      RelativeLayout rlBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenuBar == null) {
        break missingId;
      }

      id = R.id.rlCenter;
      RelativeLayout rlCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.rlError;
      RelativeLayout rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.rl_go_pro;
      RelativeLayout rlGoPro = ViewBindings.findChildViewById(rootView, id);
      if (rlGoPro == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rlMaskView;
      RelativeLayout rlMaskView = ViewBindings.findChildViewById(rootView, id);
      if (rlMaskView == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_go_pro;
      AppUITextView tvGoPro = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPro == null) {
        break missingId;
      }

      id = R.id.tv_process;
      TextView tvProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvProcess == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      AppUITextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // Reached only when all 24 lookups have found a view. The arguments follow the constructor's
      // field order.
      return new ActivityEditServerBinding((ConstraintLayout) rootView, backgroundPanel, ivBack, ivBack2, ivCompare, ivOriginal, ivSave, ivSave2, ivVip, llCompare, progressBar, renderView, rlBottom, rlBottomMenuBar, rlCenter, rlError, rlGoPro, rlLoading, rlMaskView, rlTopBar, scrollView, tvGoPro, tvProcess, tvTitle, tvTitle2);
    }
    // getResourceName turns the id into its resource name, so the message names the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups stop at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
