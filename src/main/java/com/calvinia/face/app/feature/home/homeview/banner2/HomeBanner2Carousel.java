/*
 * Drives a home-screen banner made of two RecyclerViews that follow each other's scrolling, plus a
 * bottom strip of icons that only follows them. setupScrollListeners gives each main list a
 * SyncScrollListener that mirrors it onto the other list. It also sends item taps through
 * handleItemClick. setupViews gives the bottom strip its own adapter and layout manager. An
 * auto-scroll task moves currentIndex forward one item at a time, wrapping at the end, and then
 * schedules itself again; release uses the helpers that setupScrollListeners creates, so setup
 * must run before release.
 */
package com.calvinia.face.app.feature.home.homeview.banner2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.widget.d_2;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;

import app.banner.BasicBannerController;

import carousel.BannerIconAdapter;
import carousel.BannerScrollListener;

import com.calvinia.face.app.databinding.HomeViewBanner2Binding;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.tool.DelayedTask;
import com.calvinia.face.app.view.MyImageView;

import java.util.ArrayList;

import listener.MultiActionClickListener;

import app.fenvinia.ScreenUtils;

public final class HomeBanner2Carousel extends BasicBannerController<HomeRecyclerView, HomeRecyclerView> {
    /**
     * Mirrors primary-list scrolling onto the secondary list; set in setupScrollListeners and
     * snapped to currentIndex in release.
     */
    public SyncScrollListener primaryHelper;
    /**
     * Set just before each automatic step; when the primary list comes to rest with this set, a
     * follow-up task is posted to that list.
     */
    public boolean pendingAutoScroll; 
    public SyncScrollListener secondaryHelper;
    public RecyclerView recycler;
    public HomeBanner2Carousel(Context context, HomeViewBanner2Binding binding, HomeRecyclerView primaryRecycler, 
                               HomeRecyclerView secondaryRecycler, HomeRecyclerView bottomRecycler, 
                               MyImageView imageView) {
        super(context, binding, primaryRecycler, secondaryRecycler, imageView, bottomRecycler);

    }

    @Override
    public final void resetPosition() {
        super.resetPosition();
        // After the base reset, all three lists jump without animation to currentIndex so they
        // show the same item.
        secondaryRecycler.scrollToPosition(currentIndex);
        primaryRecycler.scrollToPosition(currentIndex);
        bottomBar.scrollToPosition(currentIndex);
    }
    @Override
    public final DelayedTask createAutoScrollTask() {
        // The task is stamped with the current time, and the same time goes into
        // scheduledScrollTime, so creating a newer task overwrites the field.
        return new DelayedTask(scheduledScrollTime = System.currentTimeMillis()) {
            @Override
            public final void run() {
                
                // Only the most recently created task acts; an older one finds scheduledScrollTime
                // changed and returns without moving or rescheduling.
                if (timestamp != scheduledScrollTime) return;

                ArrayList<?> list = items;
                int size = list.size();
                // With fewer than two items there is nowhere to move, and a selected primary list
                // pauses rotation; either way autoScrolling is cleared and nothing new is
                // scheduled.
                if (size < 2 || primaryRecycler.isSelected()) {
                    autoScrolling = false;
                    return;
                }

                
                pendingAutoScroll = true;
                // Moves forward one item and wraps around: with 3 items and currentIndex 2, (2 +
                // 1) % 3 = 0 goes back to the first item.
                scrollTo((currentIndex + 1) % size);

                // Restarting re-arms the timer for the next step; the new task carries a fresh
                // stamp, which makes any older task do nothing.
                stopAutoScroll();
                startAutoScroll();
            }
        };
    }

    @Override
    public final void startAutoScroll() {
        super.startAutoScroll();
    }

    @Override
    public final void stopAutoScroll() {
        super.stopAutoScroll();
    }

    @Override
    public final void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public final void release() {
        super.release();
        this.recycler = null;


        
        // The bottom strip has no sync helper, so it is stopped and snapped directly, while the
        // two main lists are snapped through their helpers.
        RecyclerView smallRecycler = this.bottomBar;
        smallRecycler.stopScroll();
        smallRecycler.scrollToPosition(this.currentIndex);

        this.primaryHelper.scrollFirstTo(this.currentIndex);
        this.secondaryHelper.scrollFirstTo(this.currentIndex);

    }

