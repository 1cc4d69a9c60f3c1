package app.home;

import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;

import java.util.List;

/**
 * Hands the loaded toon list to the home banner, with the host's listener.
 */
public final class MainPageAdapter {
    public final HomeViewBannerBase homeView;
    public final HomeViewListener listener;

    public MainPageAdapter(HomeViewBannerBase homeView, HomeViewListener listener) {
        this.homeView = homeView;
        this.listener = listener;
    }

    public final void setData(List list) {
        homeView.bindData(list, listener);
    }
}
