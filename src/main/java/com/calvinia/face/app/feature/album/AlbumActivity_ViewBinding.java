/*
 * Wires the four click handlers of AlbumActivity. The constructor looks up each required view by
 * id, keeps it, and gives it a debouncing listener that calls the matching activity method. unbind
 * undoes this by clearing each listener and view reference, and it may run only once.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class AlbumActivity_ViewBinding implements Unbinder {
  public AlbumActivity target;

  public View btnRecentView;

  public View btnRecView;

  public View btnFaceView;

  public View ivBackView;

  @UiThread
  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the string names the bound method
    // in that error message.
    view = Utils.findRequiredView(source, R.id.btn_recent, "method 'onClickBtnAll'");
    btnRecentView = view;
    view.setOnClickListener(new OnBtnRecentClick(target));
    view = Utils.findRequiredView(source, R.id.btn_rec, "method 'onClickBtnRec'");
    btnRecView = view;
    view.setOnClickListener(new OnBtnRecClick(target));
    view = Utils.findRequiredView(source, R.id.btn_face, "method 'onClickBtnFace'");
    btnFaceView = view;
    view.setOnClickListener(new OnBtnFaceClick(target));
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
    ivBackView = view;
    view.setOnClickListener(new OnIvBackClick(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    // After the first call target is null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the activity, along with the view
    // references.
    btnRecentView.setOnClickListener(null);
    btnRecentView = null;
    btnRecView.setOnClickListener(null);
    btnRecView = null;
    btnFaceView.setOnClickListener(null);
    btnFaceView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
