/*
 * Builds the top banner area and hands its parts to HomeViewBannerBase and to a
 * LoopBannerController. getViewBinding inflates the layout, checks that every required child
 * exists, stores the full binding in binding2 and returns the subset the base class needs.
 * getILoopBannerController reads binding2, so getViewBinding must have run first on the same
 * instance.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.HomeViewBannerBinding;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;
import com.calvinia.face.app.view.AppUIBoldTextView;

import loopbanner.ILoopBannerController;

public class HomeViewBanner extends HomeViewBannerBase {
    /**
     * Set only by getViewBinding and null until then.
     */
    public HomeViewBannerBinding binding2;

    // Never meant to be called; it always throws.
    public HomeViewBanner() {
        super(null);
        throw null;
    }

    @Override
    public ILoopBannerController getILoopBannerController() {
        // Builds a new controller on each call, wired to the two lists, the icon image and the
        // divider taken from binding2.
        return new LoopBannerController(this.context, this.binding2, this.binding2.bannerList1, this.binding2.bannerList2, this.binding2.iconImage, this.binding2.dividerView);
    }

    @Override
    public HomeViewBannerBase.BannerViews getViewBinding() {
        // Passing this as parent with attachToRoot false gives the layout's root layout params
        // from this view; addView then attaches it.
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.home_view_banner, this, false);
        addView(viewInflate);
        // Nine children are checked in order, and missingId is advanced before each lookup so the
        // exception names the first one absent.
        int missingId = R.id.bottom_bar;
        View bottomBar = ViewBindings.findChildViewById(viewInflate, R.id.bottom_bar);
        if (bottomBar != null) {
            missingId = R.id.btn_setting;
            ImageView btnSetting = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.btn_setting);
            if (btnSetting != null) {
                missingId = R.id.card_display_effect;
                CardView cardDisplayEffect = (CardView) ViewBindings.findChildViewById(viewInflate, R.id.card_display_effect);
                if (cardDisplayEffect != null) {
                    missingId = R.id.iv_bg;
                    ImageView ivBg = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_bg);
                    if (ivBg != null) {
                        missingId = R.id.iv_shade;
                        ImageView ivShade = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_shade);
                        if (ivShade != null) {
                            missingId = R.id.rl_top_bar;
                            RelativeLayout rlTopBar = (RelativeLayout) ViewBindings.findChildViewById(viewInflate,
                                    R.id.rl_top_bar);
                            if (rlTopBar != null) {
                                missingId = R.id.rv_display_effect;
                                NoneDragRecyclerView rvDisplayEffect = (NoneDragRecyclerView) ViewBindings.findChildViewById(viewInflate,
                                        R.id.rv_display_effect);
                                if (rvDisplayEffect != null) {
                                    missingId = R.id.rv_icons;
                                    NoneDragRecyclerView rvIcons = (NoneDragRecyclerView) ViewBindings.findChildViewById(viewInflate,
                                            R.id.rv_icons);
                                    if (rvIcons != null) {
                                        missingId = R.id.tv_app_name;
                                        AppUIBoldTextView tvAppName = (AppUIBoldTextView) ViewBindings.findChildViewById(viewInflate,
                                                R.id.tv_app_name);
                                        if (tvAppName != null) {
                                            this.binding2 = new HomeViewBannerBinding((ConstraintLayout) viewInflate, bottomBar,
                                                    btnSetting, cardDisplayEffect, ivBg, ivShade, rlTopBar, rvDisplayEffect,
                                                    rvIcons, tvAppName);
                                            // The base class receives five of the found views,
                                            // with null for its last two arguments.
                                            return new HomeViewBannerBase.BannerViews(rvIcons, cardDisplayEffect, rlTopBar,
                                                    btnSetting, tvAppName, null, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing; the inflated view has already been added
        // by then.
        String resourceName = viewInflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
