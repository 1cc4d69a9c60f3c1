/*
 * Runnable that wires up a HairEditActivity once its project and binding exist. It points the
 * renderer at the project, sets the canvas aspect from the project size, and installs callbacks
 * and listeners. Whether the activity was restored decides three things: interactivity, which
 * adapter is selected, and whether the first hair item is preselected. Last, it picks one of two
 * toolbar layouts, depending on whether the home cartoon selection resolves to a type.
 */
package app.hair;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;

import java.util.ArrayList;

import app.callbacks.ModeClickListener;
import app.manager.HomeCartoonSelection;
import app.fenvinia.ScreenUtils;
import app.ui.ActivityTouchListener;
import hairrender.HairRenderer;

public final class HairEditInitTask implements Runnable {
    public final HairEditActivity activity;

    public HairEditInitTask(HairEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HairEditActivity act = activity;

        // feature render setup
        Project project = act.project;
        HairRenderer renderer = act.binding.renderView.getFeatureRender();
        renderer.project = project;
        // Multiplying by 1.0f forces float division; integer division would truncate. Example: a
        // 1080 by 1920 project gives 0.5625.
        act.binding.renderView.setCanvasAspect(project.width
                * 1.0f / project.height);
        HairEditActivity self = act;
        HairEditCallback renderCallback = new HairEditCallback(self);
        act.binding.renderView.getFeatureRender().callback = renderCallback;

        // interact settings
        act.binding.renderView.settings.interactive = !act.restored;
        act.binding.renderView.settings.activityRef = new ActivityRef(act);

        HairPanelHolder panelHolder = new HairPanelHolder(act);
        act.binding.rectView.editorRef = panelHolder;

        act.binding.bottomPanel.setGender(act.gender);
        // A restored session selects adapter position -1 and disables the two action views, drawn
        // at 0.2 alpha. Otherwise position 0 is selected.
        if (act.restored) {
            act.binding.bottomPanel.setupAdapters(-1);
            AppHelper.setEnabledWithAlpha(false, 0.2f,
                    new View[]{act.binding.actionView, act.binding.extraActionView});
        } else {
            act.binding.bottomPanel.setupAdapters(0);
        }
        act.binding.bottomPanel.setSelectedListener(new HairItemSelectListener(act));

        // not restored: preselect the first hair item
        if (!act.restored) {
            // allItems is built lazily from the shared cache on first use.
            HairItemCache cache = HairItemCache.getInstance();
            if (cache.allItems == null) {
                cache.buildAllItems();
            }
            // Selects the item that is the same object as the first entry of allItems. Its id is
            // mapped to the project's layer at index 1, so layers must hold at least two entries.
            for (HairItem allItem : (ArrayList<HairItem>) cache.allItems) {
                HairItemCache firstCache = HairItemCache.getInstance();
                if (firstCache.allItems == null) {
                    firstCache.buildAllItems();
                }
                if (allItem == firstCache.allItems.get(0)) {
                    act.selectedItem = allItem;
                    act.layerMap.put(allItem.id, act.project.layers.get(1));
                }
            }
        }
        // The empty listener makes clickBlockView take taps so they do nothing.
        act.binding.clickBlockView.setOnClickListener(new EmptyClickListener());

        act.binding.proTipView.setOnClickListener(new ModeClickListener(1));

        // view touched
        ActivityTouchListener touchListener = new ActivityTouchListener(act, 2);
        act.binding.touchView.setOnTouchListener(touchListener);
        act.binding.selectedToonTouchView.setOnTouchListener(touchListener);

        HomeCartoonSelection cartoonSelection = HomeCartoonSelection.instance;
        // A type other than -1 hides the selected-toon bar and its touch view and shows the home
        // toon name. -1 switches to the selected-toon layout: normal bar, action view and home
        // name hidden, panel enlarged.
        if (cartoonSelection.resolveType() != -1) {
            act.binding.selectedToonBar.setVisibility(View.GONE);
            act.binding.selectedToonTouchView.setVisibility(View.GONE);
            act.binding.homeToonNameText.setText(cartoonSelection
                    .homeToon.getShowName());
        } else {
            act.binding.normalModeBar.setVisibility(View.INVISIBLE);
            act.binding.actionView.setVisibility(View.INVISIBLE);
            act.binding.selectedToonBar.setVisibility(View.VISIBLE);
            act.binding.homeToonNameText.setVisibility(View.INVISIBLE);
            act.binding.selectedToonNameText.setText(cartoonSelection
                    .selectedToon.getShowName());
            // The cast requires panelContainer's parent to be a RelativeLayout; the height is
            // fixed at 250dp converted to pixels.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) act.binding.panelContainer.getLayoutParams();
            lp.height = ScreenUtils.dpToPx(250f);
            act.binding.panelContainer.setLayoutParams(lp);
            act.binding.touchView.setVisibility(View.GONE);
            act.binding.selectedToonTouchView.setVisibility(View.VISIBLE);
        }
    }
}
