package com.calvinia.face.app.feature.home.homeview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's content view (a banner variant), hosted by MainActivity.
 */
public abstract class BaseHomeView extends FrameLayout {
    public final Context context;
    /** Which home layout this view is (0: banner). */
    public final int viewType;
    /** The host's listener; the home buttons and items report to it. */
    public Listener listener;
    /** Feeds the toon list into this view; set by the host (a MainPageAdapter). */
    public Object adapter;

    public BaseHomeView(Context context, int viewType) {
        super(context);
        this.context = context;
        this.viewType = viewType;
    }

    /** The bar the host moves below a notch. */
    public abstract View getTopBar();

    /** Anything that listens to a home view. */
    public interface Listener {
    }

    /** The host screen's listener (HomeViewListener). */
    public interface Callback extends Listener {
    }
}
