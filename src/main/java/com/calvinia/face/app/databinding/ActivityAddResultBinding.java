package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.SlideShifter;

import prilaren.com.pack.video.commonrender.CommonTextureView;

/**
 * Views of activity_add_result: the photo (photoView) and the template player (glView) with its
 * download progress, the photo/video slider, the photo bar and the bar of three template tabs
 * (rlFirst..rlThird, marked by viewFirstLine..viewThirdLine), the save/share/more actions and the
 * share panel.
 */
public final class ActivityAddResultBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootLayout;
  @NonNull public final RelativeLayout rlTopBar;
  @NonNull public final ImageView btnBack;
  @NonNull public final AppUIBoldTextView titleText;
  @NonNull public final ImageView ivHome;
  @NonNull public final ConstraintLayout contentLayout;
  @NonNull public final RoundedImageView photoView;
  @NonNull public final CommonTextureView glView;
  @NonNull public final LinearLayout loadingLayout;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final AppUIBoldTextView tvLoading;
  @NonNull public final SlideShifter slideShifter;
  @NonNull public final LinearLayout photoBar;
  @NonNull public final RoundedImageView ivPhotoThumb;
  @NonNull public final LinearLayout videoBar;
  @NonNull public final RelativeLayout rlFirst;
  @NonNull public final RelativeLayout rlSecond;
  @NonNull public final RelativeLayout rlThird;
  @NonNull public final View viewFirstLine;
  @NonNull public final View viewSecondLine;
  @NonNull public final View viewThirdLine;
  @NonNull public final ImageView btnMore;
  @NonNull public final AppUIBoldTextView btnSave;
  @NonNull public final ImageView actionButton;
  @NonNull public final RelativeLayout panelLayout;
  @NonNull public final LinearLayout panelContent;
  @NonNull public final ImageView rlIns;
  @NonNull public final ImageView rlFacebook;
  @NonNull public final ImageView rlShare;
  @NonNull public final ImageView ivClose;

  private ActivityAddResultBinding(@NonNull RelativeLayout rootLayout) {
    this.rootLayout = rootLayout;
    this.rlTopBar = find(rootLayout, R.id.rl_top_bar);
    this.btnBack = find(rootLayout, R.id.iv_back);
    this.titleText = find(rootLayout, R.id.title_text);
    this.ivHome = find(rootLayout, R.id.iv_home);
    this.contentLayout = find(rootLayout, R.id.content_layout);
    this.photoView = find(rootLayout, R.id.result_image);
    this.glView = find(rootLayout, R.id.gl_view);
    this.loadingLayout = find(rootLayout, R.id.ll_loading);
    this.progressBar = find(rootLayout, R.id.progress_bar);
    this.tvLoading = find(rootLayout, R.id.tv_loading);
    this.slideShifter = find(rootLayout, R.id.slide_shifter);
    this.photoBar = find(rootLayout, R.id.photo_bar);
    this.ivPhotoThumb = find(rootLayout, R.id.iv_photo_thumb);
    this.videoBar = find(rootLayout, R.id.video_bar);
    this.rlFirst = find(rootLayout, R.id.rl_first);
    this.rlSecond = find(rootLayout, R.id.rl_second);
    this.rlThird = find(rootLayout, R.id.rl_third);
    this.viewFirstLine = find(rootLayout, R.id.view_first_line);
    this.viewSecondLine = find(rootLayout, R.id.view_second_line);
    this.viewThirdLine = find(rootLayout, R.id.view_third_line);
    this.btnMore = find(rootLayout, R.id.iv_more);
    this.btnSave = find(rootLayout, R.id.tv_save);
    this.actionButton = find(rootLayout, R.id.iv_share);
    this.panelLayout = find(rootLayout, R.id.panel_layout);
    this.panelContent = find(rootLayout, R.id.panel_content);
    this.rlIns = find(rootLayout, R.id.rl_ins);
    this.rlFacebook = find(rootLayout, R.id.rl_facebook);
    this.rlShare = find(rootLayout, R.id.rl_share);
    this.ivClose = find(rootLayout, R.id.iv_close);
  }

  /** Throws, naming the id, when the layout lacks a view. */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @NonNull
  public static ActivityAddResultBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_add_result, null, false));
  }

  @NonNull
  public static ActivityAddResultBinding bind(@NonNull View rootView) {
    return new ActivityAddResultBinding((RelativeLayout) rootView);
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootLayout;
  }
}
