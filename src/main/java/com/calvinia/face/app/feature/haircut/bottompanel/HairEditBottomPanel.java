/*
 * Custom layout holding two horizontal lists: a tab row of hair categories on top and a strip of
 * hair styles below. setupAdapters wires both adapters. It must come after setGender, because the
 * tab order depends on gender, and setSelectIndex only has an effect once the list adapter exists.
 * The style strip shows HairItemCache.allItems. getGroupStart and getGroupOf convert between tab
 * indices and strip positions using the sizes of each tab's hairList. selectGroup moves the tab
 * highlight with partial rebinds. Scroll and tab-click handling live in PanelScrollListener and
 * GroupItemClickListener, which receive this panel.
 */
package com.calvinia.face.app.feature.haircut.bottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.hair.HairItemCache;
import panel.GroupItemClickListener;
import panel.PanelScrollListener;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutHaircutBottomPanelBinding;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.feature.haircut.HairItem;

import java.util.ArrayList;
import java.util.List;

public class HairEditBottomPanel extends RelativeLayout {
    public LayoutHaircutBottomPanelBinding binding;
    public SelectedListener selectedListener;
    public HairEditBottomAdapter listAdapter;
    public HairEditBottomGroupAdapter groupAdapter;
    public boolean gender;
    public ArrayList<HairCategory> allHairGroups;
    /** Set while the list scrolls because a tab was tapped, so the scroll does not re-pick a tab. */
    public boolean scrollingToGroup;

