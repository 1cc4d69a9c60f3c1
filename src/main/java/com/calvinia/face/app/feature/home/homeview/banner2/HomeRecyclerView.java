/*
 * A RecyclerView that lets a TouchInterceptHandler, set through setOnInterceptCallback, decide
 * whether each gesture may scroll it. On a down event, the handler's two SyncScrollListeners and
 * the carousel decide whether a drag may start. Move events then follow the handler's dragging
 * flag, and up or cancel events ask finishTouch. The decision is kept in intercepted, and
 * onTouchEvent drops every event unless the last intercept call allowed it. Multi-touch events and
 * a disabled drag are always refused.
 */
package com.calvinia.face.app.feature.home.homeview.banner2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;

import java.lang.reflect.Method;

public class HomeRecyclerView extends RecyclerView {

    public boolean dragEnabled = true;
    public boolean intercepted;

    public HomeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getPointerCount() > 1 || !dragEnabled) {
            intercepted = false;
            return false;
        }
        boolean intercept;
        // A callback that is not a TouchInterceptHandler makes the cast below throw
        // ClassCastException; with no callback, every event is allowed.
        if (interceptCallback != null) {
            TouchInterceptHandler handler = (TouchInterceptHandler) interceptCallback;
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                SyncScrollListener firstSync = handler.firstSync;
                SyncScrollListener secondSync = handler.secondSync;
                HomeBanner2Carousel controller = handler.controller;
                boolean currentRecycler = secondSync.isCurrentRecycler();
                // Settling means the second listener's list is current but neither dragged nor
                // user-scrolling, and aligning means it is current in any other state. A down is
                // refused while aligning, while either listener reports user scrolling, or while
                // the carousel has an auto scroll pending.
                boolean settling = currentRecycler && secondSync.scrollState != SCROLL_STATE_DRAGGING && !secondSync.isUserScrolling();
                boolean aligning = currentRecycler && !settling;

                if (aligning || firstSync.isUserScrolling() || secondSync.isUserScrolling() || controller.pendingAutoScroll) {
                    Log.w("TAG", "onInterceptDown endCalibrating: " + aligning + ", " + firstSync.isUserScrolling() + ", " + secondSync.isUserScrolling() + ", " + controller.pendingAutoScroll);

                    handler.dragging = false;
                    intercept = false;
                } else {
                    // On an accepted down, both lists are selected (onScrolled mirrors only
                    // selected lists) and the first list becomes the carousel's current list.
                    controller.lastScrollTime = System.currentTimeMillis();
                    HomeRecyclerView firstRecycler = handler.firstRecycler;
                    firstRecycler.setSelected(true);
                    handler.secondRecycler.setSelected(true);
                    controller.recycler = firstRecycler;

                    // Because aligning was ruled out, active here means the list was current and
                    // still settling, so that motion is stopped first; targetOffset saves the
                    // offset so finishTouch can tell whether the gesture moved the list.
                    firstSync.active = currentRecycler;
                    if (currentRecycler) firstSync.secondRecycler.stopScroll();
                    firstSync.targetOffset = firstSync.firstLayoutManager.scrollOffset;

                    handler.dragging = true;
                    intercept = true;
                }

                if (getScrollState() == SCROLL_STATE_IDLE) {
                    // A touch outside every item marks this list as settling through reflection.
                    RecyclerView.LayoutManager manager = getLayoutManager();
                    // RecyclerView's own down handling turns a settling list into a dragging one
                    // and claims the gesture, so faking the settling state makes a touch on empty
                    // space start a drag; if reflection fails, the down passes through unchanged.
                    if (intercept && (manager instanceof BannerLayoutManager) && getAdapter() != null) {
                        BannerLayoutManager bLayoutManager = (BannerLayoutManager) manager;
                        boolean hit = false;
                        float x = e.getX();
                        float y = e.getY();
                        // Item getX and getY are relative to this list, as are e.getX and e.getY;
                        // positions with no laid-out view are skipped.
                        for (int i = 0; i < getAdapter().getItemCount(); i++) {
                            View view = bLayoutManager.findViewByPosition(i);
                            if (view == null) continue;
                            float left = view.getX();
                            float top = view.getY();
                            float right = left + view.getWidth();
                            float bottom = top + view.getHeight();
                            hit = x >= left && x <= right && y >= top && y <= bottom;
                            if (hit) break;
                        }

                        if (!hit) {
                            try {
                                Method method = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
                                method.setAccessible(true);
                                method.invoke(this, SCROLL_STATE_SETTLING);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                intercept = handler.dragging;
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                intercept = handler.finishTouch();
            } else {
                intercept = true;
            }
        } else {
            intercept = true;
        }
        intercepted = intercept;
        // super sees the event only when the handler allowed it, so RecyclerView does not track
        // refused gestures.
        return intercept && super.onInterceptTouchEvent(e);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent e) {
        if (e.getPointerCount() > 1 || !dragEnabled || !intercepted) return false;
        if (interceptCallback != null) {
            int action = e.getActionMasked();
            // finishTouch runs before super's own up handling, and its return value is ignored
            // here.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ((TouchInterceptHandler) interceptCallback).finishTouch();
            }
        }
        return super.onTouchEvent(e);
    }

    public void setEnableDrag(boolean enableDrag) {
        this.dragEnabled = enableDrag;
    }

    public InterceptCallback interceptCallback;

    public void setOnInterceptCallback(InterceptCallback interceptCallback) {
        this.interceptCallback = interceptCallback;
    }

    public interface InterceptCallback {

    }
}
