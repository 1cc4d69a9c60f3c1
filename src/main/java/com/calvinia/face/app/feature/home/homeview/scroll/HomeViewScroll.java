package com.calvinia.face.app.feature.home.homeview.scroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;

/**
 * The scrolling home layout (home_view_scroll): one vertical list, without a top bar.
 */
public class HomeViewScroll extends BaseHomeView {
    public HomeViewScroll(Context context) {
        super(context, 1);
        LayoutInflater.from(context).inflate(R.layout.home_view_scroll, this, true);
    }

    /** This layout has no top bar, so there is nothing to move below a notch. */
    @Override
    public View getTopBar() {
        return null;
    }
}
