package com.calvinia.face.app.feature.home.homeview.banner;

/**
 * A display cell of the home banner whose item is to be redrawn (TaskRunnable's default kind
 * notifies its adapter at the given position).
 */
public final class BannerItemRef {
    public final HomeDisplayAdapter.DisplayViewHolder holder;

    public BannerItemRef(HomeDisplayAdapter.DisplayViewHolder holder) {
        this.holder = holder;
    }
}
