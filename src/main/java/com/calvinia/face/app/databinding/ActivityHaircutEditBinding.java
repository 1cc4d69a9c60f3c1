/*
 * Turns the activity_haircut_edit layout into one object holding its root and twenty-three
 * required child views, by inflating the layout or by wrapping an existing tree. Both inflate
 * overloads pass the new root to bind, which checks ids in a fixed order, throws naming the first
 * absent one, and otherwise returns a binding with every field set. Several fields are named for
 * their role rather than their id, so a layout change must be matched by id inside bind, not by
 * field name.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;
import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.EditBorderFrameLayout;

/**
 * Views of the hair editor (layout activity_haircut_edit).
 */
public final class ActivityHaircutEditBinding implements ViewBinding {
  /**
   * Named root here rather than rootView; it is the RelativeLayout that bind receives, and getRoot
   * returns it.
   */
  @NonNull
  public final RelativeLayout root;
  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout normalModeBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppUITextView homeToonNameText;

  @NonNull
  public final ImageView ivVip;

  /** Save button of the top bar; disabled (alpha 0.2) while a hair is loading or nothing changed. */
  @NonNull
  public final ImageView actionView;

  @NonNull
  public final FrameLayout canvasLayout;

  @NonNull
  public final HairFeatureRenderView renderView;

  @NonNull
  public final EditBorderFrameLayout rectView;

  /** Hold-to-compare button; selectedToonTouchView replaces it in the selected-toon layout. */
  @NonNull
  public final ImageView touchView;

  @NonNull
  public final ImageView selectedToonTouchView;

  @NonNull
  public final ImageView proTipView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final RelativeLayout panelContainer;

  @NonNull
  public final HairEditBottomPanel bottomPanel;

  @NonNull
  public final RelativeLayout selectedToonBar;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final AppUITextView selectedToonNameText;

  /** Save button of the selected-toon bar, enabled and disabled together with actionView. */
  @NonNull
  public final ImageView extraActionView;

  /** Full-screen loading overlay; clickBlockView inside it swallows taps. */
  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final View clickBlockView;

  @NonNull
  public final ImageView loadingIcon;

  /** Holds the download-failed alert. */
  @NonNull
  public final FrameLayout alertContainer;

