/*
 * Shows every background choice in one horizontal list, built in a fixed section order (original,
 * gradient, pattern, texture, color), with one tab per section. initView must run after
 * construction: it creates the adapter and fills allBgResItems, which scrollToItem searches and
 * BgItemClickListener reads through the adapter. selectTab highlights a tab and scrolls to the
 * first item of its section. updateSelectionByPosition does the reverse, mapping a list position
 * back to its tab. Section sizes are recounted on each call, so both directions match the list as
 * long as it was built by getAllBgResItem.
 */
package com.calvinia.face.app.feature.editserver.bg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutEditServerBackgroundPanelBinding;

import app.effects.BgResManager;

import app.download.DownloadState;

import app.callbacks.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import listener.MultiActionClickListener;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

import app.manager.HomeCartoonSelection;

import ui.editserver.bg.CenterItemScrollListener;

import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;

public class EditServerBackgroundPanel extends RelativeLayout {

    /**
     * Index of the original section; selectTab handles 0 to 4 in the order original, gradient,
     * pattern, texture, color.
     */
    public static final int TAB_ORIGINAL = 0;

    /**
     * Null until initView runs; refreshList checks for that.
     */
    public EditServerBackgroundAdapter adapter;
    /**
     * Read by BgItemClickListener, which casts it to BackgroundSelectedListener; while null, a tap
     * only scrolls the list.
     */
    public SelectedListener selectedListener;
    /**
     * Flat list of all sections in display order, replaced on each getAllBgResItem call; null
     * before initView.
     */
    public ArrayList<BgResItem> allBgResItems;
    public LayoutEditServerBackgroundPanelBinding binding;


    public EditServerBackgroundPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout root is later cast to LinearLayout, so the inflated layout must have one as
        // its root.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_server_background_panel, this, false);
        addView(rootView);

