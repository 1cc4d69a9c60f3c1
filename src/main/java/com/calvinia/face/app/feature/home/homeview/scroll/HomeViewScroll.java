/*
 * Subclass of BaseHomeView that overrides getTopBar; its constructor passes null and zero to the
 * base constructor.
 */
package com.calvinia.face.app.feature.home.homeview.scroll;

import android.view.View;

import com.calvinia.face.app.feature.home.homeview.BaseHomeView;

public class HomeViewScroll extends BaseHomeView {
    public HomeViewScroll() {
        super(null, 0);
        throw null;
    }

    @Override
    public View getTopBar() {
        throw null;
    }
}
