/*
 * Carries one gesture's state for a pair of lists, taking the carousel and lists from the first
 * listener. HomeRecyclerView sets dragging on a down, reads it for moves and calls finishTouch on
 * up or cancel.
 */
package com.calvinia.face.app.feature.home.homeview.banner2;

import androidx.recyclerview.widget.RecyclerView;

public final class TouchInterceptHandler implements HomeRecyclerView.InterceptCallback {

    public boolean settled;

    public boolean dragging;

    public final HomeBanner2Carousel controller;
    public final HomeRecyclerView firstRecycler;
    public final HomeRecyclerView secondRecycler;

    public final SyncScrollListener firstSync;
    public final SyncScrollListener secondSync;

    public TouchInterceptHandler(SyncScrollListener first, SyncScrollListener second) {
        controller = first.controller;
        firstRecycler = first.firstRecycler;
        secondRecycler = first.secondRecycler;

        firstSync = first;
        secondSync = second;
    }

    // Called when the finger is lifted or the gesture is cancelled.
    public final boolean finishTouch() {
        // unmoved compares against the offset saved at touch down. An unmoved current list that is
        // off-centre, or whose active flag is set, reruns idle handling; otherwise it is released
        // and settled is set. A moved, centred list adopts its position as currentIndex and is
        // aligned. dragging is returned unchanged.
        boolean unmoved = firstSync.targetOffset == firstSync.firstLayoutManager.scrollOffset;
        boolean settledNow = false;
        if (unmoved) {
            boolean realign = firstSync.isCurrentRecycler() && (!firstSync.isCentered() || firstSync.active);
            if (realign) {
                firstSync.onScrollStateChanged(firstRecycler, RecyclerView.SCROLL_STATE_IDLE);
            } else {
                controller.recycler = null;
                settledNow = unmoved;
            }

        } else {
            boolean realign = firstSync.isCurrentRecycler();
            if (realign && firstSync.isCentered()) {
                controller.currentIndex = firstSync.firstLayoutManager.getCurrentPosition();
                firstSync.alignToCurrent();
            }
            settledNow = unmoved;
        }

        settled = settledNow;
        return dragging;
    }
}
