package com.calvinia.face.app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The lookup the bindings' inflate and bind methods share: a view the layout must have. */
final class RequiredView {
  private RequiredView() {
  }

  /** The descendant of root with this id; throws, naming the id, when the layout lacks it. */
  static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
