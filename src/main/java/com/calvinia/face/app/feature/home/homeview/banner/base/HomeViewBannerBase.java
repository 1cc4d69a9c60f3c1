/*
 * Sizes and drives the home banner. The constructor first asks the subclass for its views
 * (getViewBinding) and then for its loop controller (getILoopBannerController). It registers for
 * lifecycle events when the context is a LifecycleOwner, and it derives the card and icon margins
 * from the screen size. bindData hands the list to the controller and starts the loop, while
 * ON_START and ON_STOP restart and stop it. Both abstract methods run inside this constructor,
 * before any subclass field initializer, so implementations can rely only on state they set
 * themselves.
 */
package com.calvinia.face.app.feature.home.homeview.banner.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.MultiCallback;
import app.home.HomeViewListener;
import loop.BannerLoopController;
import loop.LoopController;
import app.fenvinia.AppContextHolder;
import app.fenvinia.ScreenUtils;
import app.system.WindowUtil;
import app.ui.listener.ActionClickListener;
import app.ui.listener.SecondaryActionClickListener;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;
import com.calvinia.face.app.view.AppUIBoldTextView;

import java.util.List;

public abstract class HomeViewBannerBase extends BaseHomeView implements LifecycleObserver {

    public final BannerViews binding;
    public final LoopController loopController;

    public HomeViewBannerBase(@NonNull Context context) {
        super(context, 0);
        binding = getViewBinding();
        loopController = getILoopBannerController();
        // Without a LifecycleOwner context, no ON_START or ON_STOP callback is registered, so
        // lifecycle changes never stop the loop.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        int width = ScreenUtils.getScreenWidth();
        // screen height is cached after the first lookup
        if (ScreenUtils.screenHeight == 0) {
            // ScreenUtils.screenHeight is a shared static, so the first banner built fills it for
            // every later one; if no window manager is returned, the metrics stay zero, zero is
            // stored, and the next instance looks it up again.
            WindowManager windowManager = (WindowManager) ScreenUtils.context.getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
            }
            ScreenUtils.screenHeight = metrics.heightPixels;
        }
        int height = ScreenUtils.screenHeight;
        int bottomBarHeight = ScreenUtils.dpToPx(110.0F);
        int bottomMarginHeight = ScreenUtils.dpToPx(100.0F);
        int topMarginHeight = ScreenUtils.dpToPx(20.0F);
        int cardMarginHeight = topMarginHeight * 2;
        int cardWidth = width - cardMarginHeight;
        int statusBarHeight = WindowUtil.getStatusBarHeight(context);
        int topBarHeight = (int) context.getResources().getDimension(R.dimen.top_bar_height);
        int containerHeight = height - bottomBarHeight - bottomMarginHeight;
        // The card height is what remains of the screen after removing the bottom bar, the bottom
        // margin, the status bar, the top bar and a height equal to cardWidth; e.g. width 1080,
        // height 2340, dp sizes of 330, 300 and 60 px, status bar 72 and top bar 168 give
        // cardWidth 960, containerHeight 1710 and cardHeight 1710 - 960 - 72 - 168 = 510.
        int cardHeight = containerHeight - cardWidth - statusBarHeight - topBarHeight;

        ConstraintLayout.LayoutParams cardViewParams = (ConstraintLayout.LayoutParams) binding.displayCard.getLayoutParams();
        // When under 30 px would remain, the card is narrowed instead: equal side margins leave it
        // containerHeight - 30 - statusBar - topBar wide, so 30 px stay; e.g. width 1080,
        // containerHeight 1200 and bars of 72 and 168 give margins of (1080 - 930) / 2 = 75.
        if (cardHeight < 30) {
            cardViewParams.leftMargin = (width - (containerHeight - 30 - statusBarHeight - topBarHeight)) / 2;
            cardViewParams.rightMargin = cardViewParams.leftMargin;
            cardHeight = 30;
        }

        //rvIcon
        int marginTop = (int) (cardHeight * 1f * .38);
        //ivVipTag
        int marginBottom = (int) (cardHeight * 1f * .24);
        //displayCard
        cardViewParams.topMargin = (int) (cardHeight * 1f * 0.3);
        // All three margins scale with cardHeight; for 510 the list top gets 193 px, the VIP icon
        // bottom 122 px and the card top 153 px.
        binding.displayCard.setLayoutParams(cardViewParams);

        //rv_icon margin.top
        ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) binding.iconRecycler.getLayoutParams();
        iconLayoutParams.topMargin = marginTop;
        binding.iconRecycler.setLayoutParams(iconLayoutParams);
        //vip icon margin.bottom
        ConstraintLayout.LayoutParams iconVipParams = (ConstraintLayout.LayoutParams) binding.vipIcon.getLayoutParams();
        iconVipParams.bottomMargin = marginBottom;
        binding.vipIcon.setLayoutParams(iconVipParams);
    }

    public abstract BannerViews getViewBinding();

    public abstract LoopController getILoopBannerController();

    /**
     * The casts require getILoopBannerController to return a BannerLoopController, otherwise they
     * throw ClassCastException. Data is set before startLoop, the item callback is attached only
     * after the loop has started, and the title is filled only when a listener is given.
     */
    public final void bindData(List data, HomeViewListener listener) {
        this.listener = listener;
        ((BannerLoopController) loopController).setData(data);
        loopController.startLoop();
        ((BannerLoopController) loopController).itemCallback = new MultiCallback(this, 11);
        //set title
        if (this.listener != null) {
            binding.appNameText.setText(AppContextHolder.appContext.getString(R.string.app_name));
        }
        //set action
        binding.settingButton.setOnClickListener(new ActionClickListener(this, 10));
        binding.addButton.setOnClickListener(new SecondaryActionClickListener(this, 10));
    }

    @Override
    public View getTopBar() {
        return binding.topBar;
    }

    /**
     * HomeViewBannerBase_LifecycleAdapter calls this on ON_START, so returning to the screen
     * resumes the loop that bindData started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void restartLoop() {
        loopController.startLoop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopLoop() {
        loopController.stopLoop();
    }

    public static final int INITIAL_VALUE = 0;

    /**
     * Holds the subclass's views for the base class; the constructor's parameters are ordered
     * differently from the fields, so callers must match arguments to the parameter list.
     */
    public static final class BannerViews {
        public final CardView displayCard;
        public final View settingButton;
        public final ImageView addButton;
        public final RecyclerView iconRecycler;
        public final View topBar;
        public final ImageView vipIcon;
        public final TextView appNameText;

        public BannerViews(RecyclerView iconRecycler, CardView displayCard,
                           RelativeLayout topBar, ImageView settingButton,
                           AppUIBoldTextView appNameText, ImageView vipIcon,
                           ImageView addButton) {
            this.iconRecycler = iconRecycler;
            this.displayCard = displayCard;
            this.topBar = topBar;
            this.settingButton = settingButton;
            this.appNameText = appNameText;
            this.vipIcon = vipIcon;
            this.addButton = addButton;
        }
    }
}