    @Override
    public final void setupViews() {
        super.setupViews();
        // The bottom strip reuses the icon list's item width and spacing so its items line up with
        // that list.
        int itemWidth = iconAdapter.itemWidth;
        int spacing = iconLayoutManager.itemSpace;
        BannerIconAdapter bannerIconAdapter = new BannerIconAdapter(itemWidth, ScreenUtils.dpToPx(8.0F), items);

        bottomBar.setAdapter(bannerIconAdapter);


        BannerLayoutManager bannerLayoutManager = new BannerLayoutManager();
        bannerLayoutManager.itemSpace = spacing;
        bannerLayoutManager.centerScale = 1.25f;
        bannerLayoutManager.itemWidth = itemWidth;

        bottomBar.setLayoutManager(bannerLayoutManager);
        // With dragging disabled, the bottom strip moves only when code scrolls it.
        bottomBar.setEnableDrag(false);

        secondaryRecycler.addOnScrollListener(new BannerScrollListener(this));
    }

    @Override
    public final void setupScrollListeners() {
        HomeRecyclerView primaryRecycler = this.primaryRecycler;
        HomeRecyclerView secondaryRecycler = this.secondaryRecycler;


        // Each helper takes its own list first and the other list second, with the layout managers
        // swapped to match, so scrolling either list drives the other.
        primaryHelper = new SyncScrollListener(this,
                primaryRecycler, secondaryRecycler, displayLayoutManager, iconLayoutManager);
        secondaryHelper = new SyncScrollListener(this,
                secondaryRecycler, primaryRecycler, iconLayoutManager, displayLayoutManager);
        // Each handler gets its own list's helper first; handleItemClick later checks the
        // handler's settled flag before acting on a tap.
        TouchInterceptHandler primaryHandler = new TouchInterceptHandler(primaryHelper, secondaryHelper);
        TouchInterceptHandler secondaryHandler = new TouchInterceptHandler(secondaryHelper, primaryHelper);
        primaryRecycler.addOnScrollListener(primaryHelper);
        primaryRecycler.setOnInterceptCallback(primaryHandler);
        secondaryRecycler.addOnScrollListener(secondaryHelper);
        secondaryRecycler.setOnInterceptCallback(secondaryHandler);


        // This listener is on the primary list only, so only that list reacts when it comes to
        // rest after an automatic step.
        primaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 滚动停止且由自动滚动触发时投递处理任务
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (pendingAutoScroll) {
                        
                        d_2 scrollTask = new d_2(HomeBanner2Carousel.this, 19);
                        primaryRecycler.post(scrollTask);
                    }
                }
            }
        });

        // A single ScrollEnd instance is shared, so a drag that ends on either list runs the same
        // realignment.
        SyncScrollListener.ScrollEndCallback callback = new ScrollEnd(this);
        primaryHelper.scrollEndCallback = callback;
        secondaryHelper.scrollEndCallback = callback;


        displayAdapter.itemClickListener = (position, item) -> {
            handleItemClick(this, primaryHandler, position, item);
        };
        iconAdapter.itemClickListener = (position, item) -> {
            handleItemClick(this, secondaryHandler, position, item);
        };

        ((HomeViewBanner2Binding) binding).bannerImage.setOnClickListener(new MultiActionClickListener(this, 6));
    }
    /**
     * Drops taps that come too soon after scrolling: with lastScrollTime at 1000 ms, a tap at 1300
     * ms (300 < 400) is ignored and one at 1450 ms goes through. Taps are also dropped while
     * either layout manager is smooth scrolling, or while the given handler is not settled.
     */
    public static void handleItemClick(HomeBanner2Carousel carousel, TouchInterceptHandler touchInterceptHandler,
                                         int position, HomeToonItem item) {
        if (System.currentTimeMillis() - carousel.lastScrollTime < 400L) return;
        if (carousel.iconLayoutManager.isSmoothScrolling() || carousel.displayLayoutManager.isSmoothScrolling())
            return;
        if (!touchInterceptHandler.settled) return;
        AnalyticsTracker.track("主页_点击图标", "1.0");

        // A tap on the item already at currentIndex opens it through itemCallback, if one is set;
        // a tap on any other item only scrolls to it.
        if (position == carousel.currentIndex) {
            if (carousel.itemCallback != null) {
                carousel.itemCallback.onItemClick(position, item);
            }
        } else {
            // 切换到点击的页卡
            carousel.primaryRecycler.setSelected(false);
            carousel.secondaryRecycler.setSelected(false);
            carousel.scrollTo(position);
            carousel.stopAutoScroll();
            carousel.startAutoScroll();


            
        }
    }

    /**
     * Ends a user scroll of either list: the lists are aligned on the carousel's current index.
     */
    public static final class ScrollEnd implements SyncScrollListener.ScrollEndCallback {
        /**
         * The carousel whose lists this callback realigns.
         */
        public final HomeBanner2Carousel carousel;

        public ScrollEnd(HomeBanner2Carousel carousel) {
            this.carousel = carousel;
        }
    }
}