        // bind the inflated layout; fails on the first missing child view
        int missingId = R.id.ll_bg_menu;
        // missingId is set to each ID just before its lookup, so when the chain falls through it
        // names the first view not found. For example, if tvGradient is absent, the exception
        // reports tvGradient.
        if (ViewBindings.findChildViewById(rootView, R.id.ll_bg_menu) != null) {
            missingId = R.id.rvList;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, R.id.rvList);
            if (rvList != null) {
                missingId = R.id.tvColor;
                TextView tvColor = ViewBindings.findChildViewById(rootView, R.id.tvColor);
                if (tvColor != null) {
                    missingId = R.id.tvGradient;
                    TextView tvGradient = ViewBindings.findChildViewById(rootView, R.id.tvGradient);
                    if (tvGradient != null) {
                        missingId = R.id.tvOriginal;
                        TextView tvOriginal = ViewBindings.findChildViewById(rootView, R.id.tvOriginal);
                        if (tvOriginal != null) {
                            missingId = R.id.tvPattern;
                            TextView tvPattern = ViewBindings.findChildViewById(rootView, R.id.tvPattern);
                            if (tvPattern != null) {
                                missingId = R.id.tvTexture;
                                TextView tvTexture = ViewBindings.findChildViewById(rootView, R.id.tvTexture);
                                if (tvTexture != null) {
                                    binding = new LayoutEditServerBackgroundPanelBinding((LinearLayout) rootView, rvList, tvColor,
                                            tvGradient, tvOriginal, tvPattern, tvTexture);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, leaving binding unset.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Must be called once, after construction, before any tab or list work.
     */
    public final void initView() {
        binding.tvOriginal.setOnClickListener(new app.ui.listener.ActionClickListener(this, 9));
        binding.tvGradient.setOnClickListener(new SecondaryActionClickListener(this, 8));
        binding.tvPattern.setOnClickListener(new TertiaryActionClickListener(this, 8));
        binding.tvTexture.setOnClickListener(new MultiActionClickListener(this, 5));
        binding.tvColor.setOnClickListener(new ActionClickListener(this, 8));

        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.rvList.setLayoutManager(layoutManager);
        adapter = new EditServerBackgroundAdapter();
        binding.rvList.setAdapter(adapter);
        // Enabling notifies the current range with a non-null payload, which RecyclerView passes
        // on as a partial rebind instead of a full one.
        if (!adapter.enabled) {
            adapter.enabled = true;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new Object());
        }
        adapter.itemClickListener = new BgItemClickListener(this);
        adapter.setItems(getAllBgResItem());
        // select first item
        if (HomeCartoonSelection.instance.resolveItem() != null && adapter.items.size() > 0) {
            // Preselects the first row only when a cartoon item is resolved and the list has
            // entries; otherwise the adapter keeps its current selection.
            int itemSize = adapter.items.size();
            adapter.selectedIndex = 0;
            adapter.selectedItem = (BgResItem) adapter.items.get(0);
        }
        binding.rvList.addOnScrollListener(new CenterItemScrollListener(this));

        // select first page
        selectTab(0);

    }

    /**
     * Clears every tab, highlights the one for tabType and scrolls to the first item of its
     * section. A value outside 0 to 4 leaves all tabs cleared and does not scroll; for example,
     * selectTab(2) highlights the pattern tab and scrolls to the first pattern item.
     */
    public final void selectTab(int tabType) {
        clearSelection();

        switch (tabType) {
            case 0:
                binding.tvOriginal.setSelected(true);
                // Rebuilds the original section here, which also resets the group's download
                // states as getOriginalList does.
                scrollToItem(getOriginalList());
                break;
            case 1:
                binding.tvGradient.setSelected(true);
                scrollToItem(BgResManager.instance.getGradients());
                break;
            case 2:
                binding.tvPattern.setSelected(true);
                scrollToItem(BgResManager.instance.getPatterns());
                break;
            case 3:
                binding.tvTexture.setSelected(true);
                scrollToItem(BgResManager.instance.getTextures());
                break;
            case 4:
                binding.tvColor.setSelected(true);
                scrollToItem(BgResManager.instance.getColors());
                break;
        }

    }

    public final void clearSelection() {
        binding.tvOriginal.setSelected(false);
        binding.tvGradient.setSelected(false);
        binding.tvPattern.setSelected(false);
        binding.tvTexture.setSelected(false);
        binding.tvColor.setSelected(false);
    }

    /**
     * The order of these additions is the section order that updateSelectionByPosition relies on,
     * so change both together. The capacity of 100 is only an initial size.
     */
    private List<BgResItem> getAllBgResItem() {
        allBgResItems = new ArrayList<>(100);
        allBgResItems.addAll(getOriginalList());
        allBgResItems.addAll(BgResManager.instance.getGradients());
        allBgResItems.addAll(BgResManager.instance.getPatterns());
        allBgResItems.addAll(BgResManager.instance.getTextures());
        allBgResItems.addAll(BgResManager.instance.getColors());

        return allBgResItems;
    }

    /**
     * Builds the original section from the resolved group and item; the result is empty when
     * either is null.
     */
    private List<BgResItem> getOriginalList() {
        List<BgResItem> list = new ArrayList<>(8);

        CartoonGroup group = HomeCartoonSelection.instance.resolveGroup();
        CartoonGroup.CartoonItem cartoonItem = HomeCartoonSelection.instance.resolveItem();

        if (group == null || cartoonItem == null) return list;

        //如果是原图模式
        if (cartoonItem.showBackgroundOriginal) {
            // Placeholder with an empty name, already marked downloaded; the renderer draws an
            // empty-named type 0 item as the result image.
            BgResItem bgResItem = new BgResItem();
            bgResItem.name = "";
            bgResItem.downloadState = DownloadState.SUCCESS;
            list.add(bgResItem);
        }

        //背景列表数据
        List<BgResItem> rawList = HomeCartoonSelection.instance.resolveGroup().backgroundList;
        if (rawList == null || rawList.size() <= 0) {
            return list;
        }

        //取好背景时，把当前背景的查找出来
        for (int i = 0; i < rawList.size(); i++) {
            // The entry whose name equals the cartoon item's background moves to the front of the
            // section, after the placeholder if present, and the rest keep their order. Example
            // with placeholder P and raw list a, b, c where b matches: [P], then [P, a], then b is
            // inserted at 1 giving [P, b, a], then [P, b, a, c]. If several entries match, the
            // last one ends up first. An entry that throws, such as one with a null name, is
            // logged and left out.
            try {
                BgResItem item = rawList.get(i);
                if (item.name.equals(HomeCartoonSelection.instance.resolveItem().background)) {
                    list.add(cartoonItem.showBackgroundOriginal ? 1 : 0, rawList.get(i));
                } else {
                    list.add(rawList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //下载失败的背景
        for (int i = 0; i < rawList.size(); i++) {
            // Each item not yet downloaded, whether failed or in progress, is reset to UNKNOWN.
            // This writes to the group's shared items on every call.
            if (rawList.get(i).downloadState != DownloadState.SUCCESS) {
                rawList.get(i).downloadState = DownloadState.UNKNOWN;
            }
        }

        return list;
    }

    /**
     * Does nothing before initView; otherwise it rebuilds the flat list and gives it to the
     * adapter.
     */
    public final void refreshList() {
        if (adapter == null) return;
        adapter.setItems(getAllBgResItem());
    }

    /**
     * Scrolls so the first item of the given section sits at the list's leading edge.
     */
    public final void scrollToItem(List<BgResItem> list) {
        // Nothing to do for an empty section, or before initView has built the flat list.
        if (list == null || allBgResItems == null || list.size() == 0) return;
        BgResItem target = list.get(0);
        int adapterIndex = 0;
        for (int i = 0; i < allBgResItems.size(); i++) {
            // The type test is made on the list entry, not on the target. If nothing matches,
            // adapterIndex stays 0 and the list goes back to the start.
            BgResItem bgResItem = (BgResItem) allBgResItems.get(i);
            // color items are matched by color, the others by name
            if (bgResItem.bgType == 4 ?
                    bgResItem.color == target.color :
                    bgResItem.name.equals(target.name)) {
                adapterIndex = i;
                break;
            }
        }
        ((LinearLayoutManager) binding.rvList.getLayoutManager()).scrollToPositionWithOffset(adapterIndex, 0);
    }

    /**
     * Maps a flat list index to its section by running totals of the section sizes, then
     * highlights that tab. Example with sizes 3, 5, 4, 2 and 10: index 7 fails 7 < 3 and passes 7
     * < 8, so the gradient tab is selected. Index 24 or more passes no test and leaves all tabs
     * cleared, while a negative index selects the original tab.
     */
    public final void updateSelectionByPosition(int index) {
        clearSelection();
        int currentIndex = 0;
        if (index < (currentIndex = getOriginalList().size())){
            binding.tvOriginal.setSelected(true);
        }else if (index < (currentIndex += BgResManager.instance.getGradients().size())){
            binding.tvGradient.setSelected(true);
        }else if (index < (currentIndex += BgResManager.instance.getPatterns().size())){
            binding.tvPattern.setSelected(true);
        }else if (index < (currentIndex += BgResManager.instance.getTextures().size())){
            binding.tvTexture.setSelected(true);
        }else if (index < (currentIndex += BgResManager.instance.getColors().size())){
            binding.tvColor.setSelected(true);
        }
    }

    public void setSelectedListener(EditServerBackgroundPanel.SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Declares no methods; the click listener expects the concrete BackgroundSelectedListener.
     */
    public interface SelectedListener{
    }
}
