/*
 * Keeps the large banner list and the icon strip on the same current item. Dragging the banner
 * sets its selected flag through the scroll listener. A fling then calls snapToPage, which turns
 * the page by the share moved since the last idle state. The idle state clears the flag,
 * re-enables drag and stores a new baseline offset. Icon taps go through onIconClick, which opens
 * the current item or moves the banner to the tapped one.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;

import com.calvinia.face.app.databinding.HomeViewBannerBinding;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.callback.ResultCallback;
import app.callbacks.MultiCallback;
import app.callbacks.MultiCallbackHandler;

import loopbanner.BaseLoopBannerController;

public final class LoopBannerController extends BaseLoopBannerController<NoneDragRecyclerView, View> {
    /**
     * Layout scroll offset at the last idle state; snapToPage measures the drag from here.
     */
    public float lastOffset;

    public LoopBannerController(Context context, HomeViewBannerBinding viewBinding, NoneDragRecyclerView noneDragRecyclerView, NoneDragRecyclerView noneDragRecyclerView2, ImageView imageView, View view) {
        super(context, viewBinding, noneDragRecyclerView, noneDragRecyclerView2, imageView, view);
    }

    public static void snapToPage(LoopBannerController loopBannerController) {
        // Acts only while a user drag is in progress, as marked by the scroll listener.
        if (((NoneDragRecyclerView) loopBannerController.displayRecycler).isSelected()) {
            int size = loopBannerController.items.size();
            BannerLayoutManager layoutManager = loopBannerController.layoutManager;
            float currentOffset = layoutManager.scrollOffset;
            float itemOffset = layoutManager.getOffsetForPosition(1);
            // Share of one item moved since the last idle state; more than 20% turns the page.
            float movedShare = (currentOffset - loopBannerController.lastOffset) / itemOffset;
            // Example: itemOffset 1000, lastOffset 2000 and currentOffset 2300 give 0.3, so the
            // page moves forward by one.
            int i = movedShare > 0.2f ? 1 : movedShare < -0.2f ? -1 : 0;
            // Adding size before the modulo keeps the result non-negative. With 5 items, 0 − 1
            // gives (−1 + 5) % 5 = 4, and 4 + 1 wraps to 0.
            loopBannerController.setCurrentPosition(((loopBannerController.currentPosition + i) + size) % size);
            loopBannerController.updateIndicator();

            AnalyticsTracker.logEvent("主页_左右滑动", "1.0");

            loopBannerController.onRelease();
        }
    }

    public static void onIconClick(LoopBannerController loopBannerController, int position, HomeToonItem item) {
        // Taps within 500ms of lastClickTime are dropped, as are taps while the icon strip is
        // still smooth-scrolling.
        if (System.currentTimeMillis() - loopBannerController.lastClickTime < 500) {
            return;
        }
        if (loopBannerController.iconLayoutManager.isSmoothScrolling()) {
            return;
        }
        // Ignored while the banner is being dragged.
        if (!((NoneDragRecyclerView) loopBannerController.displayRecycler).isSelected()) {
            AnalyticsTracker.logEvent("主页_点击图标", "1.0");
            // Tapping the icon that is already current opens it through itemCallback instead of
            // moving.
            if (position == loopBannerController.currentPosition) {
                if (loopBannerController.itemCallback != null) {
                    loopBannerController.itemCallback.onItemClick(position, item);
                    return;
                }
                return;
            }
            ((NoneDragRecyclerView) loopBannerController.displayRecycler).setEnableDrag(false);
            loopBannerController.setCurrentPosition(position);
            loopBannerController.updateIndicator();
            loopBannerController.onRelease();
        }
    }

    @Override
    public final void onRelease() {
        super.onRelease();
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        ((NoneDragRecyclerView) this.displayRecycler).setEnableDrag(true);
        // Drag is turned back on so the banner can be swiped, and the snap helper makes it settle
        // on whole pages.
        new PagerSnapHelper().attachToRecyclerView(this.displayRecycler);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        ((NoneDragRecyclerView) this.iconRecycler).setEnableDrag(false);
    }

    @Override
    public final void bindListeners() {
        this.resultHolder.callback = new ResultCallback(this, 11);

        // Its fling callback is a MultiCallbackHandler on this controller, which
        // NoneDragRecyclerView.fling casts back to reach snapToPage.
        RecyclerView recyclerView = this.displayRecycler;

        ((NoneDragRecyclerView) recyclerView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 1 is SCROLL_STATE_DRAGGING: the first drag event marks the banner selected,
                // which snapToPage and onIconClick check.
                if (newState == 1 && !((NoneDragRecyclerView) displayRecycler).isSelected()) {
                    ((NoneDragRecyclerView) displayRecycler).setSelected(true);
                    return;
                }
                // 2, settling, changes no state.
                if (newState == 2) {
                    Log.w("LoopBannerController", "onScrollStateChanged: ");
                    return;
                }
                // 0 is idle: drag is allowed again, the selection is cleared and the current
                // offset becomes the new baseline.
                if (newState == 0) {
                    ((NoneDragRecyclerView) displayRecycler).setEnableDrag(true);
                    if (((NoneDragRecyclerView) displayRecycler).isSelected()) {
                        ((NoneDragRecyclerView) displayRecycler).setSelected(false);
                    }
                    lastOffset = layoutManager.scrollOffset;
                }
            }
        });

        ((NoneDragRecyclerView) recyclerView).setOnFlingCallback(new MultiCallbackHandler(this, 8));

        this.callbackHolder.callback = new MultiCallback(this, 8);
    }
}
