/*
 * Concrete setup layer for the banner controller. The base constructor calls onDestroyView to
 * attach the display adapter and layout manager to the primary list. It then calls setupViews to
 * size the secondary list and attach the icon adapter, and finally the subclass's
 * setupScrollListeners. Both adapters receive the shared items list.
 */
package app.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.fenvinia.ScreenUtils;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;
import com.calvinia.face.app.feature.home.homeview.banner.HomeIconAdapter;

public abstract class BasicBannerController<Rv extends RecyclerView, BottomBar extends View> extends BannerController<Rv, BannerLayoutManager, BottomBar> {
    public BasicBannerController(Context context, ViewBinding binding, Rv primaryRecycler, Rv secondaryRecycler, ImageView bgImage, BottomBar bottomBar) {
        super(context, binding, primaryRecycler, secondaryRecycler, bgImage, bottomBar);
    }

    public void onDestroyView() {
        // Display items use a centerScale of 1.0 and no gap between items.
        displayLayoutManager = new BannerLayoutManager();
        displayLayoutManager.centerScale = 1.0f;
        displayLayoutManager.itemSpace = 0;

        displayAdapter = new HomeDisplayAdapter(items);
        displayAdapter.context = context;

        Rv recyclerView = this.primaryRecycler;
        recyclerView.setAdapter(displayAdapter);
        recyclerView.setLayoutManager(displayLayoutManager);
    }


    public void setupViews() {
        int spacing = ScreenUtils.dpToPx(6);
        int baseSize = ScreenUtils.dpToPx(80);
        // scaledSize is 130% of 80dp in integer pixels: if dpToPx(80) were 240, then 130 * 240 =
        // 31200 and 31200 / 100 = 312; the division truncates.
        int scaledProduct = 130 * baseSize;
        int scaledSize = scaledProduct / 100;
        int itemSize = ScreenUtils.dpToPx(80);
        int listHeight = ScreenUtils.dpToPx(100);

        Rv recyclerView = this.secondaryRecycler;
        // The cast requires the secondary list's layout params to be ConstraintLayout params;
        // otherwise a ClassCastException is thrown.
        ViewGroup.LayoutParams lp = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.width = -1;            // MATCH_PARENT
        lp.height = listHeight;
        recyclerView.setLayoutParams(lp);

        iconLayoutManager = new BannerLayoutManager();
        iconLayoutManager.scrollTime = 1000;
        iconLayoutManager.itemSpace = spacing;
        // Icons differ from the display list, with a 6dp gap, a centerScale of 1.25 and a
        // scrollTime of 1000.
        iconLayoutManager.centerScale = 1.25f;

        // Receives the enlarged size, the base 80dp size and the shared items list.
        iconAdapter = new HomeIconAdapter(scaledSize, itemSize, items);
        recyclerView.setAdapter(iconAdapter);
        recyclerView.setLayoutManager(iconLayoutManager);
    }

    /**
     * Called last by the base constructor, after both adapters and layout managers exist.
     */
    public abstract void setupScrollListeners();
}