  /**
   * Private: only bind builds a binding, and only after all twenty-three lookups are non-null; the
   * parameter order matches the lookup order in bind.
   */
  private ActivityHaircutEditBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout topBar,
      @NonNull RelativeLayout normalModeBar,
      @NonNull ImageView ivBack,
      @NonNull AppUITextView homeToonNameText,
      @NonNull ImageView ivVip,
      @NonNull ImageView actionView,
      @NonNull FrameLayout canvasLayout,
      @NonNull HairFeatureRenderView renderView,
      @NonNull EditBorderFrameLayout rectView,
      @NonNull ImageView touchView,
      @NonNull ImageView selectedToonTouchView,
      @NonNull ImageView proTipView,
      @NonNull RelativeLayout bottomBar,
      @NonNull RelativeLayout panelContainer,
      @NonNull HairEditBottomPanel bottomPanel,
      @NonNull RelativeLayout selectedToonBar,
      @NonNull ImageView ivBack2,
      @NonNull AppUITextView selectedToonNameText,
      @NonNull ImageView extraActionView,
      @NonNull RelativeLayout loadingView,
      @NonNull View clickBlockView,
      @NonNull ImageView loadingIcon,
      @NonNull FrameLayout alertContainer) {
    this.root = root;
    this.topBar = topBar;
    this.normalModeBar = normalModeBar;
    this.ivBack = ivBack;
    this.homeToonNameText = homeToonNameText;
    this.ivVip = ivVip;
    this.actionView = actionView;
    this.canvasLayout = canvasLayout;
    this.renderView = renderView;
    this.rectView = rectView;
    this.touchView = touchView;
    this.selectedToonTouchView = selectedToonTouchView;
    this.proTipView = proTipView;
    this.bottomBar = bottomBar;
    this.panelContainer = panelContainer;
    this.bottomPanel = bottomPanel;
    this.selectedToonBar = selectedToonBar;
    this.ivBack2 = ivBack2;
    this.selectedToonNameText = selectedToonNameText;
    this.extraActionView = extraActionView;
    this.loadingView = loadingView;
    this.clickBlockView = clickBlockView;
    this.loadingIcon = loadingIcon;
    this.alertContainer = alertContainer;
  }

  /**
   * Returns the RelativeLayout root, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so LayoutInflater drops the root element's layout_ attributes and
   * the container the view is added to sets its size.
   */
  @NonNull
  public static ActivityHaircutEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaircutEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given: inflate with true would return the parent, not
    // the new root, and bind needs the root. The parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_haircut_edit, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view missing from rootView.
   */
  @NonNull
  public static ActivityHaircutEditBinding bind(@NonNull View rootView) {
    // Each break comes after id is set, so the 0 here never reaches getResourceName.
    int id = 0;
    // Only a break leaves this block without returning, which makes the code after it the failure
    // path.
    missing: {
      // Checked in this order; with several views absent, the exception names only the first.
      // findChildViewById searches the descendants of rootView, not rootView itself.
      id = R.id.rl_top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missing;
      }
      id = R.id.rl_normal_mode_bar;
      RelativeLayout normalModeBar = ViewBindings.findChildViewById(rootView, id);
      if (normalModeBar == null) {
        break missing;
      }
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missing;
      }
      // tv_home_toon_name fills homeToonNameText, and later tv_selected_toon_name fills
      // selectedToonNameText; the two titles are separate views.
      id = R.id.tv_home_toon_name;
      AppUITextView homeToonNameText = ViewBindings.findChildViewById(rootView, id);
      if (homeToonNameText == null) {
        break missing;
      }
      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missing;
      }
      // iv_save is stored as actionView; field and id names differ in several places from here on,
      // so go by the id when matching the layout.
      id = R.id.iv_save;
      ImageView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missing;
      }
      id = R.id.fl_canvas;
      FrameLayout canvasLayout = ViewBindings.findChildViewById(rootView, id);
      if (canvasLayout == null) {
        break missing;
      }
      id = R.id.render_view;
      HairFeatureRenderView renderView = ViewBindings.findChildViewById(rootView, id);
      if (renderView == null) {
        break missing;
      }
      id = R.id.rect_view;
      EditBorderFrameLayout rectView = ViewBindings.findChildViewById(rootView, id);
      if (rectView == null) {
        break missing;
      }
      // iv_compare fills touchView; the next lookup, iv_compare_2, fills selectedToonTouchView.
      id = R.id.iv_compare;
      ImageView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missing;
      }
      id = R.id.iv_compare_2;
      ImageView selectedToonTouchView = ViewBindings.findChildViewById(rootView, id);
      if (selectedToonTouchView == null) {
        break missing;
      }
      id = R.id.iv_pro_tip;
      ImageView proTipView = ViewBindings.findChildViewById(rootView, id);
      if (proTipView == null) {
        break missing;
      }
      id = R.id.rl_bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missing;
      }
      // rl_panel_container and bottom_panel are separate required ids, each checked on its own.
      id = R.id.rl_panel_container;
      RelativeLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missing;
      }
      id = R.id.bottom_panel;
      HairEditBottomPanel bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missing;
      }
      id = R.id.rl_selected_toon_bar;
      RelativeLayout selectedToonBar = ViewBindings.findChildViewById(rootView, id);
      if (selectedToonBar == null) {
        break missing;
      }
      // iv_back_2 keeps its id-based name ivBack2, unlike the save and compare views around it.
      id = R.id.iv_back_2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missing;
      }
      id = R.id.tv_selected_toon_name;
      AppUITextView selectedToonNameText = ViewBindings.findChildViewById(rootView, id);
      if (selectedToonNameText == null) {
        break missing;
      }
      // iv_save_2 fills extraActionView, not a field named after the id.
      id = R.id.iv_save_2;
      ImageView extraActionView = ViewBindings.findChildViewById(rootView, id);
      if (extraActionView == null) {
        break missing;
      }
      // rl_loading fills loadingView, and v_click_block and iv_loading_icon, checked next, fill
      // clickBlockView and loadingIcon.
      id = R.id.rl_loading;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missing;
      }
      // Looked up as a plain View, so a view of any type with this id passes the check.
      id = R.id.v_click_block;
      View clickBlockView = ViewBindings.findChildViewById(rootView, id);
      if (clickBlockView == null) {
        break missing;
      }
      id = R.id.iv_loading_icon;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missing;
      }
      id = R.id.fl_alert_container;
      FrameLayout alertContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertContainer == null) {
        break missing;
      }
      // All lookups passed. Casting rootView to RelativeLayout throws ClassCastException when the
      // tree's root is another type.
      return new ActivityHaircutEditBinding((RelativeLayout) rootView, topBar, normalModeBar, ivBack, homeToonNameText, ivVip, actionView, canvasLayout, renderView, rectView, touchView, selectedToonTouchView, proTipView, bottomBar, panelContainer, bottomPanel, selectedToonBar, ivBack2, selectedToonNameText, extraActionView, loadingView, clickBlockView, loadingIcon, alertContainer);
    }
    // id still names the view that was missing, so a layout without iv_vip fails with "Missing
    // required view with ID: <package>:id/iv_vip"; an id the resources cannot name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
