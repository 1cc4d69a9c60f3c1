/*
 * Holds a panel's RelativeLayout root and its two RecyclerViews. getRoot returns that root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutHaircutBottomPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView topList;

  @NonNull
  public final RecyclerView bottomList;

  /**
   * topList and bottomList share the RecyclerView type, so swapping them compiles but binds each
   * list to the other's view.
   */
  public LayoutHaircutBottomPanelBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView topList, @NonNull RecyclerView bottomList) {
    this.rootLayout = rootLayout;
    this.topList = topList;
    this.bottomList = bottomList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
