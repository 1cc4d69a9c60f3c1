/*
 * Keeps two lists in step: while firstRecycler is the carousel's current list and is selected,
 * each scroll of it moves secondRecycler to the same fraction of an item. When scrolling goes
 * idle, it posts one of three follow-up tasks. alignToCurrent snaps both lists to the carousel's
 * currentIndex and releases control. The carousel's recycler, currentIndex and lastScrollTime are
 * shared with TouchInterceptHandler and HomeRecyclerView, which set targetOffset and active at
 * touch down.
 */
package com.calvinia.face.app.feature.home.homeview.banner2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.d_2;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import app.callbacks.DispatchRunnable;
import app.export.UiTaskRunnable;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;

public final class SyncScrollListener extends RecyclerView.OnScrollListener {

    public int scrollState;

    public boolean settling;

    public boolean userDragging;

    /**
     * True only while this class moves the lists itself, so onScrolled does not mirror those
     * jumps.
     */
    public boolean scrollingProgrammatically;
    public boolean active;
    public float targetOffset;

    public ScrollEndCallback scrollEndCallback;

    public final HomeBanner2Carousel controller;
    public final HomeRecyclerView firstRecycler;
    public final HomeRecyclerView secondRecycler;

    public final BannerLayoutManager firstLayoutManager;
    public final BannerLayoutManager secondLayoutManager;

    public interface ScrollEndCallback {

    }

    public SyncScrollListener(HomeBanner2Carousel controller, HomeRecyclerView first, HomeRecyclerView second, BannerLayoutManager la, BannerLayoutManager lb) {
        this.controller = controller;
        firstRecycler = first;
        secondRecycler = second;
        firstLayoutManager = la;
        secondLayoutManager = lb;
        firstLayoutManager.loopEnabled = true;
    }

    public final boolean isUserScrolling() {
        return userDragging || settling;
    }

    public final boolean isCurrentRecycler() {
        return controller.recycler == firstRecycler;
    }

    public final boolean isCentered() {
        View view = firstLayoutManager.findViewByPosition(firstLayoutManager.getCurrentPosition());
        if (view != null) {
            // The item counts as centred when its centre is within 1 px of the list's centre; e.g.
            // list width 1000, item x 150 and item width 700 give 150 + 350 - 500 = 0.
            boolean centered = Math.abs(view.getX() + (view.getWidth() * 0.5f) - firstRecycler.getWidth() * 0.5f) < 1f;
            return centered;
        } else {
            // With no laid-out view, this checks whether targetOffset, truncated to int, is a
            // whole multiple of one item's offset: 1200 over 400 gives 3.0 == 3, while 1300 gives
            // 3.25 against 3.
            int offset = (int) targetOffset;
            int target = (int) firstLayoutManager.getOffsetForPosition(1);
            boolean b = (offset / (float) target) == (offset / target);
            return b;
        }
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (isCurrentRecycler() && !scrollingProgrammatically && firstRecycler.isSelected()) {
            boolean flag = true;
            // A fling the user is not dragging that moves 5 px or less in a frame is stopped, and
            // that frame is not mirrored.
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && !userDragging && Math.abs(dx) <= 5) {
                firstRecycler.stopScroll();
                flag = false;
            }

            if (flag) {
                // keep the second list in step with the first
                float ratio = firstLayoutManager.scrollOffset / firstLayoutManager.getOffsetForPosition(1);
                int target = (int) (secondLayoutManager.getOffsetForPosition(1) * ratio - secondLayoutManager.scrollOffset);
                secondRecycler.scrollBy(target, 0);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        scrollState = newState;

        if (newState == RecyclerView.SCROLL_STATE_IDLE && isCurrentRecycler()) {
            if (userDragging) {
                firstRecycler.post(new d_2(this, 18));
            } else if (firstRecycler.isSelected()) {
                // settling is set before posting, so isUserScrolling reports true from here, which
                // makes HomeRecyclerView refuse new touch downs.
                settling = true;
                firstRecycler.post(new DispatchRunnable(this, 16));
            } else {
                firstRecycler.post(new UiTaskRunnable(this, 12));
            }
        }
    }

    public final void alignToCurrent() {
        long current = System.currentTimeMillis();
        controller.lastScrollTime = current;

        float offset = firstLayoutManager.scrollOffset;

        if (isCurrentRecycler()) {
            controller.recycler = null;
        }

        // Both jumps run with mirroring suppressed, and deselecting the lists keeps later
        // onScrolled calls from mirroring until a new touch selects them again.
        scrollingProgrammatically = true;
        firstRecycler.scrollToPosition(controller.currentIndex);
        secondRecycler.scrollToPosition(controller.currentIndex);
        firstRecycler.setSelected(false);
        secondRecycler.setSelected(false);
        scrollingProgrammatically = false;
        controller.stopAutoScroll();

        // scrollEndCallback must be a HomeBanner2Carousel.ScrollEnd or the cast fails; afterwards
        // both listeners' saved offsets match where the lists now rest.
        if (scrollEndCallback != null) {
            HomeBanner2Carousel carousel = ((HomeBanner2Carousel.ScrollEnd) scrollEndCallback).carousel;
            carousel.secondaryRecycler.scrollToPosition(carousel.currentIndex);

            AnalyticsTracker.trackEvent("主页_左右滑动", "1.0");

            carousel.primaryHelper.targetOffset = carousel.primaryHelper.firstLayoutManager.scrollOffset;
            carousel.secondaryHelper.targetOffset = carousel.secondaryHelper.firstLayoutManager.scrollOffset;
        }

        firstRecycler.post(new androidx.core.widget.b_2(this, 15));
    }

    /**
     * Moves only the first list, after stopping any fling, without mirroring the move onto the
     * second list.
     */
    public final void scrollFirstTo(int position) {
        float offset = firstLayoutManager.scrollOffset;

        scrollingProgrammatically = true;
        firstRecycler.stopScroll();
        firstRecycler.scrollToPosition(position);
        firstRecycler.setSelected(false);
        scrollingProgrammatically = false;

        firstRecycler.post(new androidx.core.widget.c(this, 14));
    }
}
