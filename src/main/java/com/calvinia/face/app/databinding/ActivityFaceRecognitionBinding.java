/*
 * Binds the face-recognition screen layout. inflate builds the tree, requires a fixed list of ids
 * one after another, and passes the views it found to the constructor, whose final fields give
 * callers typed access. Several field names differ from their ids: noFaceLayout comes from
 * llNoFace, startCartoonLayout from llStartCartoon, preProcessingLayout from rlPreProcessing,
 * selectFaceLayout from rlSelectFace, topBarLayout from rl_top_bar, contentText from tv_content
 * and titleText from tv_title. Code and layout are matched through the lookups in inflate, not by
 * name. The first missing id aborts construction with an exception that names it.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionAnimView;
import com.calvinia.face.app.view.AppTextSwitcher;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MyImageView;
import com.calvinia.face.app.view.TouchMatrixView;

/**
 * All eighteen fields are set once, in the constructor. flCenter is typed RelativeLayout, so the
 * element with that id must be a RelativeLayout or a subclass of it.
 */
public final class ActivityFaceRecognitionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FaceRecognitionAnimView faceRectView;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final RelativeLayout flCenter;

  @NonNull
  public final MyImageView imageView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivReSelectFace;

  @NonNull
  public final LinearLayout noFaceLayout;

  @NonNull
  public final LinearLayout startCartoonLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout preProcessingLayout;

  @NonNull
  public final RelativeLayout selectFaceLayout;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final TouchMatrixView touchView;

  @NonNull
  public final AppTextSwitcher contentText;

  @NonNull
  public final AppUITextView noFaceReSelectText;

  @NonNull
  public final AppUITextView reSelectText;

  @NonNull
  public final AppUITextView titleText;

  /**
   * Arguments are positional, and many share a type: four RelativeLayouts besides the root, three
   * AppUITextViews, two ImageViews and two LinearLayouts. Swapping two of them compiles and binds
   * the wrong view to a field, so the call in inflate has to follow this parameter order.
   */
  public ActivityFaceRecognitionBinding(@NonNull RelativeLayout rootView,
      @NonNull FaceRecognitionAnimView faceRectView, @NonNull FrameLayout flBanner,
      @NonNull RelativeLayout flCenter, @NonNull MyImageView imageView, @NonNull ImageView ivBack,
      @NonNull ImageView ivReSelectFace, @NonNull LinearLayout noFaceLayout,
      @NonNull LinearLayout startCartoonLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout preProcessingLayout, @NonNull RelativeLayout selectFaceLayout,
      @NonNull RelativeLayout topBarLayout, @NonNull TouchMatrixView touchView,
      @NonNull AppTextSwitcher contentText, @NonNull AppUITextView noFaceReSelectText,
      @NonNull AppUITextView reSelectText, @NonNull AppUITextView titleText) {
    this.rootView = rootView;
    this.faceRectView = faceRectView;
    this.flBanner = flBanner;
    this.flCenter = flCenter;
    this.imageView = imageView;
    this.ivBack = ivBack;
    this.ivReSelectFace = ivReSelectFace;
    this.noFaceLayout = noFaceLayout;
    this.startCartoonLayout = startCartoonLayout;
    this.progressBar = progressBar;
    this.preProcessingLayout = preProcessingLayout;
    this.selectFaceLayout = selectFaceLayout;
    this.topBarLayout = topBarLayout;
    this.touchView = touchView;
    this.contentText = contentText;
    this.noFaceReSelectText = noFaceReSelectText;
    this.reSelectText = reSelectText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_face_recognition, null, false);
    int id;
    // Leaving this labeled block by break skips the return and reaches the throw. Only a pass
    // through all twenty-one lookups returns a binding.
    missingId: {
      // ad_layout must exist but is not handed to the constructor, so the binding has no field for
      // it. rlBottom, tvDebug and tvStart are treated the same way: a layout without them throws,
      // although nothing here stores them.
      id = R.id.ad_layout;
      RelativeLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.faceRectView;
      FaceRecognitionAnimView faceRectView = ViewBindings.findChildViewById(rootView, id);
      if (faceRectView == null) {
        break missingId;
      }

      id = R.id.fl_banner;
      FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.flCenter;
      RelativeLayout flCenter = ViewBindings.findChildViewById(rootView, id);
      if (flCenter == null) {
        break missingId;
      }

      id = R.id.imageView;
      MyImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivReSelectFace;
      ImageView ivReSelectFace = ViewBindings.findChildViewById(rootView, id);
      if (ivReSelectFace == null) {
        break missingId;
      }

      id = R.id.llNoFace;
      LinearLayout noFaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFaceLayout == null) {
        break missingId;
      }

      id = R.id.llStartCartoon;
      LinearLayout startCartoonLayout = ViewBindings.findChildViewById(rootView, id);
      if (startCartoonLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlPreProcessing;
      RelativeLayout preProcessingLayout = ViewBindings.findChildViewById(rootView, id);
      if (preProcessingLayout == null) {
        break missingId;
      }

      id = R.id.rlSelectFace;
      RelativeLayout selectFaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectFaceLayout == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.touchView;
      TouchMatrixView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppTextSwitcher contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvNoFaceReSelect;
      AppUITextView noFaceReSelectText = ViewBindings.findChildViewById(rootView, id);
      if (noFaceReSelectText == null) {
        break missingId;
      }

      id = R.id.tvReSelect;
      AppUITextView reSelectText = ViewBindings.findChildViewById(rootView, id);
      if (reSelectText == null) {
        break missingId;
      }

      id = R.id.tvStart;
      AppUITextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppUITextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root fails
      // with ClassCastException.
      return new ActivityFaceRecognitionBinding((RelativeLayout) rootView, faceRectView, flBanner,
          flCenter, imageView, ivBack, ivReSelectFace, noFaceLayout, startCartoonLayout,
          progressBar, preProcessingLayout, selectFaceLayout, topBarLayout, touchView, contentText,
          noFaceReSelectText, reSelectText, titleText);
    }
    // Example: ad_layout through imageView are present and iv_back is absent, so the block is left
    // with id equal to R.id.iv_back. The message then ends with that resource's full name, of the
    // form package:id/iv_back, and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
