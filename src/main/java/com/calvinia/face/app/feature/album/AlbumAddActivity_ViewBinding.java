/*
 * Butter Knife-style binder for the activity's four tab and back buttons. The constructor looks up
 * each required view and attaches a debounced listener that calls the matching activity method.
 * unbind detaches those listeners and drops every reference.
 */
package com.calvinia.face.app.feature.album;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class AlbumAddActivity_ViewBinding implements Unbinder {
    public AlbumAddActivity target;

    public View viewBtnRecent;

    public View viewBtnRec;

    public View viewBtnFace;

    public View viewIvBack;

    @UiThread
    public AlbumAddActivity_ViewBinding(final AlbumAddActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the handler method, so a missing view fails with a readable
        // message.
        view = Utils.findRequiredView(source, R.id.btn_recent, "method 'onClickBtnRecent'");
        viewBtnRecent = view;
        view.setOnClickListener(new BtnRecentClickListener(target));
        view = Utils.findRequiredView(source, R.id.btn_rec, "method 'onClickBtnRec'");
        viewBtnRec = view;
        view.setOnClickListener(new BtnRecClickListener(target));
        view = Utils.findRequiredView(source, R.id.btn_face, "method 'onClickBtnFace'");
        viewBtnFace = view;
        view.setOnClickListener(new BtnFaceClickListener(target));
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        viewIvBack = view;
        view.setOnClickListener(new IvBackClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewBtnRecent.setOnClickListener(null);
        viewBtnRecent = null;
        viewBtnRec.setOnClickListener(null);
        viewBtnRec = null;
        viewBtnFace.setOnClickListener(null);
        viewBtnFace = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