    public HairEditBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The view is inflated unattached and then added, so the panel's RelativeLayout directly
        // wraps the inflated root.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_haircut_bottom_panel, this, false);
        addView(root);
        // As in the adapters, missingId follows the lookup in progress, so the exception names
        // rvGroup or rvList, whichever is absent first.
        int missingId = R.id.rvGroup;
        RecyclerView topList = ViewBindings.findChildViewById(root, R.id.rvGroup);
        if (topList != null) {
            missingId = R.id.rvList;
            RecyclerView bottomList = ViewBindings.findChildViewById(root, R.id.rvList);
            if (bottomList != null) {
                binding = new LayoutHaircutBottomPanelBinding((RelativeLayout) root, topList, bottomList);
                return;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setSelectedListener(SelectedListener mSelectedListener) {
        this.selectedListener = mSelectedListener;
    }

    public void setSelectIndex(int index) {
        if (listAdapter != null) {
            listAdapter.selectedIndex = index;
        }
    }

    /**
     * index becomes the style strip's initial selectedIndex, which highlights that row until
     * setSelectData supplies an item.
     */
    public final void setupAdapters(int index) {
        binding.topList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        getContext();
        groupAdapter = new HairEditBottomGroupAdapter();
        binding.topList.setAdapter(groupAdapter);
        groupAdapter.itemClickListener = new GroupItemClickListener(this);
        // getAllHairGroup replaces allHairGroups here, which getGroupStart and getGroupOf then
        // read.
        groupAdapter.setItems(getAllHairGroup());

        binding.bottomList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        getContext();
        listAdapter = new HairEditBottomAdapter();
        listAdapter.selectedIndex = index;
        binding.bottomList.setAdapter(listAdapter);
        listAdapter.itemClickListener = new PanelItemClickListener(this);
        HairItemCache hairCache = HairItemCache.getInstance();
        // The item list is built only when it has never been built; otherwise the cached list is
        // reused as is.
        if (hairCache.allItems == null) {
            hairCache.buildAllItems();
        }
        listAdapter.setItems(hairCache.allItems);
        binding.bottomList.addOnScrollListener(new PanelScrollListener(this));
    }

    private List<HairCategory> getAllHairGroup(){
        allHairGroups = new ArrayList<>(3);
        HairItemCache hairCache = HairItemCache.getInstance();
        List<HairCategory> cate = hairCache.categories;
        // The config is reloaded when categories are null or empty. If they are still null
        // afterwards, the tab row stays empty; fewer than three are shown in config order.
        if(cate == null || cate.size() == 0){
            hairCache.loadConfig();
        }
        cate = hairCache.categories;
        if(cate == null){
            return allHairGroups;
        }
        if(cate.size() < 3){
            allHairGroups.addAll(cate);
            return allHairGroups;
        }
        // Example: with categories [A, B, C, D] and gender false, the tabs become [A, C, B, D];
        // with gender true they stay [A, B, C, D].
        allHairGroups.add(cate.get(0));
        // The second and third categories are ordered by the selected gender
        if(gender){
            allHairGroups.add(cate.get(1));
            allHairGroups.add(cate.get(2));
        }else {
            allHairGroups.add(cate.get(2));
            allHairGroups.add(cate.get(1));
        }

        for(int i = 3; i < cate.size(); i++){
            allHairGroups.add(cate.get(i));
        }

        return allHairGroups;
    }

    public void setSelectData(HairItem data) {
        if (listAdapter != null) {
            // Once set, this item overrides selectedIndex for highlighting. No notify is sent, so
            // rows show the change only when they are next bound.
            listAdapter.selectedItem = data;
        }
    }

    /**
     * Index in the hair list of the first item of tab groupIndex (the list holds the tabs' items
     * in tab order); -1 for an unknown tab.
     */
    public int getGroupStart(int groupIndex) {
        // Example: with tab hairList sizes [4, 6, 5], groupIndex 2 returns 4 + 6 = 10, and
        // groupIndex 0 returns 0. A null hairList counts as zero items.
        if (allHairGroups == null || groupIndex < 0 || groupIndex >= allHairGroups.size()) {
            return -1;
        }
        int start = 0;
        for (int i = 0; i < groupIndex; i++) {
            List<HairItem> list = allHairGroups.get(i).hairList;
            start += list == null ? 0 : list.size();
        }
        return start;
    }

    /** The tab that holds the item at itemIndex of the hair list; the last tab past the end. */
    public int getGroupOf(int itemIndex) {
        // Example with sizes [4, 6, 5]: itemIndex 5 passes end 4 and stops at end 10, giving tab
        // 1. itemIndex 20 never falls below an end and returns tab 2. A negative index gives tab
        // 0.
        if (allHairGroups == null || allHairGroups.isEmpty()) {
            return -1;
        }
        int end = 0;
        for (int i = 0; i < allHairGroups.size(); i++) {
            List<HairItem> list = allHairGroups.get(i).hairList;
            end += list == null ? 0 : list.size();
            if (itemIndex < end) {
                return i;
            }
        }
        return allHairGroups.size() - 1;
    }

    /** Highlights tab index and brings it into view; does nothing when it is already selected. */
    public void selectGroup(int index) {
        if (groupAdapter == null || index < 0 || index >= groupAdapter.getItemCount()) {
            return;
        }
        // The comparison is by identity, so reselecting the current tab sends no rebinds and no
        // scroll.
        if (groupAdapter.selectedItem == groupAdapter.items.get(index)) {
            return;
        }
        // The old index is read before being overwritten so both the old and the new tab are
        // rebound. It starts at 0, which matches the adapter highlighting tab 0 while selectedItem
        // is null, so the first switch clears tab 0.
        int last = groupAdapter.selectedIndex;
        groupAdapter.selectedIndex = index;
        groupAdapter.selectedItem = groupAdapter.items.get(index);
        // The non-null payload makes onBindViewHolder take its partial path, so only the selected
        // state changes.
        groupAdapter.notifyItemChanged(last, new Object());
        groupAdapter.notifyItemChanged(index, new Object());
        binding.topList.smoothScrollToPosition(index);
    }

    /**
     * Receives the strip position and item when a style row is tapped, through
     * PanelItemClickListener.
     */
    public interface SelectedListener {
        void onItemSelected(int position, HairItem item);
    }
}
