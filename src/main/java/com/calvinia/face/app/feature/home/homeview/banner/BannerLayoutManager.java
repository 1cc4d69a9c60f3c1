package com.calvinia.face.app.feature.home.homeview.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Horizontal pager layout of the home banners: equal-sized items, the current one centred and
 * scaled by centerScale, its neighbours shrinking with their distance. scrollOffset is the scroll
 * position in pixels (item i is centred at i * getOffsetForPosition(1)); with loopEnabled the list
 * repeats endlessly in both directions.
 */
public class BannerLayoutManager extends RecyclerView.LayoutManager {
    /** Scale of the centred item; 1 means no scaling. */
    public float centerScale = 1.0f;
    /** Gap between items, in pixels. */
    public int itemSpace;
    /** Duration of a smooth scroll to a position, in ms. */
    public int scrollTime = 300;
    public boolean loopEnabled;
    /** Item width in pixels; 0 takes the measured width of the first item. */
    public int itemWidth;
    public float scrollOffset;

    private int childWidth;
    private int childHeight;
    private boolean smoothScrolling;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /** Distance between the centres of position 0 and the given position. */
    public float getOffsetForPosition(int position) {
        return position * (float) (childWidth + itemSpace);
    }

    /** The adapter position nearest the centre. */
    public int getCurrentPosition() {
        int count = getItemCount();
        float interval = getOffsetForPosition(1);
        if (count == 0 || interval <= 0) {
            return 0;
        }
        int k = Math.round(scrollOffset / interval);
        return ((k % count) + count) % count;
    }

    @Override
    public boolean isSmoothScrolling() {
        return smoothScrolling || super.isSmoothScrolling();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            smoothScrolling = false;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (childWidth == 0 || state.didStructureChange()) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            childWidth = itemWidth > 0 ? itemWidth : getDecoratedMeasuredWidth(first);
            childHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        scrollOffset = clamp(scrollOffset);
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 && getItemCount() == 0) {
            return 0;
        }
        float target = clamp(scrollOffset + dx);
        int consumed = Math.round(target - scrollOffset);
        scrollOffset += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollOffset = offsetNearest(position);
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int dx = Math.round(offsetNearest(position) - scrollOffset);
        if (dx != 0) {
            smoothScrolling = true;
            recyclerView.smoothScrollBy(dx, 0, null, scrollTime);
        }
    }

    /** The offset of position; when looping, the copy of it nearest the current offset. */
    private float offsetNearest(int position) {
        float interval = getOffsetForPosition(1);
        int count = getItemCount();
        if (!loopEnabled || count == 0 || interval <= 0) {
            return getOffsetForPosition(position);
        }
        int round = (int) Math.floor(scrollOffset / (interval * count));
        float best = Float.MAX_VALUE;
        for (int r = round - 1; r <= round + 1; r++) {
            float candidate = (r * count + position) * interval;
            if (Math.abs(candidate - scrollOffset) < Math.abs(best - scrollOffset)) {
                best = candidate;
            }
        }
        return best;
    }

    private float clamp(float offset) {
        if (loopEnabled) {
            return offset;
        }
        return Math.max(0, Math.min(offset, getOffsetForPosition(Math.max(0, getItemCount() - 1))));
    }

    /** Lays out every item that is visible at scrollOffset and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float interval = getOffsetForPosition(1);
        if (count == 0 || interval <= 0) {
            return;
        }
        float centreLeft = (getWidth() - childWidth) / 2f;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - childHeight) / 2;
        int firstK = (int) Math.floor((scrollOffset - centreLeft - childWidth) / interval);
        int lastK = (int) Math.ceil((scrollOffset + getWidth() - centreLeft) / interval);
        HashSet<Integer> placed = new HashSet<>();
        for (int k = firstK; k <= lastK; k++) {
            int position = loopEnabled ? ((k % count) + count) % count : k;
            if (position < 0 || position >= count || !placed.add(position)) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int left = Math.round(centreLeft + k * interval - scrollOffset);
            layoutDecorated(child, left, top, left + childWidth, top + childHeight);
            float distance = Math.min(1f, Math.abs(left - centreLeft) / interval);
            float scale = 1f + (centerScale - 1f) * (1f - distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }
}
