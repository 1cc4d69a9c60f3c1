/*
 * Copies each scroll-state change into the scrollState field of a NoneDragRecyclerView, which that
 * view's onInterceptTouchEvent reads.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateTracker extends RecyclerView.OnScrollListener {
    public final NoneDragRecyclerView recyclerView;

    public ScrollStateTracker(NoneDragRecyclerView noneDragRecyclerView) {
        this.recyclerView = noneDragRecyclerView;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Writes to the view given at construction, not to the method's parameter.
        this.recyclerView.scrollState = newState;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }
}
