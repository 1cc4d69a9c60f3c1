/*
 * Connects six views of the result screen to the ResultActivity click handlers. Each view gets its
 * own debouncing listener class, whose only job is to call one handler. The views are kept so
 * unbind can remove those listeners.
 */
package com.calvinia.face.app.feature.result;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class ResultActivity_ViewBinding implements Unbinder {
  public ResultActivity target;

  public View viewIvBack;

  public View viewIvHome;

  public View viewRlShare;

  public View viewRlMore;

  public View viewRlIns;

  public View viewRlFacebook;

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an ID is absent and puts the description in its message, so a
    // layout missing any of these six views fails during binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
    viewIvBack = view;
    view.setOnClickListener(new BackClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_home, "method 'onClickIvHome'");
    viewIvHome = view;
    view.setOnClickListener(new HomeClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onClickIvShare'");
    viewRlShare = view;
    view.setOnClickListener(new ShareClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onClickIvMore'");
    viewRlMore = view;
    view.setOnClickListener(new MoreClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_ins, "method 'onClickIvIns'");
    viewRlIns = view;
    view.setOnClickListener(new InsClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_facebook, "method 'onClickIvFacebook'");
    viewRlFacebook = view;
    view.setOnClickListener(new FacebookClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    // The first unbind clears target, so a repeated call throws here instead of reaching view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvHome.setOnClickListener(null);
    viewIvHome = null;
    viewRlShare.setOnClickListener(null);
    viewRlShare = null;
    viewRlMore.setOnClickListener(null);
    viewRlMore = null;
    viewRlIns.setOnClickListener(null);
    viewRlIns = null;
    viewRlFacebook.setOnClickListener(null);
    viewRlFacebook = null;
  }
}
