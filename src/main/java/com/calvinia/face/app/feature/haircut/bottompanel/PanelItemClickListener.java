/*
 * Forwards a tap in the style strip to the panel's current selected listener, passing the position
 * and item. Nothing happens when no listener is set.
 */
package com.calvinia.face.app.feature.haircut.bottompanel;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.hair.HairItemSelectListener;

public final class PanelItemClickListener implements BaseAdapter.ItemClickListener {
    public final HairEditBottomPanel panel;

    public PanelItemClickListener(HairEditBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(int index, Object obj) {
        HairItem data = (HairItem) obj;
        HairEditBottomPanel.SelectedListener listener = panel.selectedListener;
        if (listener != null) {
            ((HairItemSelectListener) listener).onItemSelected(index, data);
        }
    }
}
