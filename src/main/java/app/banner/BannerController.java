/*
 * Drives a two-list home banner: a primary RecyclerView for large items and a secondary one for
 * icons, kept in step by scrolling both to the same index, while background images follow the
 * current item. The constructor builds both adapters and the listeners through
 * BasicBannerController. setItems loads the data. A self-rescheduling delayed task posted on the
 * primary list then advances the index every 4000 ms until release voids it or too few items
 * remain.
 */
package app.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.core.AppHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;
import com.calvinia.face.app.feature.home.homeview.banner.HomeIconAdapter;
import com.calvinia.face.app.tool.DelayedTask;

import java.util.ArrayList;
import java.util.List;

import loop.BannerLoopController;

public abstract class BannerController<Rv extends RecyclerView, Lm extends RecyclerView.LayoutManager, BottomBar extends View> extends BannerLoopController implements AutoScrollable {
    public final Context context;
    public final Rv primaryRecycler;
    public final Rv secondaryRecycler;
    public final ImageView bgImage;
    public final BottomBar bottomBar;
    public final ViewBinding binding;

    /**
     * Shared list passed to both adapter constructors; setItems refills it in place rather than
     * replacing it, so the reference never changes.
     */
    public final ArrayList<HomeToonItem> items = new ArrayList<>();

    public long lastScrollTime;
    /**
     * Creation time of the newest auto-scroll task. A posted task acts only while its timestamp
     * still equals this value. Each new task overwrites it, and release sets -1, which voids every
     * pending task.
     */
    public long scheduledScrollTime;
    public int currentIndex;
    /**
     * Keeps resetPosition from starting a second task chain. It is cleared by release and when the
     * running task finds too few items or a selected primary list.
     */
    public boolean autoScrolling;

    public BannerController(Context context, ViewBinding binding, Rv primaryRecycler, Rv secondaryRecycler, ImageView bgImage, BottomBar bottomBar) {
        this.context = context;
        this.primaryRecycler = primaryRecycler;
        this.secondaryRecycler = secondaryRecycler;
        this.bgImage = bgImage;
        this.bottomBar = bottomBar;
        this.binding = binding;

        // Runs subclass setup before any subclass constructor body. This works because the items
        // initializer runs ahead of this body, but any field a subclass initializes itself is
        // still at its default here. The order is display adapter, then icon adapter, then scroll
        // listeners.
        BasicBannerController<?, ?> controller = (BasicBannerController<?, ?>) this;
        controller.onDestroyView();
        controller.setupViews();
        controller.setupScrollListeners();
    }

    @Override
    public void release() {
        autoScrolling = false;
        scheduledScrollTime = -1;
    }

    @Override
    public void resetPosition() {
        // Returns early so repeated starts do not post extra tasks while a chain is already
        // running.
        if (autoScrolling) return;
        autoScrolling = true;
        // Posts a fresh auto-scroll task to run 4000 ms later.
        stopAutoScroll();
    }

    public DelayedTask createAutoScrollTask() {
        // Assigning scheduledScrollTime here makes every earlier task stale, since its stored time
        // no longer matches.
        return new DelayedTask(scheduledScrollTime = System.currentTimeMillis()) {
            @Override
            public final void run() {
                long taskScheduledAt = scheduledScrollTime;
                if (this.timestamp != taskScheduledAt)
                    return;
                // Stops the chain when there is nothing to rotate through or the primary list is
                // marked selected. autoScrolling is cleared so that resetPosition can start the
                // chain again.
                if (items.size() < 2 || primaryRecycler.isSelected()) {
                    autoScrolling = false;
                    return;
                }
                // Wraps to the start: with 5 items and currentIndex 4, (4 + 1) % 5 scrolls to 0.
                scrollTo((currentIndex + 1) % items.size());
                // Schedules the next step, then refreshes the background images for the new index.
                stopAutoScroll();
                startAutoScroll();
            }
        };
    }

    public void startAutoScroll() {
        // Also covers an empty list, where currentIndex 0 is not below size 0.
        if (currentIndex >= items.size()) return;
        HomeToonItem item = items.get(currentIndex);

        ImageView imageView = bgImage;
        if (AppHolder.isContextValid(imageView.getContext())) {
            // The current drawable serves as placeholder, so the previous background stays visible
            // until the new image loads.
            RequestBuilder request = (RequestBuilder) Glide.with(imageView).load(item.getBgImgPath()).placeholder(imageView.getDrawable());
            ((RequestBuilder) request.centerCrop()).into(imageView);

            // Optional extra background view in the binding; it is skipped when the layout has
            // none.
            ImageView addBg = binding.getRoot().findViewById(R.id.iv_add_bg);
            if (addBg != null) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(addBg).load(item.getBottomBgImgPath()).placeholder(addBg.getDrawable())).centerCrop()).into(addBg);
            }
        }
    }

    public void stopAutoScroll() {
        DelayedTask task = createAutoScrollTask();
        primaryRecycler.postDelayed(task, 4000);
    }

    public final void scrollTo(int index) {
        // Both recyclers target the same index so icons and display items stay aligned.
        lastScrollTime = System.currentTimeMillis();
        this.currentIndex = index;

        secondaryRecycler.smoothScrollToPosition(index);
        primaryRecycler.smoothScrollToPosition(index);
    }

    public HomeDisplayAdapter displayAdapter;
    public BannerLayoutManager displayLayoutManager;

    public HomeIconAdapter iconAdapter;
    public BannerLayoutManager iconLayoutManager;


    public final void setItems(List<HomeToonItem> inItems) {
        items.clear();
        if (inItems != null) {
            items.addAll(inItems);
        }
        // Clamps a stale index after the list shrinks: index 7 with 3 new items resets to 0. Null
        // input leaves an empty list.
        if (currentIndex >= items.size()) {
            currentIndex = 0;
        }
        displayAdapter.setItems(items);
        iconAdapter.setItems(items);
        // Only refreshes the background images for the clamped index; it does not post a scroll
        // task.
        startAutoScroll();
    }

    /**
     * The BannerLoopController hooks map onto this class: data goes to setItems, startLoop to
     * resetPosition and stopLoop to release.
     */
    @Override
    public void setData(List<HomeToonItem> data) {
        setItems(data);
    }

    @Override
    public void startLoop() {
        resetPosition();
    }

    @Override
    public void stopLoop() {
        release();
    }
}
