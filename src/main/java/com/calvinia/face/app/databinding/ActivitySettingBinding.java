/*
 * Holds seven views under a ConstraintLayout root: a back icon, a divider, a header
 * RelativeLayout, a RecyclerView settingsList, a title and a version TextView. The class has no
 * inflate method, so whoever builds it must look up each view and pass it to the constructor;
 * getRoot then returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RecyclerView settingsList;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final TextView versionText;

  public ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull View divider, @NonNull RelativeLayout headerLayout,
      @NonNull RecyclerView settingsList, @NonNull AppUITextView titleText,
      @NonNull TextView versionText) {
    // Only stores the given references; the constructor looks nothing up and checks nothing, so
    // null arguments pass straight through.
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.settingsList = settingsList;
    this.titleText = titleText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
