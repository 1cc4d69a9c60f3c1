/*
 * Turns a touch sequence on an icon cell into an item click. The down position is saved. On up,
 * the adapter's itemClickListener is called with the stored position and item if the finger moved
 * less than 10px on each axis. For example, a down at (100, 100) and an up at (108, 95) counts,
 * but an up at (112, 100) does not.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

public final class IconTouchListener implements View.OnTouchListener {
    public final HomeIconAdapter.IconViewHolder holder;
    public final HomeToonItem item;
    /**
     * Set on ACTION_DOWN (0) and read on ACTION_UP (1); move events leave it unchanged.
     */
    public float downX;

    public float downY;
    public final int position;

    public IconTouchListener(HomeIconAdapter.IconViewHolder iconViewHolder, int i, HomeToonItem homeToonItem) {
        this.holder = iconViewHolder;
        this.position = i;
        this.item = homeToonItem;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (actionMasked == 0) {
            this.downX = x;
            this.downY = y;
        } else if (actionMasked == 1) {
            // A tap only counts when the finger stayed within 10px of where it went down.
            if (Math.abs(x - this.downX) < 10.0f && Math.abs(y - this.downY) < 10.0f) {
                BaseAdapter.ItemClickListener itemClickListener = this.holder.adapter.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(this.position, this.item);
                }
            }
        }
        // Every event is consumed, so the view's own click and long-click handling never runs.
        return true;
    }
}
