/*
 * Keeps two looping RecyclerViews, a large display list and a row of icons, on the same item and
 * cycles them automatically. The constructor wires both lists and their click forwarding, then
 * calls the subclass hooks. setData replaces the shared item list. A main-thread Handler keeps
 * posting loopStep, which advances both lists and refreshes the indicator background. startLoop,
 * stopLoop, onRelease and onDetach only change the looping flag or restart the pending post.
 */
package loopbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.fenvinia.ScreenUtils;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;
import com.calvinia.face.app.feature.home.homeview.banner.HomeIconAdapter;

import java.util.ArrayList;
import java.util.List;

import loop.BannerLoopController;

/**
 * Loop controller of HomeViewBanner: a display list and an icon list kept on currentPosition,
 * advancing every LOOP_DELAY ms while looping and while the user is not dragging. Taps on the
 * display list go to resultHolder.callback, taps on the icons to callbackHolder.callback.
 */
public abstract class BaseLoopBannerController<Rv extends RecyclerView, BottomBar extends View>
        extends BannerLoopController implements ILoopBannerController {
    /**
     * Delay in ms between automatic steps; a step skipped while the display list is selected still
     * waits the full delay again.
     */
    public static final long LOOP_DELAY = 4000;

    public final Context context;
    public final ViewBinding binding;
    public final Rv displayRecycler;
    public final Rv iconRecycler;
    public final ImageView indicatorImage;
    public final BottomBar bottomBar;

    /**
     * The one list both adapters are built on; setData refills it in place rather than replacing
     * it, so the adapters keep the same reference.
     */
    public final ArrayList<HomeToonItem> items = new ArrayList<>();
    public final BannerLayoutManager layoutManager = new BannerLayoutManager();
    public final BannerLayoutManager iconLayoutManager = new BannerLayoutManager();
    public final HomeDisplayAdapter displayAdapter;
    public final HomeIconAdapter iconAdapter;
    /**
     * The holders let the click callbacks be assigned after construction, because the adapter
     * lambdas read them at tap time.
     */
    public final CallbackHolder resultHolder = new CallbackHolder();
    public final CallbackHolder callbackHolder = new CallbackHolder();

    /**
     * Index into items that both lists are moved to; changed through setCurrentPosition and reset
     * to 0 by setData.
     */
    public int currentPosition;
    public long lastClickTime;
    public boolean looping;

    /**
     * Bound to the main looper so loopStep runs on the UI thread, where the RecyclerViews and the
     * ImageView may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable loopStep = () -> {
        // A selected display list, a single item or an empty list skips the step; with 5 items,
        // position 4 wraps to (4 + 1) % 5 = 0.
        if (looping && items.size() > 1 && !BaseLoopBannerController.this.displayRecycler.isSelected()) {
            setCurrentPosition((currentPosition + 1) % items.size());
            updateIndicator();
        }
        // Reposting even after a skipped step keeps the chain alive; scheduleLoop posts nothing
        // once looping is false, and that ends it.
        scheduleLoop();
    };

    /** Where a tap on one of the lists goes. */
    public static final class CallbackHolder {
        public BaseAdapter.ItemClickListener<HomeToonItem> callback;
    }

    public BaseLoopBannerController(Context context, ViewBinding binding, Rv displayRecycler, Rv iconRecycler,
                                    ImageView indicatorImage, BottomBar bottomBar) {
        this.context = context;
        this.binding = binding;
        this.displayRecycler = displayRecycler;
        this.iconRecycler = iconRecycler;
        this.indicatorImage = indicatorImage;
        this.bottomBar = bottomBar;

        layoutManager.loopEnabled = true;
        displayAdapter = new HomeDisplayAdapter(items);
        displayAdapter.context = context;
        // A null callback means the tap is dropped.
        displayAdapter.itemClickListener = (position, item) -> {
            if (resultHolder.callback != null) {
                resultHolder.callback.onItemClick(position, item);
            }
        };
        displayRecycler.setLayoutManager(layoutManager);
        displayRecycler.setAdapter(displayAdapter);

        iconLayoutManager.loopEnabled = true;
        iconLayoutManager.itemSpace = ScreenUtils.dpToPx(6);
        iconLayoutManager.centerScale = 1.25f;
        // The integer math multiplies before dividing to keep precision: if dpToPx(80) were 240,
        // the first argument would be 130 * 240 / 100 = 312.
        iconAdapter = new HomeIconAdapter(130 * ScreenUtils.dpToPx(80) / 100, ScreenUtils.dpToPx(80), items);
        iconAdapter.itemClickListener = (position, item) -> {
            if (callbackHolder.callback != null) {
                callbackHolder.callback.onItemClick(position, item);
            }
        };
        iconRecycler.setLayoutManager(iconLayoutManager);
        iconRecycler.setAdapter(iconAdapter);

        // Both hooks run inside this constructor, before any subclass constructor body, so
        // subclass fields are not assigned yet when they run.
        bindListeners();
        onAttach();
    }

    public abstract void bindListeners();

    @Override
    public void setData(List<HomeToonItem> data) {
        items.clear();
        // Null data leaves the banner empty, and updateIndicator then returns without loading
        // anything.
        if (data != null) {
            items.addAll(data);
        }
        displayAdapter.setItems(items);
        iconAdapter.setItems(items);
        currentPosition = 0;
        // Jumps without animation, unlike the smooth scroll in setCurrentPosition.
        displayRecycler.scrollToPosition(0);
        iconRecycler.scrollToPosition(0);
        updateIndicator();
    }

    /** Moves both lists to position. */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        // Stamped on every move, the automatic ones from loopStep included; there is no range
        // check, so callers pass an index within items.
        lastClickTime = System.currentTimeMillis();
        displayRecycler.smoothScrollToPosition(position);
        iconRecycler.smoothScrollToPosition(position);
    }

    /** Shows the background of the current item. */
    public void updateIndicator() {
        // Guards an empty list and any out-of-range position before items.get.
        if (currentPosition < 0 || currentPosition >= items.size()) {
            return;
        }
        Glide.with(indicatorImage).load(items.get(currentPosition).getBgImgPath()).into(indicatorImage);
    }

    /** A user move ended: the next automatic step comes a full LOOP_DELAY later. */
    public void onRelease() {
        scheduleLoop();
    }

    public void onAttach() {
    }

    public void onDetach() {
        stopLoop();
    }

    @Override
    public void startLoop() {
        looping = true;
        scheduleLoop();
    }

    @Override
    public void stopLoop() {
        looping = false;
        // Removing the pending post ends the cycle; a step already running sees looping false and
        // does not repost.
        handler.removeCallbacks(loopStep);
    }

    private void scheduleLoop() {
        // Removing first keeps at most one pending step, so repeated startLoop or onRelease calls
        // restart the 4000 ms wait instead of stacking steps.
        handler.removeCallbacks(loopStep);
        if (looping) {
            handler.postDelayed(loopStep, LOOP_DELAY);
        }
    }
}
