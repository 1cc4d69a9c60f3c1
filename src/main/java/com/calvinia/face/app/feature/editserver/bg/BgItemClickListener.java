/*
 * Handles a tap on a background entry: stores it as the hosting activity's choice for its current
 * index, hands it to the renderer, then scrolls the list to the adapter's selected index.
 */
package com.calvinia.face.app.feature.editserver.bg;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.editserver.editrender.BackgroundSelectedListener;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import app.fenvinia.CenterScrollRunnable;

import prilaren.com.pack.bean.bgres.BgResItem;

/**
 * background item click callback
 */
public final class BgItemClickListener implements BaseAdapter.ItemClickListener {
    public final EditServerBackgroundPanel panel;

    public BgItemClickListener(EditServerBackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(int type, Object object) {
        // The adapter must deliver a BgResItem as the payload; any other object fails this cast.
        BgResItem item = (BgResItem) object;
        EditServerBackgroundPanel.SelectedListener selectedListener = panel.selectedListener;
        if (selectedListener != null){
            // Any listener set on the panel is assumed to be a BackgroundSelectedListener, whose
            // activity field gives access to the edit state.
            EditServerActivity activity = ((BackgroundSelectedListener) selectedListener).activity;
            // Keyed by currentIndex, so each index keeps its own background choice.
            activity.selectedBackgrounds.put(activity.currentIndex, item);
            activity.selectedBackground = item;
            // The renderer flags the item for reload, and it redraws at once only when the
            // activity already has a result to draw on.
            activity.renderer.setSelectedItem(item, activity.hasCurrentResult());
        }

        RecyclerView rvBgList = panel.binding.rvList;
        int prevIndex = panel.adapter.selectedIndex;
        if (rvBgList != null) {
            rvBgList.scrollToPosition(prevIndex);
            // Jumping first puts the row on screen; the posted runnable then runs after that
            // layout pass.
            rvBgList.post(new CenterScrollRunnable(rvBgList, prevIndex));
        }
    }
}
