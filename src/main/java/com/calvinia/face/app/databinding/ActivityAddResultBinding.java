/*
 * Binds the result screen's layout to typed fields. inflate builds the view tree from
 * activity_add_result and looks up each required child by id through RequiredView.find. It then
 * passes the root and the children by position to the constructor, which only stores them. Field
 * names do not always match the ids they receive, so read the inflate argument list, not the
 * names, to see which view a field holds.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.SlideShifter;

import prilaren.com.pack.video.commonrender.CommonTextureView;

/**
 * Holds final references to the result screen's views. The root is rootLayout, a RelativeLayout,
 * and contentLayout is a separate child. There are ten option slots, rlFirst to rlTenth (the last
 * two of the twelve RelativeLayouts are the share panel, panelLayout and panelContent), and five
 * divider views, viewFirstLine to viewFifthLine.
 */
public final class ActivityAddResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from R.id.result_image.
   */
  @NonNull
  public final RoundedImageView photoView;

  /**
   * Filled from R.id.iv_photo_thumb.
   */
  @NonNull
  public final RoundedImageView resultImageBlur;

  /**
   * Filled from R.id.iv_share.
   */
  @NonNull
  public final ImageView actionButton;

  /**
   * Filled from R.id.tv_save.
   */
  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final LinearLayout photoBar;

  @NonNull
  public final LinearLayout videoBar;

  /**
   * Filled from R.id.progress_bar; tvLoading holds its label.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlFirst;

  @NonNull
  public final RelativeLayout rlSecond;

  @NonNull
  public final RelativeLayout rlThird;

  /**
   * Filled from R.id.rl_top_bar, not from an id in the rl_first series.
   */
  @NonNull
  public final RelativeLayout rlFourth;

  /**
   * Filled from R.id.rl_ins.
   */
  @NonNull
  public final RelativeLayout rlFifth;

  @NonNull
  public final RelativeLayout rlSixth;

  /**
   * Filled from R.id.rl_share.
   */
  @NonNull
  public final RelativeLayout rlSeventh;

  /**
   * Filled from R.id.rl_loading.
   */
  @NonNull
  public final RelativeLayout rlEighth;

  /**
   * Filled from R.id.rl_bars.
   */
  @NonNull
  public final RelativeLayout rlNinth;

  /**
   * Filled from R.id.actions_layout.
   */
  @NonNull
  public final RelativeLayout rlTenth;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final RelativeLayout panelContent;

  @NonNull
  public final View viewOverlay;

  @NonNull
  public final SlideShifter slideShifter;

  /**
   * Filled from R.id.gl_view.
   */
  @NonNull
  public final CommonTextureView glView;

  @NonNull
  public final AppUIBoldTextView titleText;

  @NonNull
  public final View viewFirstLine;

  @NonNull
  public final View viewSecondLine;

  @NonNull
  public final View viewThirdLine;

  @NonNull
  public final View viewFourthLine;

  @NonNull
  public final View viewFifthLine;

  /** The label under progressBar: downloading, or the download failed. */
  @NonNull
  public final AppUIBoldTextView tvLoading;

  /**
   * Takes thirty-three views in the order inflate passes them and stores each one unchanged. Many
   * parameters share a type: thirteen RelativeLayouts including the root, six plain Views and four
   * ImageViews. A reordered argument therefore compiles and binds the wrong view.
   */
  public ActivityAddResultBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull RoundedImageView photoView,
      @NonNull RoundedImageView resultImageBlur, @NonNull ImageView actionButton,
      @NonNull ImageView btnSave, @NonNull ImageView btnBack, @NonNull ImageView btnMore,
      @NonNull LinearLayout photoBar, @NonNull LinearLayout videoBar,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlFirst,
      @NonNull RelativeLayout rlSecond, @NonNull RelativeLayout rlThird,
      @NonNull RelativeLayout rlFourth, @NonNull RelativeLayout rlFifth,
      @NonNull RelativeLayout rlSixth, @NonNull RelativeLayout rlSeventh,
      @NonNull RelativeLayout rlEighth, @NonNull RelativeLayout rlNinth,
      @NonNull RelativeLayout rlTenth, @NonNull RelativeLayout panelLayout,
      @NonNull RelativeLayout panelContent, @NonNull View viewOverlay,
      @NonNull SlideShifter slideShifter, @NonNull CommonTextureView glView,
      @NonNull AppUIBoldTextView titleText, @NonNull View viewFirstLine,
      @NonNull View viewSecondLine, @NonNull View viewThirdLine, @NonNull View viewFourthLine,
      @NonNull View viewFifthLine, @NonNull AppUIBoldTextView tvLoading) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.photoView = photoView;
    this.resultImageBlur = resultImageBlur;
    this.actionButton = actionButton;
    this.btnSave = btnSave;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
    this.photoBar = photoBar;
    this.videoBar = videoBar;
    this.progressBar = progressBar;
    this.rlFirst = rlFirst;
    this.rlSecond = rlSecond;
    this.rlThird = rlThird;
    this.rlFourth = rlFourth;
    this.rlFifth = rlFifth;
    this.rlSixth = rlSixth;
    this.rlSeventh = rlSeventh;
    this.rlEighth = rlEighth;
    this.rlNinth = rlNinth;
    this.rlTenth = rlTenth;
    this.panelLayout = panelLayout;
    this.panelContent = panelContent;
    this.viewOverlay = viewOverlay;
    this.slideShifter = slideShifter;
    this.glView = glView;
    this.titleText = titleText;
    this.viewFirstLine = viewFirstLine;
    this.viewSecondLine = viewSecondLine;
    this.viewThirdLine = viewThirdLine;
    this.viewFourthLine = viewFourthLine;
    this.viewFifthLine = viewFifthLine;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  /**
   * Inflates activity_add_result with no parent; the caller attaches getRoot. A view missing from
   * the layout throws, naming its id.
   */
  @NonNull
  public static ActivityAddResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the XML root are not applied.
    View root = inflater.inflate(R.layout.activity_add_result, null, false);
    // The cast requires the layout root to be a RelativeLayout, or it throws ClassCastException.
    // The arguments follow constructor order, with the root first, and each find result fills the
    // parameter at its own position.
    return new ActivityAddResultBinding((RelativeLayout) root, find(root, R.id.content_layout),
        find(root, R.id.result_image), find(root, R.id.iv_photo_thumb), find(root, R.id.iv_share),
        find(root, R.id.tv_save), find(root, R.id.iv_back), find(root, R.id.iv_more),
        find(root, R.id.photo_bar), find(root, R.id.video_bar), find(root, R.id.progress_bar),
        find(root, R.id.rl_first), find(root, R.id.rl_second), find(root, R.id.rl_third),
        find(root, R.id.rl_top_bar), find(root, R.id.rl_ins), find(root, R.id.rl_facebook),
        find(root, R.id.rl_share), find(root, R.id.rl_loading), find(root, R.id.rl_bars),
        find(root, R.id.actions_layout), find(root, R.id.panel_layout), find(root, R.id.panel_content),
        find(root, R.id.view_overlay), find(root, R.id.slide_shifter), find(root, R.id.gl_view),
        find(root, R.id.title_text), find(root, R.id.view_first_line), find(root, R.id.view_second_line),
        find(root, R.id.view_third_line), find(root, R.id.view_fourth_line), find(root, R.id.view_fifth_line),
        find(root, R.id.tv_loading));
  }
}
