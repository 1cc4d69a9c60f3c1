// Generated from res/layout/layout_edit_server_background_panel.xml (view binding).
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvinia.face.app.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds layout_edit_server_background_panel: a RecyclerView and five TextViews under a
 * LinearLayout root, found by bind in a fixed order.
 */
public final class LayoutEditServerBackgroundPanelBinding implements ViewBinding {
  /**
   * Unlike the child fields, the root is private; callers reach it through getRoot, which returns
   * it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvGradient;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvTexture;

  public LayoutEditServerBackgroundPanelBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList, @NonNull TextView tvColor, @NonNull TextView tvGradient, @NonNull TextView tvOriginal, @NonNull TextView tvPattern, @NonNull TextView tvTexture) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvColor = tvColor;
    this.tvGradient = tvGradient;
    this.tvOriginal = tvOriginal;
    this.tvPattern = tvPattern;
    this.tvTexture = tvTexture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are dropped until a container gives
   * it params.
   */
  @NonNull
  public static LayoutEditServerBackgroundPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditServerBackgroundPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached even when attaching: inflate with attach true would return the parent
    // rather than the new root that bind needs. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_edit_server_background_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditServerBackgroundPanelBinding bind(@NonNull View rootView) {
    // Left unassigned: Java accepts the later getResourceName(id) because every path to it passes
    // an assignment before a break.
    int id;
    // The label missingId and the String local missingId after the block do not clash, since Java
    // keeps labels and variables in separate namespaces.
    missingId: {
      // Ids are checked in field order and only the first absent one is named; the descendants of
      // rootView are searched, not rootView itself.
      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvColor;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tvGradient;
      TextView tvGradient = ViewBindings.findChildViewById(rootView, id);
      if (tvGradient == null) {
        break missingId;
      }

      id = R.id.tvOriginal;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tvPattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tvTexture;
      TextView tvTexture = ViewBindings.findChildViewById(rootView, id);
      if (tvTexture == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new LayoutEditServerBackgroundPanelBinding((LinearLayout) rootView, rvList, tvColor, tvGradient, tvOriginal, tvPattern, tvTexture);
    }
    // For a layout lacking tvPattern, the message is "Missing required view with ID:
    // <package>:id/tvPattern".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
