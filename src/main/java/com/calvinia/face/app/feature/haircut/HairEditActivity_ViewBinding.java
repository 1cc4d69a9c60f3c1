/*
 * Connects five tappable views of HairEditActivity to its click handlers: both back views call
 * onClickIvBack, both save views call onClickIvSave, and the vip view calls onClickIvVip. The
 * constructor finds each view in source, keeps a reference to it and attaches a debouncing
 * listener that forwards the click to the activity. unbind reverses this exactly once, detaching
 * every listener and dropping every reference. The constructor must run on the UI thread before
 * unbind, and unbind must not be called twice.
 */
package com.calvinia.face.app.feature.haircut;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvinia.face.app.R;

public class HairEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as its "already cleared"
     * marker.
     */
    public HairEditActivity activity;

    public View ivBack;
    public View ivBack2;
    public View ivSave;
    public View ivSave2;
    public View ivVip;

    @UiThread
    public HairEditActivity_ViewBinding(final HairEditActivity activity, View source) {
        this.activity = activity;

        View view;
        // Throws if the id is not in source's tree, so a layout missing any of the five views
        // fails here rather than on the first tap; the quoted text names the handler in the error
        // message.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickIvBack'");
        ivBack = view;
        view.setOnClickListener(new IvBackListener(activity));
        // Back and save each have two views that share one handler, so each pair needs its own
        // lookup, field and listener.
        view = Utils.findRequiredView(source, R.id.iv_back_2, "method 'onClickIvBack'");
        ivBack2 = view;
        view.setOnClickListener(new IvBackSecondListener(activity));
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClickIvSave'");
        ivSave = view;
        view.setOnClickListener(new IvSaveListener(activity));
        view = Utils.findRequiredView(source, R.id.iv_save_2, "method 'onClickIvSave'");
        ivSave2 = view;
        view.setOnClickListener(new IvSaveSecondListener(activity));
        view = Utils.findRequiredView(source, R.id.iv_vip, "method 'onClickIvVip'");
        ivVip = view;
        view.setOnClickListener(new IvVipListener(activity));
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of passing silently, because every field is already null
        // by then.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Removing the listener matters because each listener holds the activity, so a view that
        // outlives the binding would otherwise keep the activity reachable.
        ivBack.setOnClickListener(null);
        ivBack = null;
        ivBack2.setOnClickListener(null);
        ivBack2 = null;
        ivSave.setOnClickListener(null);
        ivSave = null;
        ivSave2.setOnClickListener(null);
        ivSave2 = null;
        ivVip.setOnClickListener(null);
        ivVip = null;
    }

    /**
     * Holds the activity strongly until its view drops it in unbind; the DebouncingOnClickListener
     * base drops clicks that arrive too close to a previous one.
     */
    private static final class IvBackListener extends DebouncingOnClickListener {
        private final HairEditActivity activity;

        IvBackListener(final HairEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void doClick(View view) {
            activity.onClickIvBack();
        }
    }

    private static final class IvBackSecondListener extends DebouncingOnClickListener {
        private final HairEditActivity activity;

        IvBackSecondListener(final HairEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void doClick(View view) {
            activity.onClickIvBack();
        }
    }

    private static final class IvSaveListener extends DebouncingOnClickListener {
        private final HairEditActivity activity;

        IvSaveListener(final HairEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void doClick(View view) {
            activity.onClickIvSave();
        }
    }

    private static final class IvSaveSecondListener extends DebouncingOnClickListener {
        private final HairEditActivity activity;

        IvSaveSecondListener(final HairEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void doClick(View view) {
            activity.onClickIvSave();
        }
    }

    private static final class IvVipListener extends DebouncingOnClickListener {
        private final HairEditActivity activity;

        IvVipListener(final HairEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void doClick(View view) {
            activity.onClickIvVip();
        }
    }
}
