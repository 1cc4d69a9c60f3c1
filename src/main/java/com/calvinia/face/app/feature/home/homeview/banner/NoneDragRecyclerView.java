/*
 * A RecyclerView whose dragging can be switched off and whose flings are routed to a
 * LoopBannerController. Touch handling reads dragEnabled and scrollState. scrollState is kept
 * current by the ScrollStateTracker added in the constructor.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MultiCallbackHandler;

public class NoneDragRecyclerView extends RecyclerView {
    /**
     * Decided at ACTION_DOWN and kept for the whole gesture.
     */
    public boolean interceptAllowed;
    public OnFlingCallback flingCallback;
    public boolean dragEnabled;
    public int scrollState;

    public interface OnFlingCallback {
    }

    public NoneDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dragEnabled = true;
        this.scrollState = 0;
        addOnScrollListener(new ScrollStateTracker(this));
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        OnFlingCallback onFlingCallback = this.flingCallback;
        if (onFlingCallback != null) {
            // The callback must be a MultiCallbackHandler whose target is a LoopBannerController;
            // anything else makes these casts throw.
            LoopBannerController.snapToPage((LoopBannerController) ((MultiCallbackHandler) onFlingCallback).target);
        }
        // Always reports the fling as handled without calling super, so the list's own fling
        // scroll is not started.
        return true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // No interception while drag is off or the list is settling (2).
        boolean canIntercept = this.dragEnabled && this.scrollState != 2;
        if (action == 0) {
            this.interceptAllowed = canIntercept;
        }
        // A gesture whose down was refused stays refused even if drag is switched back on
        // mid-gesture.
        return this.interceptAllowed && canIntercept && super.onInterceptTouchEvent(e);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are dropped when drag is off or when more than one finger is down.
        return this.dragEnabled && event.getPointerCount() < 2 && super.onTouchEvent(event);
    }

    public void setEnableDrag(boolean enableDrag) {
        this.dragEnabled = enableDrag;
    }

    public void setOnFlingCallback(OnFlingCallback onFlingCallback) {
        this.flingCallback = onFlingCallback;
    }
}
